package com.dralatix.conference.start.adapter;

import com.dralatix.quickstart.configuration.QMComponent;

/**
 * A row of the navigation drawer: a component, or a plain item with its own title and icon.
 */
public class DrawerItem {

    private final QMComponent mComponent;
    private final String mTitle;
    private final int mIconResId;
    private final String mNotificationText;

    public DrawerItem(QMComponent component, String title, int iconResId, String notificationText) {
        mComponent = component;
        mTitle = title;
        mIconResId = iconResId;
        mNotificationText = notificationText;
    }

    /**
     * Null for a plain item.
     */
    public QMComponent getQPComponent() {
        return mComponent;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public String getNotificationText() {
        return mNotificationText;
    }
}
