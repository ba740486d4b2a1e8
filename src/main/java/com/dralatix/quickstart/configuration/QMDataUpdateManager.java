package com.dralatix.quickstart.configuration;

/**
 * Updates of an event's data. This program downloads none, so there is nothing to cancel.
 */
public class QMDataUpdateManager {

    public void cancelUpdate(String locale) {
    }
}
