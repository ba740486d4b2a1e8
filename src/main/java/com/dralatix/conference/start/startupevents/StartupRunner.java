/*
 * Operations startup steps call on their host: move to a named next step, show an event-mismatch
 * dialog, read the intent, start an activity for a result, or finish.
 */
package com.dralatix.conference.start.startupevents;

import android.content.Intent;

import com.dralatix.conference.start.AppStartupEvents;

public interface StartupRunner {

    void call(AppStartupEvents expectedNextStartupEvent);
    void showEventMismatchDialog(AppContainerStartupEvent.EventMismatchDialogCallback callback);
    Intent getIntent();
    void startActivityForResult(Intent intent, int requestCode);
    void finish();
}
