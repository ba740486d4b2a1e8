/*
 * Immutable meeting record holding the id, date and location strings from the meetings table.
 */
package com.dralatix.conference.quickmeetings.model;

public class QMMeeting {

    private final String mMeetingId;
    private final String mMeetingDate;
    private final String mLocation;

    /**
     * Values are stored as given, and none is checked for null.
     */
    public QMMeeting(String meetingId, String meetingDate, String location) {
        mMeetingId = meetingId;
        mMeetingDate = meetingDate;
        mLocation = location;
    }

    public String getMeetingId() {
        return mMeetingId;
    }

    /**
     * "yyyy-MM-dd"
     */
    public String getMeetingDate() {
        return mMeetingDate;
    }

    public String getLocation() {
        return mLocation;
    }
}
