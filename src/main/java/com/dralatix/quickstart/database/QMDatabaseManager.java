/*
 * Opens one SQLite file per event, named "quickevent_" plus the app id plus ".db", and creates the
 * events, meetings and schedule tables the first time it is opened.
 */
package com.dralatix.quickstart.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of one quick event.
 */
public class QMDatabaseManager extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public QMDatabaseManager(Context context, String appId) {
        super(context, "quickevent_" + appId + ".db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, dates and times included. Each table keys its rows by a text id,
        // so inserting a second row with the same id violates the primary key.
        db.execSQL("CREATE TABLE events (eventId TEXT PRIMARY KEY, eventDate TEXT, startTime TEXT, endTime TEXT, location TEXT)");
        db.execSQL("CREATE TABLE meetings (meetingId TEXT PRIMARY KEY, meetingDate TEXT, location TEXT)");
        db.execSQL("CREATE TABLE myschedule (myScheduleId TEXT PRIMARY KEY, objectType TEXT, objectId TEXT, title TEXT, startTime TEXT, endTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
