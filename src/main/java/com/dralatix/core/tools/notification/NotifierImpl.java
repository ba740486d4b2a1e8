/*
 * Builds and posts Android notifications for push messages and progress updates, all posted and
 * cancelled under one tag taken from the package name. showNotification picks a channel from the
 * component, uses the first line of the message as the collapsed text while keeping the full text
 * for the expanded view, adds a tap action from getDeepLinkPendingIntent, and posts the result.
 * The tap action comes from one of three sources: a qmlink URI built from the deepLinkTarget
 * inside a "custom" JSON extra, an intent whose data already starts with qmlink, or
 * ApplicationInitialLoadActivity as the fallback. The service set through setGCMIntentService is
 * used only on API 26 and above.
 */
package com.dralatix.core.tools.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.dralatix.conference.ApplicationInitialLoadActivity;
import com.dralatix.core.QMContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.push.GCMIntentService;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.topbanana16.R;
import com.dralatix.utility.TextUtility;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifierImpl implements Notifier {

    @NonNull private final Context mContext;
    @NonNull private final NotificationManager mNotificationManager;
    /**
     * When set on API 26 and above, each shown notification is also given to this service's
     * startForeground.
     */
    @Nullable private GCMIntentService mGCMIntentService;

    @Inject
    public NotifierImpl(@NonNull Context context) {
        this.mContext = context;

        // Looked up once here and shared by notify and cancel, so every post and dismissal goes
        // through the same manager.
        this.mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void setGCMIntentService(@Nullable GCMIntentService gcmIntentService) {
        this.mGCMIntentService = gcmIntentService;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showNotification(Context context, QMComponent component, int id, String title, String message, Intent notificationIntent) {
        // Passing null for both icons means the default small icon is used and no large icon is
        // set.
        showNotification(context, component, id, title, message, notificationIntent, null, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showNotification(@NonNull Context context, @Nullable QMComponent component, int id, @Nullable String title, @NonNull String message, @Nullable Intent notificationIntent, @Nullable Integer iconRes, @Nullable Bitmap largeIcon) {
        // The builder is bound to this channel's id, so on API 26 and above the notification is
        // posted on the channel chosen for the component.
        QMNotificationChannel notificationChannel = new QMNotificationChannel(context, component);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannel.getId());
        // message must not be null, since trim is called on it directly. For example, "  Talk
        // moved\nRoom 4 " trims to "Talk moved\nRoom 4", which gives the collapsed text "Talk
        // moved...", while the big text style still shows both lines.
        String shortMsg = message.trim();
        if (shortMsg.contains("\n")) {
            shortMsg = shortMsg.substring(0, shortMsg.indexOf("\n")) + "...";
        }
        notificationBuilder
                .setContentTitle(title)
                .setContentText(shortMsg)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message.trim()));

        // The result is null only when notificationIntent is null, and in that case the
        // notification gets no tap action.
        PendingIntent pendingIntent = getDeepLinkPendingIntent(context, notificationIntent, id);
        if(pendingIntent != null){
            notificationBuilder.setContentIntent(pendingIntent);
        }

        if(iconRes != null){
            notificationBuilder.setSmallIcon(iconRes);
        }else {
            notificationBuilder.setSmallIcon(R.drawable.icon_notification);
        }

        if(largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        }

        Notification notification = notificationBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification when it is tapped. FLAG_ONLY_ALERT_ONCE stops
        // a repost with the same tag and id from alerting again.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        // Posting again with the same tag and id replaces the earlier notification instead of
        // adding a second one.
        mNotificationManager.notify(getNotificationTag(), id, notification);

        // startForeground posts its own untagged copy, which is removed again at once, so only the
        // tagged notification just posted stays.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mGCMIntentService != null) {
            mGCMIntentService.startForeground(id, notification);
            mGCMIntentService.stopForeground(true);
        }

    }

    @Override
    public void dismissNotification(int id) {
        // The tag must match the one passed to notify, otherwise nothing is removed.
        mNotificationManager.cancel(getNotificationTag(), id);
    }

    @Override
    public void updateProgress(@NonNull Context context, @Nullable QMContext qmContext, int id, @NonNull String title, int progress) {
        // Unlike showNotification, this uses the constructor's context and the channel constructor
        // that takes no component.
        QMNotificationChannel notificationChannel = new QMNotificationChannel(mContext);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, notificationChannel.getId());
        notificationBuilder
                .setContentTitle(title)
                .setSmallIcon(R.drawable.icon_notification)
                .setProgress(100, progress, false);

        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        // Repeated calls with the same id update the bar in place, and FLAG_ONLY_ALERT_ONCE keeps
        // those updates from alerting each time.
        mNotificationManager.notify(getNotificationTag(), id, notification);
    }

    private String getNotificationTag() {
        return mContext.getPackageName();
    }

    /**
     * Returns null only for a null intent. Otherwise it tries the custom deep link first, then a
     * qmlink data URI, and finally the initial load activity.
     */
    private PendingIntent getDeepLinkPendingIntent(@NonNull Context context, @Nullable Intent notificationIntent, int id) {
        PendingIntent pendingIntent;
        if(notificationIntent == null){
            pendingIntent = null;
        } else {
            Bundle extras = notificationIntent.getExtras();
            if(extras != null) {
                // When extras exist but have no "custom" key, or parsing fails, control falls
                // through to the fallback. The qmlink data branch is checked only when extras are
                // null.
                if (extras.containsKey("custom")) {
                    // custom.deepLinkTarget has the form uuid[/component[/objectId]]
                    String custom = extras.getString("custom");
                    try {
                        JSONObject customJSON = new JSONObject(custom);
                        String deepLinkTarget = customJSON.getString("deepLinkTarget");
                        Intent secondScreenIntent = new Intent(Intent.ACTION_VIEW);

                        String[] payload = deepLinkTarget.split("/");
                        String uuid;
                        String component = null;
                        String objectID = null;
                        switch (payload.length) {
                            case 1:
                                //Only the UUID
                                uuid = payload[0];
                                secondScreenIntent.putExtra("key_uuid", uuid);
                                break;
                            case 2:
                                //Component and UUID
                                component = payload[1];
                                secondScreenIntent.putExtra("key_component", component);

                                uuid = payload[0];
                                secondScreenIntent.putExtra("key_uuid", uuid);
                                break;
                            case 3:
                                //Object ID, component and UUID
                                objectID = payload[2];
                                secondScreenIntent.putExtra("key_object_id", objectID);

                                component = payload[1];
                                secondScreenIntent.putExtra("key_component", component);

                                uuid = payload[0];
                                secondScreenIntent.putExtra("key_uuid", uuid);
                                break;
                            default:
                                // Four or more parts are sent to the same catch as JSON parse
                                // errors, so they also end in the fallback intent.
                                throw new JSONException("invalid push payload in deepLinkTarget");
                        }

                        StringBuilder uri = new StringBuilder();
                        uri.append("qmlink") //scheme
                                .append("://component/");
                        if (!TextUtility.isEmpty(component)) {
                            uri.append(component).append("/");
                        }
                        if (!TextUtility.isEmpty(objectID)) {
                            uri.append(objectID).append("/");
                        }
                        // query
                        uri.append("?uuid=").append(uuid);

                        Uri deepLinkUri = Uri.parse(uri.toString());
                        secondScreenIntent.setData(deepLinkUri);
                        // Under Android intent resolution, the target activity's intent filter
                        // must list this category for the implicit intent to match.
                        secondScreenIntent.addCategory("com.dralatix.topbanana16");
                        secondScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Using id as the request code keeps the pending intents of different
                        // notifications apart. FLAG_ONE_SHOT lets each one be sent only once.
                        return PendingIntent.getActivity(context, id, secondScreenIntent, PendingIntent.FLAG_ONE_SHOT);
                    } catch (JSONException e) {
                        // The error is logged and execution continues to the fallback below, so a
                        // bad payload still opens the app.
                        QMContext qmContext = new QMContext();
                        QL.with(qmContext, this).e(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }else if (notificationIntent.getData() != null
                    && notificationIntent.getData().toString().startsWith("qmlink")) {
                // setFlags replaces any flags already on the caller's intent rather than adding to
                // them.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            // The fallback opens the app's initial load screen whenever no deep link could be
            // used.
            pendingIntent = PendingIntent.getActivity(context, id, new Intent(context, ApplicationInitialLoadActivity.class), PendingIntent.FLAG_ONE_SHOT);
        }
        return pendingIntent;
    }
}
