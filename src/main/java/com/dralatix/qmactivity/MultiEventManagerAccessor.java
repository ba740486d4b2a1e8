/*
 * Reaches the app-wide QMMultiEventManager from any context through the application object.
 */
package com.dralatix.qmactivity;

import android.content.Context;

import com.dralatix.quickstart.configuration.QMMultiEventManager;

public class MultiEventManagerAccessor {

    private final Context mContext;

    public MultiEventManagerAccessor(Context context) {
        mContext = context;
    }

    public QMMultiEventManager getMultiEventManager() {
        // Throws ClassCastException if the application object is not a QMApplication.
        return ((QMApplication) mContext.getApplicationContext()).getMultiEventManager();
    }
}
