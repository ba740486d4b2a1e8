/*
 * Reads and writes boolean settings by key, with a default for keys not yet set.
 */
package com.dralatix.utility;

public interface QMSharedPreferenceManager {

    boolean getBooleanSharedPreferences(String key, boolean defaultValue);

    void putBooleanSharedPreferences(String key, boolean value);
}
