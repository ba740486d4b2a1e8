/*
 * Static shortcuts that fetch the system AlarmManager from a context and set or cancel an alarm
 * that fires a PendingIntent.
 */
package com.dralatix.conference.reminder.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class QMAlarmHelper {

    public static void set(Context context, int type, long triggerAtMillis, PendingIntent operation) {
        // type picks the clock, for example RTC_WAKEUP with wall-clock milliseconds. From API 19
        // on, set may deliver the alarm inexactly.
        getAlarmManager(context).set(type, triggerAtMillis, operation);
    }

    public static void cancel(Context context, PendingIntent operation) {
        // Cancels every alarm whose PendingIntent matches this one as Intent.filterEquals defines
        // it.
        getAlarmManager(context).cancel(operation);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
