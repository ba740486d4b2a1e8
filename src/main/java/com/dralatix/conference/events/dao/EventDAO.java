/*
 * Looks up an agenda event's date, times and location in the events table of a quick event's
 * database, by event id.
 */
package com.dralatix.conference.events.dao;

import android.database.Cursor;

import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.quickstart.database.QMDatabaseManager;

public class EventDAO {

    private final QMDatabaseManager mDatabaseManager;

    public EventDAO(QMDatabaseManager databaseManager) {
        mDatabaseManager = databaseManager;
    }

    /**
     * The object type that my-schedule records give for events.
     */
    public String getObjectTypeName() {
        return "event";
    }

    /**
     * Null when there is no event with that id.
     */
    public QMEvent init(String eventId) {
        // try-with-resources closes the cursor before the value is returned. The id is bound as a
        // query argument, not spliced into the SQL.
        try (Cursor cursor = mDatabaseManager.getReadableDatabase().rawQuery(
                "SELECT eventDate, startTime, endTime, location FROM events WHERE eventId = ?",
                new String[]{eventId})) {
            // Indexes 0 to 3 follow the SELECT order and match the QMEvent constructor, so the two
            // must change together. With no row the result is null; with several rows the first
            // one wins.
            return cursor.moveToFirst()
                    ? new QMEvent(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3))
                    : null;
        }
    }
}
