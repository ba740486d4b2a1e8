/*
 * Keeps one ongoing progress notification in place across updates. The constructor posts an
 * indeterminate bar under a tag built from the given tag and app id. Each later call changes the
 * stored builder and reposts under that same tag and id, so the shown notification is replaced
 * rather than duplicated. cancel removes it using the stored tag.
 */
package com.dralatix.core.tools.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dralatix.topbanana16.R;

public class ProgressNotification {

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Keeps every setting made so far, so each update rebuilds the whole notification and not only
     * the changed field.
     */
    private NotificationCompat.Builder mBuilder;
    private int notificationId;
    private String mTag;

    public ProgressNotification(Context ctx, String appId, String tag, int notificationID, String title, Intent notificationIntent) {

        notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationId = notificationID;

        mTag = tag;

        mBuilder = new NotificationCompat.Builder(ctx);

        notification = mBuilder
            .setContentTitle(title)
            .setSmallIcon(R.drawable.icon_notification)
            .setProgress(100, 0, true)
            .setOngoing(true)
            .build();

        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        //below API 11 a content intent must be provided
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, notificationIntent==null?
                                                                        new Intent():notificationIntent,
                                                                0);
        mBuilder.setContentIntent(contentIntent);
      }
        // The tag has the form "com.dralatix.snap.<tag>_<appId>", so tag "upload" and appId
        // "42" give "com.dralatix.snap.upload_42". cancel() uses this stored tag.
        mTag = getNotificationTag(appId,mTag);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    /**
     * Update the intent that gets invoked on a click notification
     */
    public void updatePendingIntent(Context ctx, Intent i) {
        // REORDER_TO_FRONT brings a running instance of the target activity forward instead of
        // starting another one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_UPDATE_CURRENT gives an earlier PendingIntent for an equal intent the new extras.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        notificationManager.notify(mTag, notificationId, mBuilder.build());

    }

    public void updatePendingIntent(PendingIntent pendingIntent){
        mBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void updateProgress(int progress) {
        // Switches the bar from indeterminate to determinate on a scale of 100, so progress 75
        // fills three quarters.
        mBuilder.setProgress(100, progress, false);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void updateTitle(String title) {
        mBuilder.setContentTitle(title);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void updateContentText(String content) {
        mBuilder.setContentText(content);
        notificationManager.notify(mTag, notificationId, mBuilder.build());
    }

    public void cancel() {
        // Uses the tag rebuilt in the constructor, not the raw tag argument.
        notificationManager.cancel(mTag, notificationId);
    }

    private String getNotificationTag(String appId, String tag) {
        return String.format("com.dralatix.snap.%s_%s",tag, appId);
    }
}
