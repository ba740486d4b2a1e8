/*
 * Screen listing the short names of the quick events held by the shared QMMultiEventManager.
 * Tapping a row stores that event's app id as the current one and finishes with RESULT_OK. List
 * positions map to events because both the names and the tap lookup use the same getQuickEvents()
 * order.
 */
package com.dralatix.core.conference.container;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the container's events; a tap makes that event current and returns RESULT_OK.
 */
public class QMContainerActivity extends ListActivity {

    private QMMultiEventManager mMultiEventManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMultiEventManager = new MultiEventManagerAccessor(this).getMultiEventManager();
        List<String> names = new ArrayList<>();
        // Names are added in getQuickEvents() order, so list position i is the quick event at
        // index i.
        for (QMQuickEvent quickEvent : mMultiEventManager.getQuickEvents()) {
            names.add(quickEvent.getAppShortName());
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        // The id is saved with apply(), which updates the in-memory preferences at once, so a
        // caller reacting to RESULT_OK already sees the new current event.
        mMultiEventManager.setCurrentQuickEventId(mMultiEventManager.getQuickEvents().get(position).getAppId());
        setResult(RESULT_OK);
        finish();
    }
}
