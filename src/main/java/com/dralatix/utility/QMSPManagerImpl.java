/*
 * Stores boolean flags in the app's private "qm_preferences" file; a read returns the caller's
 * default when the key was never written.
 */
package com.dralatix.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class QMSPManagerImpl implements QMSharedPreferenceManager {

    public static final String PREFERENCES_NAME = "qm_preferences";

    private final SharedPreferences mPreferences;

    public QMSPManagerImpl(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBooleanSharedPreferences(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBooleanSharedPreferences(String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // get right after sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
