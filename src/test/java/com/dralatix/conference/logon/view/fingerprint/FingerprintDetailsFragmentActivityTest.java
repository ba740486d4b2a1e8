/*
 * Opens FingerprintDetailsFragmentActivity under Robolectric for a chosen current event and checks
 * what it shows. The helper sets the current event id through the shared multi-event manager, then
 * builds the activity with the logon component name and the caller's extras. For 9101 a details
 * fragment appears and receives those extras as its arguments. For 9102 there is no fragment, only
 * a log message.
 */
package com.dralatix.conference.logon.view.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.topbanana16.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FingerprintDetailsFragmentActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private FingerprintDetailsFragmentActivity open(String eventAppId, Bundle extras) {
        // Set before setup so that the activity is created against this event.
        new MultiEventManagerAccessor(context).getMultiEventManager().setCurrentQuickEventId(eventAppId);
        Intent intent = new Intent(context, FingerprintDetailsFragmentActivity.class)
                .putExtra("key_component", QMLogonComponent.COMPONENT_NAME).putExtras(extras);
        return Robolectric.buildActivity(FingerprintDetailsFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheLogonDetailsFragmentAndIgnoresBack() {
        Bundle extras = new Bundle();
        extras.putString("fingerprintUser", "ada");
        FingerprintDetailsFragmentActivity screen = open("9101", extras);

        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals("ada", shown.getArguments().getString("fingerprintUser"));
        assertTrue(screen.getSupportActionBar().isShowing());
        // The action bar shows without the up arrow and back does not finish the screen, so
        // neither gives a way out.
        assertEquals(0, screen.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void eventWithoutFingerprintLogonHasNoFragment() {
        FingerprintDetailsFragmentActivity screen = open("9102", new Bundle());
        // With no fragment, the activity logs under its class-name tag and stays open.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        assertEquals("Activity does not have a details fragment.", ShadowLog.getLogsForTag("FingerprintDetailsFragmentActivity").get(0).msg);
        assertFalse(screen.isFinishing());
    }
}
