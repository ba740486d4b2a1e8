package com.dralatix.quickstart.configuration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One feature of a quick event, as the settings file names it.
 */
public class QMComponent {

    private final QMQuickEvent mQuickEvent;
    private final String mComponentId;
    private final String mTitle;
    private final String mIcon;

    public QMComponent(QMQuickEvent quickEvent, JSONObject settings) throws JSONException {
        mQuickEvent = quickEvent;
        mComponentId = settings.getString("componentId");
        mTitle = settings.getString("title");
        mIcon = settings.optString("icon", null);
    }

    public QMQuickEvent getQMQuickEvent() {
        return mQuickEvent;
    }

    public String getComponentId() {
        return mComponentId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The name of the icon's drawable resource.
     */
    public String getIcon() {
        return mIcon;
    }
}
