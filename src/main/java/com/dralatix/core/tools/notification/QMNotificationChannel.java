/*
 * Resolves a notification channel id, either for a component or a default one. On API 26 and up it
 * registers that channel with the system the first time it is seen, inside a group for the current
 * event when there is one. Callers construct an instance and pass getId() to a notification
 * builder. Registration happens during construction, so the instance must exist before a
 * notification is posted on that channel.
 */
package com.dralatix.core.tools.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.topbanana16.R;

public class QMNotificationChannel {
    private static final String DEFAULT_CHANNEL_ID = "com.dralatix.conference.notifier.default";

    @NonNull private final Context mContext;
    @NonNull private final NotificationManager mNotificationManager;
    @NonNull private final String mChannelId;

    /**
     * Always uses the default channel id and names the channel after the app.
     */
    public QMNotificationChannel(@NonNull Context context){
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mChannelId = DEFAULT_CHANNEL_ID;
        initChannel(mContext.getString(R.string.AppName));
    }

    public QMNotificationChannel(@NonNull Context context, @Nullable QMComponent component){
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A component channel id joins the package name and the component id, so package pkg and
        // component id 12 give pkg.12. The channel is named by the component title.
        if(component != null){
            mChannelId = getQualifiedComponentId(component);
            initChannel(component.getTitle());
        }else{
            mChannelId = DEFAULT_CHANNEL_ID;
            initChannel(mContext.getString(R.string.AppName));
        }
    }


    /**
     * Same result as the two-argument constructor, including channel registration.
     */
    public static QMNotificationChannel init(@NonNull Context context, @Nullable QMComponent component){
        return new QMNotificationChannel(context, component);
    }

    public @NonNull String getId(){
        return mChannelId;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initChannel(@NonNull String channelName){
        // An existing channel is left unchanged, so a later title or event change never reaches a
        // channel created earlier. New channels get high importance.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = mNotificationManager.getNotificationChannel(mChannelId);
            if(channel == null) {
                NotificationChannel newChannel = new NotificationChannel(mChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                setChannelGroup(newChannel);
                mNotificationManager.createNotificationChannel(newChannel);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setChannelGroup(@NonNull NotificationChannel channel){
        MultiEventManagerAccessor accessor = new MultiEventManagerAccessor(mContext);
        QMMultiEventManager multiEventManager = accessor.getMultiEventManager();
        QMQuickEvent quickEvent = multiEventManager.getCurrentQuickEvent();
        // With no current event, the channel is created without a group.
        if(quickEvent != null) {
            NotificationChannelGroup group =
                    new NotificationChannelGroup(quickEvent.getAppId(), quickEvent.getAppShortName());
            mNotificationManager.createNotificationChannelGroup(group);
            channel.setGroup(quickEvent.getAppId());
        }
    }

    private @NonNull String getQualifiedComponentId(@NonNull QMComponent component){
        return mContext.getPackageName() + "." + component.getComponentId();
    }
}
