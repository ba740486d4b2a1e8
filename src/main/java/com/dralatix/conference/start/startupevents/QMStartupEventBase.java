/*
 * Shared base for startup steps. It holds the context, multi-event manager and runner that
 * subclasses reach through getters. It is also an RxJava Consumer, so a step runs when an item is
 * passed to its accept. If the context is an Activity, the constructor keeps that activity and its
 * splash button so the current quick event's splash image can later be shown.
 */
package com.dralatix.conference.start.startupevents;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;

import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.topbanana16.R;

import io.reactivex.functions.Consumer;

public abstract class QMStartupEventBase<E> implements QMStartupEvent, Consumer<E> {

    private Context context;
    private QMMultiEventManager multiEventManager;
    private StartupRunner startupRunner;
    private Activity activity;
    private ImageButton splashScreenButton;

    public QMStartupEventBase(Context context, QMMultiEventManager multiEventManager, StartupRunner startupRunner) {
        this.context = context;
        this.multiEventManager = multiEventManager;
        this.startupRunner = startupRunner;
        // Only an Activity context has views to search; for any other context both activity and
        // splashScreenButton stay null and setCurrentQuickEventBackground does nothing.
        if(context instanceof Activity){
            this.activity = (Activity) context;
            // The lookup happens once, at construction, so the layout containing
            // splashscreenButton must already be set or the button stays null.
            this.splashScreenButton = activity.findViewById(R.id.splashscreenButton);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replacing the context does not refresh activity or splashScreenButton, which keep what the
     * constructor captured.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public QMMultiEventManager getMultiEventManager() {
        return multiEventManager;
    }

    public void setMultiEventManager(QMMultiEventManager multiEventManager) {
        this.multiEventManager = multiEventManager;
    }

    public StartupRunner getStartupRunner() {
        return startupRunner;
    }

    public void setStartupRunner(StartupRunner startupRunner) {
        this.startupRunner = startupRunner;
    }

    @Override
    public QMStartupEvent getWaitForResultCallback(boolean isSuccess, Bundle extra) {
        // Null by default; subclasses such as the rooted-device step override it.
        return null;
    }

    @Override
    public void setCurrentQuickEventBackground(){
        if(activity != null && splashScreenButton != null){
            // Posting to the UI thread lets this be called from any thread, and the current quick
            // event is read only when the runnable executes.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QMQuickEvent quickEvent = multiEventManager.getCurrentQuickEvent();
                    // A missing event or missing splash leaves the button's existing image in
                    // place.
                    if(quickEvent != null) {
                        Drawable splash = quickEvent.getSplash();
                        if (splash != null) {
                            splashScreenButton.setImageDrawable(splash);
                        }
                    }
                }
            });
        }
    }
}
