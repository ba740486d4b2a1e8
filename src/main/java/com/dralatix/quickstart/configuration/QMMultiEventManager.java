/*
 * Loads the container quick event and the list of quick events from the quickevents.json asset
 * once, during construction. It tracks the current event through an app id kept in shared
 * preferences. The current event is not cached: each getCurrentQuickEvent call reads the stored id
 * and scans the list. An event becomes current only when its id is stored through
 * setCurrentQuickEventId.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralatix.utility.QMSPManagerImpl;
import com.dralatix.utility.TextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The container app and its quick events, read from the settings file shipped in assets. The id
 * of the current quick event is kept in preferences.
 */
public class QMMultiEventManager {

    private static final String SETTINGS_FILE = "quickevents.json";
    private static final String KEY_CURRENT_QUICK_EVENT_ID = "currentQuickEventId";

    /**
     * The preferences file named by QMSPManagerImpl.PREFERENCES_NAME.
     */
    private final SharedPreferences mPreferences;
    private QMQuickEvent mContainerQuickEvent;
    /**
     * Filled in settings order. List screens index into it by position, so the order matters.
     */
    private final List<QMQuickEvent> mQuickEvents = new ArrayList<>();

    public QMMultiEventManager(Context context) {
        mPreferences = context.getSharedPreferences(QMSPManagerImpl.PREFERENCES_NAME, Context.MODE_PRIVATE);
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            // With the \A delimiter, next() returns the whole stream as one token, which is the
            // full file. On an empty file next() throws NoSuchElementException, which the catch
            // below does not handle.
            JSONObject settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // Both "container" and "events" are required keys. A missing one throws JSONException,
            // which is rethrown below.
            mContainerQuickEvent = new QMQuickEvent(context, this, settings.getJSONObject("container"));
            JSONArray events = settings.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                mQuickEvents.add(new QMQuickEvent(context, this, events.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            // An unreadable or malformed asset makes construction fail, so nothing that needs the
            // manager can run without a valid settings file.
            throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
        }
    }

    public String getContainerAppId() {
        return mContainerQuickEvent.getAppId();
    }

    public QMQuickEvent getContainerQuickEvent() {
        return mContainerQuickEvent;
    }

    public List<QMQuickEvent> getQuickEvents() {
        // The internal list itself is returned, not a copy, so a caller's changes are seen by
        // every other user.
        return mQuickEvents;
    }

    public String getCurrentQuickEventId() {
        // Null until an id has been stored.
        return mPreferences.getString(KEY_CURRENT_QUICK_EVENT_ID, null);
    }

    public void setCurrentQuickEventId(String appId) {
        // apply() writes to disk asynchronously but updates the in-memory values at once, so a
        // following getCurrentQuickEvent already sees the new id.
        mPreferences.edit().putString(KEY_CURRENT_QUICK_EVENT_ID, appId).apply();
    }

    /**
     * Null while no event is chosen.
     */
    public QMQuickEvent getCurrentQuickEvent() {
        // The result is also null when the stored id matches no event in this settings file.
        String currentId = getCurrentQuickEventId();
        for (QMQuickEvent quickEvent : mQuickEvents) {
            if (TextUtility.equals(quickEvent.getAppId(), currentId)) {
                return quickEvent;
            }
        }
        return null;
    }
}
