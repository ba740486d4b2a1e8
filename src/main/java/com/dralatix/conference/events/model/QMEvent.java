/*
 * Immutable agenda event holding its date, start and end times and location as the strings stored
 * in the database.
 */
package com.dralatix.conference.events.model;

public class QMEvent {

    private final String mEventDate;
    private final String mStartTime;
    private final String mEndTime;
    private final String mLocation;

    /**
     * No value is parsed or checked, so nulls read from the database pass through unchanged.
     */
    public QMEvent(String eventDate, String startTime, String endTime, String location) {
        mEventDate = eventDate;
        mStartTime = startTime;
        mEndTime = endTime;
        mLocation = location;
    }

    /**
     * "yyyy-MM-dd"
     */
    public String getEventDate() {
        return mEventDate;
    }

    /**
     * "HH:mm:ss"
     */
    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getLocation() {
        return mLocation;
    }
}
