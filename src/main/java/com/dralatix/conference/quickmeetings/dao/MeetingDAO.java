/*
 * Looks up meetings by id and gives the object type name that schedule records use for them.
 */
package com.dralatix.conference.quickmeetings.dao;

import com.dralatix.conference.quickmeetings.model.QMMeeting;

public interface MeetingDAO {

    String getObjectTypeName();

    QMMeeting init(String meetingId);
}
