/*
 * Checks, under Robolectric, how the drawer menu adapter renders rows for three items built from
 * the first quick event's configuration. The row at position 0 is selected and is checked for its
 * title, notification text, icon, solid background and text sizes. The row at position 1 carries
 * its own title and icon resource and keeps the transparent selector background. The row at
 * position 2 reuses the position 1 view as its recycled view and falls back to the default icon.
 */
package com.dralatix.conference.start.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.topbanana16.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerMenuAdapterTest {

    /**
     * The application context both loads the event configuration and inflates the rows.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts without checking, so a missing or non-text view fails the test with an exception
     * rather than an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int iconOf(View row) {
        // Compares the resource id that Robolectric recorded when the drawable was loaded, not the
        // bitmap pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.rowIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheirItemsAndHighlightTheSelectedOne() throws Exception {
        QMQuickEvent quickEvent = new MultiEventManagerAccessor(context).getMultiEventManager().getQuickEvents().get(0);
        // The component stored under "events" is expected to render as "Agenda", so the row title
        // comes from the component's configuration and not from its map key.
        QMComponent agenda = quickEvent.getQMComponentsByName().get("events");
        // The icon name matches no drawable, so its row is expected to show the default
        // R.drawable.icon.
        QMComponent unknownIcon = new QMComponent(quickEvent,
                new JSONObject("{\"componentId\":\"map\",\"title\":\"Floor plan\",\"icon\":\"no_such_icon\"}"));
        // The first item has a component, no title and icon 0, and renders the component title
        // with R.drawable.icon. The second has no component and renders its explicit title and
        // icon resource.
        MainDrawerMenuAdapter adapter = new MainDrawerMenuAdapter(context, quickEvent, new ArrayList<>(Arrays.asList(
                new DrawerItem(agenda, null, 0, "3 new"),
                new DrawerItem(null, "Settings", R.drawable.icon_notification, "on"),
                new DrawerItem(unknownIcon, null, 0, null))));
        // Selection is set before any getView call so that position 0 is drawn with the selected
        // styling.
        adapter.setSelectedPosition(0);
        ListView list = new ListView(context);
        list.setAdapter(adapter);

        View selected = adapter.getView(0, null, list);
        assertEquals("Agenda", text(selected, R.id.rowTitle));
        assertEquals("3 new", text(selected, R.id.rowNotificationTV));
        assertEquals(R.drawable.icon, iconOf(selected));
        // A selected row gets a plain ColorDrawable, while unselected rows keep the selector
        // drawable.
        assertEquals(Color.rgb(15, 71, 134), ((ColorDrawable) selected.getBackground()).getColor());
        TextView title = selected.findViewById(R.id.rowTitle);
        TextView notification = selected.findViewById(R.id.rowNotificationTV);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        // 18sp is converted to pixels through scaledDensity. At a density of 1 this is 18px.
        assertEquals(18 * context.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01f);
        // The notification text is 80% of the title size, for example 14.4px when the title is
        // 18px.
        assertEquals(0.8f * title.getTextSize(), notification.getTextSize(), 0.01f);

        View plain = adapter.getView(1, null, list);
        assertEquals("Settings", text(plain, R.id.rowTitle));
        assertEquals(R.drawable.icon_notification, iconOf(plain));
        assertEquals(R.drawable.list_transparent_row_selector, shadowOf(plain.getBackground()).getCreatedFromResId());

        // Passing the earlier row as the recycled view and getting the same instance back shows
        // that the adapter rebinds a recycled view instead of inflating a new one.
        View reused = adapter.getView(2, plain, list);
        assertSame(plain, reused);
        assertEquals("Floor plan", text(reused, R.id.rowTitle));
        assertEquals(R.drawable.icon, iconOf(reused));
    }
}
