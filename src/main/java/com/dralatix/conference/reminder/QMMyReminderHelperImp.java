/*
 * Schedules and cancels local reminder notifications for saved schedule entries, which are either
 * events or meetings, firing each reminder 15 minutes before the entry starts. The preference flag
 * "myScheduleReminderIsActive" gates scheduling here, and the receiver reads it again when an
 * alarm fires. turnOnMyReminder sets that flag before walking a cursor of entries through
 * addToMyReminder, and turnOffMyReminder clears it and cancels every tracked alarm.
 * addToMyReminder looks up the date, times and location through the event or meeting DAO, builds
 * the notification text and deep link, and hands them to the shared receiver.
 */
package com.dralatix.conference.reminder;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.conference.events.model.QMEvent;
import com.dralatix.conference.myschedule.dao.MyScheduleDAO;
import com.dralatix.conference.myschedule.dao.MyScheduleDAOImpl;
import com.dralatix.conference.myschedule.model.QMMySchedule;
import com.dralatix.conference.quickmeetings.dao.MeetingDAO;
import com.dralatix.conference.quickmeetings.dao.MeetingDAOImpl;
import com.dralatix.conference.quickmeetings.model.QMMeeting;
import com.dralatix.conference.reminder.service.QMReminderBroadcastReceiver;
import com.dralatix.core.conference.navigation.QMComponentNavigator;
import com.dralatix.core.dagger.subcomponents.QuickEventComponent;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.utility.QMSPManagerImpl;
import com.dralatix.utility.QMSharedPreferenceManager;
import com.dralatix.utility.TextUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QMMyReminderHelperImp implements QMMyReminderHelper{

    private static final int REMINDER_MINUTES_BEFORE = 15;
    /**
     * Static, so every helper instance schedules through one receiver object, whose alarm id list
     * is itself static.
     */
    private static final QMReminderBroadcastReceiver mAlarm = new QMReminderBroadcastReceiver();
    private Context mContext;
    private EventDAO mEventDAO;
    private MyScheduleDAO mMyScheduleDAO;
    private QMEventsComponent mEventsComponent;
    private Localer mLocaler;
    private MeetingDAO mMeetingDAO;
    private QMSharedPreferenceManager mQMSharedPreferenceManager;
    private QuickEventComponent mQuickEventComponent;
    private QMComponentNavigator mComponentNavigator;

    /**
     * The meeting and schedule DAOs are built from the same quick-event context, locale manager
     * and database manager. The schedule DAO also receives the event and meeting type names so it
     * can tell the two kinds of rows apart.
     */
    public QMMyReminderHelperImp(Context context, QMEventsComponent eventsComponent) {
        mContext = context;
        mEventsComponent = eventsComponent;
        mQuickEventComponent = eventsComponent.getQMQuickEvent().getQuickEventComponent();
        mEventDAO = mEventsComponent.getEventDAO();
        mMeetingDAO = new MeetingDAOImpl(mEventsComponent.getQMQuickEvent().getQMContext(), mEventsComponent.getQMQuickEvent().getQMEventLocaleManager(), mEventsComponent.getQMQuickEvent().getDatabaseManager());
        mMyScheduleDAO = new MyScheduleDAOImpl(mEventsComponent.getQMQuickEvent().getQMContext(), mEventsComponent.getQMQuickEvent().getQMEventLocaleManager(), mEventsComponent.getQMQuickEvent().getDatabaseManager(), mEventsComponent.getQMQuickEvent(), mEventDAO.getObjectTypeName(), mMeetingDAO.getObjectTypeName());
        mLocaler = mEventsComponent.getQMQuickEvent().getLocaler();
        mQMSharedPreferenceManager = new QMSPManagerImpl(mContext.getApplicationContext());
        mComponentNavigator = mEventsComponent.getQuickEventComponent().getComponentNavigator();
    }

    @Override
    public void turnOffMyReminder() {
        // The flag is cleared as well as the alarms cancelled, so a broadcast that still arrives
        // finds the flag off and shows nothing.
        mQMSharedPreferenceManager.putBooleanSharedPreferences("myScheduleReminderIsActive", false);
        mAlarm.cancelAllAlarms(mContext.getApplicationContext());
    }

    @Override
    public void turnOnMyReminder(Cursor mySchedulesCursor) {
        // Set before the loop because addToMyReminder skips every entry while the flag is false. A
        // null cursor only turns the flag on.
        mQMSharedPreferenceManager.putBooleanSharedPreferences("myScheduleReminderIsActive", true);
        if(mySchedulesCursor != null) {
            // Rows are read by index, and the cursor is closed here, so the caller must not use it
            // afterwards.
            for(int i=0; i<mySchedulesCursor.getCount(); i++) {
               QMMySchedule mySchedule = mMyScheduleDAO.init(mySchedulesCursor, i);
                addToMyReminder(mySchedule);
            }
            mySchedulesCursor.close();
        }
    }

    @Override
    public void addToMyReminder(QMMySchedule myScheduleObject) {
        // When the flag was never stored, reminders count as on.
        if(mQMSharedPreferenceManager.getBooleanSharedPreferences("myScheduleReminderIsActive", true)) {
            String date;
            String startTime;
            String endTime;
            String location;
            String id;

            // For events the times come from the event and the deep-link id is the schedule id.
            // For meetings the times come from the schedule entry and the id is the meeting id.
            if(myScheduleObject.getObjectType().equals(mEventDAO.getObjectTypeName())) {
                QMEvent qmEvent = mEventDAO.init(myScheduleObject.getMyScheduleObjectId());
                date = qmEvent.getEventDate();
                startTime = qmEvent.getStartTime();
                endTime = qmEvent.getEndTime();
                location = qmEvent.getLocation();
                id = myScheduleObject.getMyScheduleId();
            } else if(myScheduleObject.getObjectType().equals(mMeetingDAO.getObjectTypeName())) {
                QMMeeting meeting = mMeetingDAO.init(myScheduleObject.getMyScheduleObjectId());
                date = meeting.getMeetingDate();
                startTime = myScheduleObject.getStartTime();
                endTime = myScheduleObject.getEndTime();
                location = meeting.getLocation();
                id = meeting.getMeetingId();
            } else {
                // Entries of any other type are logged and not scheduled.
                QL.with(mEventsComponent.getQMQuickEvent().getQMContext(), this).e("The object passed to reminder is not recognized");
                return;
            }

            try {

                // The date and start time must join into "yyyy-MM-dd HH:mm:ss". A start of
                // "10:30:00" gives a trigger at 10:15:00 that day, and text that does not parse is
                // only logged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date convertedDate = format.parse(date+" "+startTime);
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.setTime(convertedDate);
                cal.add(Calendar.MINUTE, -REMINDER_MINUTES_BEFORE);
                long triggerAtMillis = cal.getTimeInMillis();

                // Reminders up to one minute in the past are still scheduled
                if(System.currentTimeMillis() <= triggerAtMillis + (60 * 1000)) {
                    // The same hash is the alarm request code, so adding an entry again replaces
                    // its pending alarm. removeFromMyReminder must be given this hash.
                    int notificationId = myScheduleObject.getMyScheduleObjectId().hashCode();
                    String notificationTitle = mEventsComponent.getQMQuickEvent().getAppShortName();
                    StringBuilder sb = new StringBuilder();
                    sb.append(myScheduleObject.getTitle());
                    sb.append(System.getProperty("line.separator"));
                    // Dropping the last three characters strips the seconds, so "10:30:00" to
                    // "11:00:00" reads "10:30 - 11:00".
                    sb.append(startTime.substring(0, startTime.length() - 3));
                    sb.append(" - ");
                    sb.append(endTime.substring(0, endTime.length() - 3));
                    if(!TextUtility.isEmpty(location)){
                        sb.append(System.getProperty("line.separator"));
                        sb.append(location);
                    }
                    String notificationText = sb.toString();
                    // Events open the schedule component and meetings open the quick meetings
                    // component, each with the id chosen above.
                    String notificationDeepLinkUri = null;
                    if(myScheduleObject.getObjectType().equals(mEventDAO.getObjectTypeName())){
                        notificationDeepLinkUri = mComponentNavigator.createDeepLinkUri(mQuickEventComponent.getMyScheduleComponent(), id).toString();
                    }else if(myScheduleObject.getObjectType().equals(mMeetingDAO.getObjectTypeName())) {
                        notificationDeepLinkUri = mComponentNavigator.createDeepLinkUri(mQuickEventComponent.getQuickMeetingsComponent(), id).toString();
                    }
                    mAlarm.setAlarm(mContext.getApplicationContext(), triggerAtMillis, notificationId, notificationTitle, notificationText, notificationDeepLinkUri);
                }
            } catch (ParseException ex) {
                QL.with(mEventsComponent.getQMQuickEvent().getQMContext(), this).e(ex.getLocalizedMessage());
            }
        }
    }

    @Override
    public void removeFromMyReminder(int id) {
        mAlarm.cancelAlarm(mContext.getApplicationContext(), id);
    }

    @Override
    public boolean isMyReminderEnabled() {
        // Reads the same flag, with the same default of true, that gates addToMyReminder.
        return  mQMSharedPreferenceManager.getBooleanSharedPreferences("myScheduleReminderIsActive", true);
    }

    public boolean reminderFeatureIsActive() {
        // A separate visibility flag that also defaults to true. It is written only by
        // enableReminderFeature.
        return mQMSharedPreferenceManager.getBooleanSharedPreferences("applicationLocalReminderVisibility", true);
    }

    public void enableReminderFeature(boolean isEnabled) {
        // Both flags are written, but no alarm is set or cancelled here. Alarms that are already
        // pending stay scheduled and are suppressed when they fire if the flag is false.
        mQMSharedPreferenceManager.putBooleanSharedPreferences("applicationLocalReminderVisibility", isEnabled);
        mQMSharedPreferenceManager.putBooleanSharedPreferences("myScheduleReminderIsActive", isEnabled);
    }

    /**
     * Setter methods
     */

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setMeetingDAO(MeetingDAO mMeetingDAO) {
        this.mMeetingDAO = mMeetingDAO;
    }

    public void setMyScheduleDAO(MyScheduleDAO mMyScheduleDAO) {
        this.mMyScheduleDAO = mMyScheduleDAO;
    }

    public void setEventDAO(EventDAO mEventDAO) {
        this.mEventDAO = mEventDAO;
    }

    /**
     * Only logging and the app short name read this field afterwards. The DAOs, quick event
     * component and navigator derived from the old component in the constructor are kept.
     */
    public void setEventsComponent(QMEventsComponent mEventsComponent) {
        this.mEventsComponent = mEventsComponent;
    }

    public void setLocaler(Localer mLocaler) {
        this.mLocaler = mLocaler;
    }

    public void setQMSharedPreferenceManager(QMSharedPreferenceManager mQMSharedPreferenceManager) {
        this.mQMSharedPreferenceManager = mQMSharedPreferenceManager;
    }
}
