/*
 * Contract for schedule reminders, which can be switched on for the rows of a my-schedule cursor,
 * switched off, changed one item at a time, and queried for their state.
 */
package com.dralatix.conference.reminder;

import android.database.Cursor;

import com.dralatix.conference.myschedule.model.QMMySchedule;

public interface QMMyReminderHelper {

    void turnOffMyReminder();

    void turnOnMyReminder(Cursor mySchedulesCursor);

    void addToMyReminder(QMMySchedule myScheduleObject);

    void removeFromMyReminder(int id);

    boolean isMyReminderEnabled();
}
