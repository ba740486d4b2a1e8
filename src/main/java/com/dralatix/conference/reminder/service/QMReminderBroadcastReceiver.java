/*
 * Works both as the scheduler and as the target of reminder alarms. setAlarm and setRepeatedAlarm
 * pack the id, title, text and optional deep link into a broadcast PendingIntent whose request
 * code is the notification id. onReceive unpacks them and shows a notification while reminders are
 * on. A static list, held only in memory, records the scheduled ids so that cancelAllAlarms can
 * find them, and each add first removes any existing copy so no id appears twice.
 */
package com.dralatix.conference.reminder.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dralatix.core.tools.notification.Notifier;
import com.dralatix.core.tools.notification.NotifierImpl;
import com.dralatix.topbanana16.R;
import com.dralatix.utility.QMSPManagerImpl;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public class QMReminderBroadcastReceiver extends BroadcastReceiver {
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION_TITLE = "notification_title";
    public static final String NOTIFICATION_TEXT = "notification_text";
    public static final String NOTIFICATION_DEEP_LINK_URI = "notification_deep_link_uri";
    private static ArrayList<Integer> mAlarmList = new ArrayList<Integer>();
    /**
     * Created on the first delivery when nothing was injected.
     */
    @Inject
    Notifier mNotifier;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle intentExtras = intent.getExtras();
        int id = intentExtras.getInt(NOTIFICATION_ID);
        String title = intentExtras.getString(NOTIFICATION_TITLE);
        String text = intentExtras.getString(NOTIFICATION_TEXT);
        String notificationDeepLinkUri = intentExtras.getString(NOTIFICATION_DEEP_LINK_URI);

        Intent notificationIntent = null;
        // A broadcast without a text extra, or one while reminders are turned off, shows nothing
        // and leaves the list unchanged.
        if(text != null && new QMSPManagerImpl(context.getApplicationContext()).getBooleanSharedPreferences("myScheduleReminderIsActive", true)) {
            if(mNotifier == null){
                mNotifier = new NotifierImpl(context);
            }
            // Without a non-empty deep link the notification gets no intent.
            if(!TextUtility.isEmpty(notificationDeepLinkUri)){
                notificationIntent = new Intent(Intent.ACTION_VIEW);
                notificationIntent.addCategory("com.dralatix.topbanana16");
                Uri deepLinkUri = Uri.parse(notificationDeepLinkUri);
                notificationIntent.setData(deepLinkUri);
            }
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            mNotifier.showNotification(context, null, id, title, text, notificationIntent, null, largeIcon);
            // Arrays.asList boxes the id, so removeAll matches by value rather than treating the
            // int as a list index.
            if (mAlarmList.indexOf(id)!= -1) {
                mAlarmList.removeAll(Arrays.asList(id));
            }
        }
    }

    /**
     * The first delivery is immediate, and no deep link is sent. FLAG_UPDATE_CURRENT gives an
     * existing PendingIntent with the same code the new extras.
     */
    public void setRepeatedAlarm(Context context, long intervalMillis, int notifId, String notifTitle, String notifText) {
        Intent notifIntent = new Intent(context, QMReminderBroadcastReceiver.class);
        notifIntent.putExtra(NOTIFICATION_ID, notifId);
        notifIntent.putExtra(NOTIFICATION_TITLE, notifTitle);
        notifIntent.putExtra(NOTIFICATION_TEXT, notifText);
        PendingIntent pi = PendingIntent.getBroadcast(context, notifId, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The first broadcast is due at once and then repeats every intervalMillis.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalMillis, pi);
        if (mAlarmList.indexOf(notifId)!= -1) {
            mAlarmList.removeAll(Arrays.asList(notifId));
        }
        mAlarmList.add(notifId);
    }

    public void cancelAllAlarms(Context context) {
        Intent notifIntent = new Intent(context, QMReminderBroadcastReceiver.class);
        for(int i=0; i<mAlarmList.size(); i++) {
            // The intent carries no extras, but PendingIntent matching ignores extras, so the same
            // component and request code find the alarm that was set.
            PendingIntent pi = PendingIntent.getBroadcast(context, mAlarmList.get(i), notifIntent, 0);
            QMAlarmHelper.cancel(context, pi);
        }
        mAlarmList.clear();
    }

    public void cancelAlarm(Context context, int notifId) {
        Intent notifIntent = new Intent(context, QMReminderBroadcastReceiver.class);
        // Matches the alarm set for this id in the same way, then drops the id from the list.
        PendingIntent pi = PendingIntent.getBroadcast(context, notifId, notifIntent, 0);
        QMAlarmHelper.cancel(context, pi);
        if (mAlarmList.indexOf(notifId)!= -1) {
            mAlarmList.removeAll(Arrays.asList(notifId));
        }
    }

    public void setAlarm(Context context, long triggerAtMillis, int notifId, String notifTitle, String notifText, String notificationDeepLinkUri) {
        Intent notifIntent = new Intent(context, QMReminderBroadcastReceiver.class);
        notifIntent.putExtra(NOTIFICATION_ID, notifId);
        notifIntent.putExtra(NOTIFICATION_TITLE, notifTitle);
        notifIntent.putExtra(NOTIFICATION_TEXT, notifText);
        notifIntent.putExtra(NOTIFICATION_DEEP_LINK_URI, notificationDeepLinkUri);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with this code, so
        // rescheduling updates the text.
        PendingIntent pi = PendingIntent.getBroadcast(context, notifId, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        QMAlarmHelper.set(context, AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        // Removing before adding keeps a single entry when an id is scheduled again.
        if (mAlarmList.indexOf(notifId)!= -1) {
            mAlarmList.removeAll(Arrays.asList(notifId));
        }
        mAlarmList.add(notifId);
    }

    public boolean isEmpty(){
        return mAlarmList.isEmpty();
    }

    public boolean isInAlarmList(int notificationId) {
        return mAlarmList.indexOf(notificationId) != -1;
    }
}
