/*
 * Turns the row at a given cursor position into a QMMySchedule, reading six columns by name.
 */
package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;

import com.dralatix.conference.myschedule.model.QMMySchedule;
import com.dralatix.core.QMContext;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.quickstart.database.QMDatabaseManager;
import com.dralatix.quickstart.localization.QMEventLocaleManager;

/**
 * Reads rows of the myschedule table.
 */
public class MyScheduleDAOImpl implements MyScheduleDAO {

    public MyScheduleDAOImpl(QMContext qmContext, QMEventLocaleManager localeManager, QMDatabaseManager databaseManager,
                             QMQuickEvent quickEvent, String eventObjectType, String meetingObjectType) {
    }

    @Override
    public QMMySchedule init(Cursor cursor, int position) {
        // The result of moveToPosition is not checked. An out-of-range position leaves the cursor
        // off any row, and the reads below then throw.
        cursor.moveToPosition(position);
        // Columns are found by name, so their order in the query does not matter.
        // getColumnIndexOrThrow throws IllegalArgumentException if any of the six columns is
        // missing from the cursor.
        return new QMMySchedule(
                cursor.getString(cursor.getColumnIndexOrThrow("myScheduleId")),
                cursor.getString(cursor.getColumnIndexOrThrow("objectType")),
                cursor.getString(cursor.getColumnIndexOrThrow("objectId")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("startTime")),
                cursor.getString(cursor.getColumnIndexOrThrow("endTime")));
    }
}
