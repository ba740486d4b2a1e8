/*
 * Immutable saved schedule item. It holds its own id, the type and id of the event or meeting it
 * points to, a title, and start and end times, all as strings read from the myschedule table.
 */
package com.dralatix.conference.myschedule.model;

/**
 * A saved item of my schedule: an event or a meeting, told apart by the object type.
 */
public class QMMySchedule {

    private final String mMyScheduleId;
    /**
     * Holds "event" (EventDAO.getObjectTypeName) or "meeting" (MeetingDAOImpl), which tells which
     * table mMyScheduleObjectId refers to.
     */
    private final String mObjectType;
    /**
     * Id of the event or meeting itself, unlike mMyScheduleId, which identifies the saved record.
     */
    private final String mMyScheduleObjectId;
    private final String mTitle;
    private final String mStartTime;
    private final String mEndTime;

    public QMMySchedule(String myScheduleId, String objectType, String myScheduleObjectId, String title,
                        String startTime, String endTime) {
        mMyScheduleId = myScheduleId;
        mObjectType = objectType;
        mMyScheduleObjectId = myScheduleObjectId;
        mTitle = title;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public String getMyScheduleId() {
        return mMyScheduleId;
    }

    public String getObjectType() {
        return mObjectType;
    }

    public String getMyScheduleObjectId() {
        return mMyScheduleObjectId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Kept as the stored string; it is not parsed here.
     */
    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }
}
