/*
 * Decides at startup, from a boolean resource flag, whether to show RootedDeviceActivity or skip
 * straight to the force-upgrade check. When the flag is true, accept starts that activity for a
 * result, passing the container app id. getWaitForResultCallback registers a bus consumer that
 * continues with ForceUpgradeCheck once an event of this class arrives.
 */
package com.dralatix.conference.start.startupevents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dralatix.conference.start.AppStartupEvents;
import com.dralatix.conference.start.RootedDeviceActivity;
import com.dralatix.core.tools.bus.RxBus;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.topbanana16.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class CheckRootedDeviceStartupEvent<E> extends QMStartupEventBase<E> {
    /**
     * Request code passed to startActivityForResult when the rooted-device screen is opened.
     */
    public static final int ID = 125;

    public CheckRootedDeviceStartupEvent(Context context, QMMultiEventManager multiEventManager, StartupRunner startupRunner) {
        super(context, multiEventManager, startupRunner);
    }

    @Override
    public QMStartupEvent getWaitForResultCallback(boolean isSuccess, Bundle extra) {
        // The success flag and extras are ignored; any bus event of this class moves on to the
        // upgrade check.
        RxBus.getInstance().register(CheckRootedDeviceStartupEvent.class, new Consumer<CheckRootedDeviceStartupEvent>() {
            @Override
            public void accept(@NonNull CheckRootedDeviceStartupEvent checkRootedDeviceStartupEvent) throws Exception {
                getStartupRunner().call(AppStartupEvents.ForceUpgradeCheck);
            }
        });
        // Returning this, rather than the base class's null, hands back this step as the callback
        // object.
        return this;
    }

    @Override
    public boolean shouldStart() {
        // Only a boolean resource is read here, so whether the screen appears is fixed by build
        // configuration and no device state is inspected.
        boolean preventUsage = getContext().getResources().getBoolean(R.bool.preventJailbrokenRootedDevice);
        Log.i(CheckRootedDeviceStartupEvent.class.getName(), "PREVENT ROOT ACCESS: " + preventUsage);
        return preventUsage;
    }

    @Override
    public void accept(E o) throws Exception {
        if (shouldStart()) {
            Bundle extras = new Bundle();
            // RootedDeviceActivity receives the container app id under the key snapEventAppId.
            extras.putString("snapEventAppId", getMultiEventManager().getContainerAppId());
            Intent i = new Intent(getContext(), RootedDeviceActivity.class);
            i.putExtras(extras);
            getStartupRunner().startActivityForResult(i, ID);
        } else {
            // With the flag off, the step is skipped and the chain moves on to the same next step
            // the bus callback uses.
            getStartupRunner().call(AppStartupEvents.ForceUpgradeCheck);
        }
    }

}
