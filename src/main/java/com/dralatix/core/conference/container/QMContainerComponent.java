/*
 * Component of the container app, named "container", whose main screen is QMContainerActivity,
 * where the user picks a quick event.
 */
package com.dralatix.core.conference.container;

import android.content.Context;
import android.content.Intent;

import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container app's component: the list of its quick events.
 */
public class QMContainerComponent extends QMComponent {

    public QMContainerComponent(QMQuickEvent quickEvent, JSONObject settings) throws JSONException {
        super(quickEvent, settings);
    }

    public static String getComponentName() {
        return "container";
    }

    /**
     * The activity finishes with RESULT_OK after a pick, so starting it for a result lets the
     * caller learn that an event was chosen.
     */
    public Intent getMainViewIntent(Context context) {
        return new Intent(context, QMContainerActivity.class);
    }
}
