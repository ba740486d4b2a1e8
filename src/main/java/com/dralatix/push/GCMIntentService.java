package com.dralatix.push;

import android.app.IntentService;
import android.content.Intent;

import com.dralatix.core.tools.notification.Notifier;
import com.dralatix.core.tools.notification.NotifierImpl;
import com.dralatix.topbanana16.R;

/**
 * Receives push messages: the text under "message" and the deep link payload under "custom".
 * Each becomes a notification, and on API 26 and above the service passes through the
 * foreground with it.
 */
public class GCMIntentService extends IntentService {

    public static final String EXTRA_MESSAGE = "message";

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        Notifier notifier = new NotifierImpl(this);
        notifier.setGCMIntentService(this);
        notifier.showNotification(this, null, (int) System.currentTimeMillis(), getString(R.string.AppName), message, intent);
    }
}
