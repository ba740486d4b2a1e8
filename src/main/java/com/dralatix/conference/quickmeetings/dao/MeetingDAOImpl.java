/*
 * Reads a meeting's id, date and location from the meetings table by id, and names the object type
 * of meetings "meeting".
 */
package com.dralatix.conference.quickmeetings.dao;

import android.database.Cursor;

import com.dralatix.conference.quickmeetings.model.QMMeeting;
import com.dralatix.core.QMContext;
import com.dralatix.quickstart.database.QMDatabaseManager;
import com.dralatix.quickstart.localization.QMEventLocaleManager;

public class MeetingDAOImpl implements MeetingDAO {

    private final QMDatabaseManager mDatabaseManager;

    public MeetingDAOImpl(QMContext qmContext, QMEventLocaleManager localeManager, QMDatabaseManager databaseManager) {
        mDatabaseManager = databaseManager;
    }

    @Override
    public String getObjectTypeName() {
        // Must equal the objectType stored in myschedule rows for meetings.
        return "meeting";
    }

    /**
     * Null when there is no meeting with that id.
     */
    @Override
    public QMMeeting init(String meetingId) {
        // try-with-resources closes the cursor, and the id is bound as a query argument rather
        // than concatenated.
        try (Cursor cursor = mDatabaseManager.getReadableDatabase().rawQuery(
                "SELECT meetingId, meetingDate, location FROM meetings WHERE meetingId = ?",
                new String[]{meetingId})) {
            // Indexes follow the SELECT order of id, date and location. With no row the result is
            // null; with several rows the first one is used.
            return cursor.moveToFirst()
                    ? new QMMeeting(cursor.getString(0), cursor.getString(1), cursor.getString(2))
                    : null;
        }
    }
}
