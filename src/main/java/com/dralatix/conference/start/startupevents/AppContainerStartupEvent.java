/*
 * Decides whether startup shows the container's event selection, asks about an event mismatch, or
 * goes straight to the quick-event splash. When no quick event is current, accept starts the
 * container component's main view for result under ID, or moves on to ContainerLoginStartup if
 * that component returns no intent. When the launching intent asks to redirect to a different app
 * uuid, a mismatch dialog lets the user choose. getWaitForResultCallback subscribes on the RxBus
 * under this class, so a later post resumes the chain. Every transition goes through
 * StartupRunner.call.
 */
package com.dralatix.conference.start.startupevents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.conference.ApplicationInitialLoadActivity;
import com.dralatix.conference.start.AppStartupEvents;
import com.dralatix.core.conference.container.QMContainerComponent;
import com.dralatix.core.tools.bus.RxBus;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.utility.TextUtility;

import io.reactivex.functions.Consumer;

public class AppContainerStartupEvent<E> extends QMStartupEventBase<E> {

    /**
     * The positive button drops the current event and returns to container login; the negative
     * button keeps the current event and continues to its splash.
     */
    public interface EventMismatchDialogCallback{
        void onPositiveButtonPressed();
        void onNegativeButtonPressed();
    }

    /**
     * Request code passed to startActivityForResult for the event selection screen.
     */
    public static final int ID = 100;

    public AppContainerStartupEvent(Context context, QMMultiEventManager multiEventManager, StartupRunner startupRunner) {
        super(context, multiEventManager, startupRunner);
    }

    @Override
    public QMStartupEvent getWaitForResultCallback(boolean isSuccess, Bundle extra) {
        // Each call adds a new registration; the consumer captures isSuccess at this moment.
        RxBus.getInstance().register(AppContainerStartupEvent.class, getConsumer(isSuccess));
        return this;
    }

    protected Consumer getConsumer(boolean isSuccess){
        return new Consumer<AppContainerStartupEvent>() {
            @Override
            public void accept(AppContainerStartupEvent appContainerStartupEvent) throws Exception {
                // When isSuccess is false the consumer does nothing, so the chain stops here.
                if (isSuccess) {
                    getStartupRunner().call(AppStartupEvents.QuickEventSplash);
                }
            }
        };

    }

    @Override
    public boolean shouldStart() {
        // True only when there is no current quick event id, which sends the user to event
        // selection.
        return TextUtility.isEmpty(getMultiEventManager().getCurrentQuickEventId());
    }

    @Override
    public void accept(E o) throws Exception {
        if (shouldStart()) {
            Bundle extras = new Bundle();
            extras.putString("snapEventAppId", getMultiEventManager().getContainerAppId());
            QMQuickEvent quickEvent = getMultiEventManager().getContainerQuickEvent();
            // Looks up the container component by name in the container quick event and casts it;
            // the map is expected to hold that component.
            QMContainerComponent container = (QMContainerComponent) quickEvent.getQMComponentsByName().get(QMContainerComponent.getComponentName());
            Intent eventSelectionIntent = container.getMainViewIntent(getContext());
            if (eventSelectionIntent != null) {
                eventSelectionIntent.putExtras(extras);
                getStartupRunner().startActivityForResult(eventSelectionIntent, ID);
            } else {
                getStartupRunner().call(AppStartupEvents.ContainerLoginStartup);
            }
        }else if (shouldSwitchQuickEvent(getStartupRunner().getIntent())) {
            getStartupRunner().showEventMismatchDialog(new EventMismatchDialogCallback() {
                @Override
                public void onPositiveButtonPressed() {
                    QMQuickEvent quickEvent = getMultiEventManager().getCurrentQuickEvent();
                    // Any pending data update for the selected locale is cancelled before the
                    // event is reset and container login runs.
                    quickEvent.getDataUpdateManager().cancelUpdate(quickEvent.getQMEventLocaleManager().getSelectedLocale());
                    quickEvent.reset();
                    getStartupRunner().call(AppStartupEvents.ContainerLoginStartup);
                }

                @Override
                public void onNegativeButtonPressed() {
                    // Clears the redirect flag, so shouldSwitchQuickEvent returns false for this
                    // intent on a later pass.
                    getStartupRunner().getIntent().putExtra(ApplicationInitialLoadActivity.KEY_REDIRECT, false);
                    getStartupRunner().call(AppStartupEvents.QuickEventSplash);
                }
            });
        } else {
            getStartupRunner().call(AppStartupEvents.QuickEventSplash);
        }
    }
    /**
     * Should the current quickEvent be switched to another that was linked to in
     * the intent.
     * @param intent - Intent to check
     * @return true if quickEvent needs to redirect, false otherwise
     */
    private boolean shouldSwitchQuickEvent(Intent intent) {
        if (intent != null) {
            boolean redirect = intent.getBooleanExtra(ApplicationInitialLoadActivity.KEY_REDIRECT, false);
            if(redirect) {
                QMQuickEvent quickEvent = getMultiEventManager().getCurrentQuickEvent();
                String redirectAppUuid = intent.getStringExtra("key_uuid");
                // Example: redirect is true, key_uuid is "B" and the current event's uuid is "A",
                // so the method returns true. It returns false whenever there is no current event.
                if (quickEvent != null && !TextUtility.equals(redirectAppUuid, quickEvent.getAppUuid())) {
                    return true;
                }
            }
        }
        return false;
    }

}
