/*
 * Declares how the app posts, updates and dismisses its notifications: a text notification with a
 * click intent and optional icons, a determinate progress notification, and removal by id. It also
 * accepts a push service that posting may use on newer Android versions.
 */
package com.dralatix.core.tools.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dralatix.core.QMContext;
import com.dralatix.push.GCMIntentService;
import com.dralatix.quickstart.configuration.QMComponent;

public interface Notifier {

    void setGCMIntentService(GCMIntentService gcmIntentService);
    void showNotification(Context context, QMComponent component, int notificationId, String title, String message, Intent notificationIntent);
    void showNotification(Context context, QMComponent component, int notificationId, String title, String message, Intent notificationIntent, Integer iconRes, Bitmap largeIcon);
    void dismissNotification(int notificationId);
    void updateProgress(Context context, QMContext qmContext, int notificationId, String title, int progress);

}
