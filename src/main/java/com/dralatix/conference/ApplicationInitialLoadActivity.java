/*
 * Launcher activity that shows the splash layout and drives the startup steps. It builds the
 * rooted-device step and the app-container step, runs the first, and gets each later step through
 * call(). Each step receives this activity as its runner. When a step starts another activity,
 * onActivityResult wraps the result with that step's callback and posts it on the RxBus. A qmlink
 * deep link adds a redirect flag and the link's uuid to the activity's intent, which every step
 * receives.
 */
package com.dralatix.conference;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.dralatix.conference.start.AppStartupEvents;
import com.dralatix.conference.start.startupevents.AppContainerStartupEvent;
import com.dralatix.conference.start.startupevents.CheckRootedDeviceStartupEvent;
import com.dralatix.conference.start.startupevents.QMStartupEventBase;
import com.dralatix.conference.start.startupevents.StartupRunner;
import com.dralatix.core.tools.bus.RxBus;
import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.topbanana16.R;

import io.reactivex.Observable;

/**
 * Launcher screen: shows the splash and runs the startup steps. Opened by a qmlink:// deep link,
 * it marks the start as a redirect to the event whose uuid the link names.
 */
public class ApplicationInitialLoadActivity extends AppCompatActivity implements StartupRunner {

    /**
     * Intent extra set to true when the app was opened through a qmlink deep link.
     */
    public static final String KEY_REDIRECT = "key_redirect";

    private QMStartupEventBase<Intent> mRootedDeviceStep;
    private QMStartupEventBase<Intent> mAppContainerStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        Uri link = getIntent().getData();
        if (link != null && "qmlink".equals(link.getScheme())) {
            getIntent().putExtra(KEY_REDIRECT, true);
            getIntent().putExtra("key_uuid", link.getQueryParameter("uuid"));
        }
        QMMultiEventManager multiEventManager = new MultiEventManagerAccessor(this).getMultiEventManager();
        mRootedDeviceStep = new CheckRootedDeviceStartupEvent<>(this, multiEventManager, this);
        mAppContainerStep = new AppContainerStartupEvent<>(this, multiEventManager, this);
        // Only a fresh start runs the first step; after recreation the steps are rebuilt but not
        // rerun.
        if (savedInstanceState == null) {
            call(AppStartupEvents.CheckRootedDevice);
        }
    }

    @Override
    public void call(AppStartupEvents expectedNextStartupEvent) {
        // Each step is fed the activity's intent as a one-item Observable that it subscribes to.
        // Because the steps hold this activity as their runner, they ask for the next step through
        // this method.
        switch (expectedNextStartupEvent) {
            case CheckRootedDevice:
                Observable.just(getIntent()).subscribe(mRootedDeviceStep);
                break;
            // ForceUpgradeCheck falls through to AppContainer, so asking for the upgrade check
            // runs the container step.
            case ForceUpgradeCheck:
                // This program holds no upgrade check.
            case AppContainer:
                Observable.just(getIntent()).subscribe(mAppContainerStep);
                break;
            default:
                // ContainerLoginStartup and QuickEventSplash: with no container login here, the
                // start ends on the splash.
                mAppContainerStep.setCurrentQuickEventBackground();
        }
    }

    @Override
    public void showEventMismatchDialog(final AppContainerStartupEvent.EventMismatchDialogCallback callback) {
        // Not cancelable, so back or an outside touch can't dismiss it and the callback gets one
        // of the two answers.
        new AlertDialog.Builder(this)
                .setMessage(R.string.eventMismatchMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveButtonPressed();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeButtonPressed();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code picks the step whose ID started the activity. Any other code finds no
        // step, and that result is dropped.
        QMStartupEventBase<Intent> step = requestCode == CheckRootedDeviceStartupEvent.ID ? mRootedDeviceStep
                : requestCode == AppContainerStartupEvent.ID ? mAppContainerStep : null;
        if (step != null) {
            // The result goes out on the RxBus rather than straight to the step, so it reaches the
            // consumer registered for the callback's class. Success means RESULT_OK, and a null
            // data intent gives null extras.
            RxBus.getInstance().post(step.getWaitForResultCallback(resultCode == RESULT_OK,
                    data == null ? null : data.getExtras()));
        }
    }
}
