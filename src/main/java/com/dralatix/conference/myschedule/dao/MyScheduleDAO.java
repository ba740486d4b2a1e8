package com.dralatix.conference.myschedule.dao;

import android.database.Cursor;

import com.dralatix.conference.myschedule.model.QMMySchedule;

public interface MyScheduleDAO {

    /**
     * The record at the cursor's given position.
     */
    QMMySchedule init(Cursor cursor, int position);
}
