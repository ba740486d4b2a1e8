/*
 * Application class that owns the single, lazily built QMMultiEventManager.
 */
package com.dralatix.qmactivity;

import android.app.Application;

import com.dralatix.quickstart.configuration.QMMultiEventManager;

/**
 * Holds the app's one QMMultiEventManager; reach it through MultiEventManagerAccessor.
 */
public class QMApplication extends Application {

    private QMMultiEventManager mMultiEventManager;

    /**
     * The manager, which parses the settings asset, is built on the first call. synchronized
     * ensures that concurrent first calls create only one instance.
     */
    synchronized QMMultiEventManager getMultiEventManager() {
        if (mMultiEventManager == null) {
            mMultiEventManager = new QMMultiEventManager(this);
        }
        return mMultiEventManager;
    }
}
