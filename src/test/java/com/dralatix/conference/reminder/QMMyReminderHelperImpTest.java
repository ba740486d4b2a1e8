/*
 * Checks QMMyReminderHelperImp and QMReminderBroadcastReceiver against Robolectric's shadow
 * AlarmManager and NotificationManager. setUp makes event 9101 current, writes rows straight into
 * its database and builds the helper from that event's "events" component. The rows cover a future
 * event, a past event, an unparseable date, a future meeting with its own times and an unsupported
 * object type. Alarms and notifications are matched to items by the object id's hash code, which
 * serves as request code and notification id.
 */
package com.dralatix.conference.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.myschedule.model.QMMySchedule;
import com.dralatix.conference.reminder.service.QMReminderBroadcastReceiver;
import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QMMyReminderHelperImpTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private QMQuickEvent quickEvent;
    private SQLiteDatabase db;
    private QMMyReminderHelperImp helper;

    @Before
    public void setUp() {
        QMMultiEventManager manager = new MultiEventManagerAccessor(context).getMultiEventManager();
        manager.setCurrentQuickEventId("9101");
        quickEvent = manager.getCurrentQuickEvent();
        // Opening the database for writing runs onCreate on first use, so the tables exist before
        // the inserts.
        db = quickEvent.getDatabaseManager().getWritableDatabase();
        // e1 lies in the future, e2 in the past and e3's date is not in the year-month-day form,
        // so among the events only e1 is expected to get an alarm.
        insert("events", "eventId", "e1", "eventDate", "2099-06-01", "startTime", "09:30:00", "endTime", "10:30:00", "location", "Hall B");
        insert("events", "eventId", "e2", "eventDate", "2001-06-01", "startTime", "09:30:00", "endTime", "10:30:00", "location", "");
        insert("events", "eventId", "e3", "eventDate", "1 June", "startTime", "09:30:00", "endTime", "10:30:00", "location", "");
        insert("meetings", "meetingId", "m1", "meetingDate", "2099-06-02", "location", null);
        // Event items leave their times null and take them from the events table. The meeting item
        // s2 carries its own 14:00 to 14:30, and the meeting row supplies only the date.
        insert("myschedule", "myScheduleId", "s1", "objectType", "event", "objectId", "e1", "title", "Keynote", "startTime", null, "endTime", null);
        insert("myschedule", "myScheduleId", "s2", "objectType", "meeting", "objectId", "m1", "title", "Partner chat", "startTime", "14:00:00", "endTime", "14:30:00");
        insert("myschedule", "myScheduleId", "s3", "objectType", "event", "objectId", "e2", "title", "Past talk", "startTime", null, "endTime", null);
        insert("myschedule", "myScheduleId", "s4", "objectType", "event", "objectId", "e3", "title", "Bad date", "startTime", null, "endTime", null);
        // A poster is neither an event nor a meeting and gets no alarm.
        insert("myschedule", "myScheduleId", "s5", "objectType", "poster", "objectId", "p1", "title", "Poster", "startTime", null, "endTime", null);
        helper = new QMMyReminderHelperImp(context, (QMEventsComponent) quickEvent.getQMComponentsByName().get("events"));
    }

    private void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Takes alternating column and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // insertOrThrow makes a duplicate id or an unknown column fail setUp at once instead of
        // returning -1.
        db.insertOrThrow(table, null, values);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private ScheduledAlarm alarmFor(String objectId) {
        for (ScheduledAlarm alarm : alarms()) {
            // Request codes are String.hashCode of the object id, so "m1".hashCode() finds the
            // meeting's alarm.
            if (shadowOf(alarm.operation).getRequestCode() == objectId.hashCode()) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void turnOnSetsAnAlarmBeforeEachComingItemThatShowsItsNotification() throws Exception {
        Cursor saved = db.rawQuery("SELECT * FROM myschedule", null);
        helper.turnOnMyReminder(saved);
        // The helper closes the cursor it is given; of the five items, only m1 and e1 get alarms.
        assertTrue(saved.isClosed());
        assertEquals(2, alarms().size());
        ScheduledAlarm meeting = alarmFor("m1");
        // Alarms fire 15 minutes before the start, in the default time zone. The meeting's 14:00
        // on 2099-06-02 gives 13:45 (month 5 is June, since GregorianCalendar counts months from
        // 0); the keynote's 09:30 gives 09:15.
        assertEquals(new GregorianCalendar(2099, 5, 2, 13, 45).getTimeInMillis(), meeting.triggerAtTime);
        // The text is the title, then start and end without seconds, then the location on a third
        // line only when one is given. m1's null location adds nothing, while e1 adds "Hall B".
        assertEquals("Partner chat\n14:00 - 14:30",
                shadowOf(meeting.operation).getSavedIntent().getStringExtra(QMReminderBroadcastReceiver.NOTIFICATION_TEXT));

        ScheduledAlarm keynote = alarmFor("e1");
        assertEquals(new GregorianCalendar(2099, 5, 1, 9, 15).getTimeInMillis(), keynote.triggerAtTime);
        // Sending the pending intent runs the receiver, which posts the notification under
        // "e1".hashCode() and removes that id from its alarm list.
        keynote.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notificationManager).getNotification(context.getPackageName(), "e1".hashCode());
        // The notification's title is "Harbour Summit", and tapping it opens a qmlink to schedule
        // item s1 with the event's uuid.
        assertEquals("Harbour Summit", shadowOf(shown).getContentTitle());
        assertEquals("Keynote\n09:30 - 10:30\nHall B", shadowOf(shown).getBigText());
        assertEquals("qmlink://component/myschedule/s1/?uuid=" + quickEvent.getAppUuid(),
                shadowOf(shown.contentIntent).getSavedIntent().getDataString());
        assertTrue(shown.getLargeIcon() != null);
        assertFalse(new QMReminderBroadcastReceiver().isInAlarmList("e1".hashCode()));
    }

    @Test
    public void removingAndTurningOffCancelAlarms() throws Exception {
        helper.turnOnMyReminder(db.rawQuery("SELECT * FROM myschedule", null));
        PendingIntent keynote = alarmFor("e1").operation;
        // Removing by "m1".hashCode() cancels only the meeting's alarm.
        helper.removeFromMyReminder("m1".hashCode());
        assertNull(alarmFor("m1"));
        assertEquals(1, alarms().size());

        helper.turnOffMyReminder();
        assertFalse(helper.isMyReminderEnabled());
        assertTrue(alarms().isEmpty());
        // Turning reminders off clears both the AlarmManager and the receiver's id list.
        assertTrue(new QMReminderBroadcastReceiver().isEmpty());
        // As an alarm set by an earlier process, which the id list no longer knows, would fire.
        keynote.send();
        shadowOf(Looper.getMainLooper()).idle();
        // A late alarm for an id that is no longer listed posts no notification.
        assertEquals(0, ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications().length);
        // While reminders are off, adding an item schedules nothing.
        helper.addToMyReminder(new QMMySchedule("s1", "event", "e1", "Keynote", null, null));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void featureSwitchWritesBothFlags() {
        // Both flags start true.
        assertTrue(helper.reminderFeatureIsActive());
        assertTrue(helper.isMyReminderEnabled());
        // Switching the feature off also clears the user's reminder flag. turnOnMyReminder then
        // sets the flag again, but with a null cursor no alarm is set.
        helper.enableReminderFeature(false);
        assertFalse(helper.reminderFeatureIsActive());
        assertFalse(helper.isMyReminderEnabled());
        helper.turnOnMyReminder(null);
        assertTrue(helper.isMyReminderEnabled());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void receiverRepeatsAndIgnoresBroadcastsWithoutText() {
        QMReminderBroadcastReceiver receiver = new QMReminderBroadcastReceiver();
        receiver.setRepeatedAlarm(context, 60000, 7, "Harbour Summit", "Tea");
        // Setting an alarm twice for id 7 leaves the alarm carrying the later text, with a 60000
        // ms repeat interval.
        receiver.setRepeatedAlarm(context, 60000, 7, "Harbour Summit", "Coffee");
        assertEquals(60000, alarms().get(0).interval);
        assertEquals("Coffee", shadowOf(alarms().get(0).operation).getSavedIntent().getStringExtra(QMReminderBroadcastReceiver.NOTIFICATION_TEXT));
        // A broadcast with an id but no text posts nothing and leaves id 7 in the list.
        receiver.onReceive(context, new Intent().putExtra(QMReminderBroadcastReceiver.NOTIFICATION_ID, 7));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, notificationManager.getActiveNotifications().length);
        assertTrue(receiver.isInAlarmList(7));
        // cancelAllAlarms cancels the alarms in the AlarmManager and empties the id list.
        receiver.cancelAllAlarms(context);
        assertTrue(alarms().isEmpty());
        assertTrue(receiver.isEmpty());
    }
}
