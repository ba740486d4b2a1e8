/*
 * Drives ApplicationInitialLoadActivity under Robolectric through its start sequence: a
 * rooted-device check started for result with request code 125, then the event list with code 100
 * when no event is current, and finally the chosen event's splash. Each step is answered by
 * building the started screen and feeding its result back with receiveResult. All tests share the
 * multi-event manager from MultiEventManagerAccessor; they set and read its current event id to
 * check that an event is picked, kept or reset.
 */
package com.dralatix.conference;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dralatix.conference.start.RootedDeviceActivity;
import com.dralatix.core.conference.container.QMContainerActivity;
import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMMultiEventManager;
import com.dralatix.topbanana16.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInitialLoadActivityTest {

    /**
     * HARBOUR_ID is the event the tests make current; ALPINE_UUID belongs to another event and
     * goes into links that ask to switch.
     */
    private static final String HARBOUR_ID = "9101";
    private static final String ALPINE_UUID = "6a2b3c40-5d6e-4f70-8a90-b10000009102";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the state the activity reads, so setting the current id here decides whether the
     * event list is started.
     */
    private final QMMultiEventManager manager = new MultiEventManagerAccessor(context).getMultiEventManager();

    private Activity launch(Intent intent) {
        return Robolectric.buildActivity(ApplicationInitialLoadActivity.class, intent).setup().get();
    }

    private Activity launchFromLauncher() {
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Answers the rooted-device screen as it answers on this device; gives what starts next.
     */
    private IntentForResult passRootedCheck(Activity app) {
        // Each launch first starts RootedDeviceActivity for result with code 125, carrying the
        // snap event id "9000".
        IntentForResult rooted = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(RootedDeviceActivity.class.getName(), rooted.intent.getComponent().getClassName());
        assertEquals(125, rooted.requestCode);
        assertEquals("9000", rooted.intent.getStringExtra("snapEventAppId"));
        // Whatever result code that screen set is passed back with no data intent. The method then
        // returns the activity's next started screen, or null if it started none.
        Activity screen = Robolectric.buildActivity(RootedDeviceActivity.class, rooted.intent).setup().get();
        shadowOf(app).receiveResult(rooted.intent, shadowOf(screen).getResultCode(), null);
        return shadowOf(app).getNextStartedActivityForResult();
    }

    private int splashOf(Activity app) {
        ImageButton splash = app.findViewById(R.id.splashscreenButton);
        // Compares the resource id the shadow drawable was created from, not the image itself.
        return shadowOf(splash.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherPicksAnEventFromTheListAndShowsItsSplash() {
        Activity app = launchFromLauncher();
        IntentForResult list = passRootedCheck(app);
        assertEquals(QMContainerActivity.class.getName(), list.intent.getComponent().getClassName());
        // Code 100 means the event list is shown because no event is current yet.
        assertEquals(100, list.requestCode);
        assertEquals("9000", list.intent.getStringExtra("snapEventAppId"));

        Activity listScreen = Robolectric.buildActivity(QMContainerActivity.class, list.intent).setup().get();
        ListView events = listScreen.findViewById(android.R.id.list);
        // Position 1 is the second listed event. Clicking it sets the list's result, after which
        // the current id becomes 9102 and the alpine splash shows.
        assertEquals("Alpine Dev Days", events.getItemAtPosition(1));
        shadowOf(events).performItemClick(1);
        shadowOf(app).receiveResult(list.intent, shadowOf(listScreen).getResultCode(), null);

        assertEquals("9102", manager.getCurrentQuickEventId());
        assertEquals(R.drawable.splash_alpine, splashOf(app));
    }

    @Test
    public void startStopsOnARootedDeviceAndWhenNoEventIsPicked() {
        Activity app = launchFromLauncher();
        IntentForResult list = passRootedCheck(app);
        // Cancelling the list starts nothing more, shows the app icon as the splash and leaves no
        // event current.
        shadowOf(app).receiveResult(list.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        assertEquals(R.drawable.icon, splashOf(app));
        assertNull(manager.getCurrentQuickEvent());

        // Build tags "test-keys" make the rooted screen stay open on back, so the launch goes no
        // further.
        ShadowBuild.setTags("test-keys");
        app = launchFromLauncher();
        IntentForResult rooted = shadowOf(app).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(RootedDeviceActivity.class, rooted.intent).setup().get();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivityForResult());
    }

    @Test
    public void currentEventShowsItsSplashUnlessALinkAsksToSwitch() {
        manager.setCurrentQuickEventId(HARBOUR_ID);
        Activity app = launchFromLauncher();
        // With an event already current, no list is started after the rooted check.
        assertNull(passRootedCheck(app));
        assertEquals(R.drawable.splash_harbour, splashOf(app));

        // A qmlink uri carrying the current event's own uuid. The test first asserts that such a
        // link, with this category, resolves to the start activity.
        Intent ownLink = new Intent(Intent.ACTION_VIEW, Uri.parse("qmlink://component/?uuid=" + manager.getCurrentQuickEvent().getAppUuid()))
                .addCategory("com.dralatix.topbanana16");
        assertEquals(ApplicationInitialLoadActivity.class.getName(),
                context.getPackageManager().resolveActivity(ownLink, 0).activityInfo.name);
        app = launch(ownLink);
        passRootedCheck(app);
        // A link to the event already current shows no switch dialog and keeps that event's
        // splash.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.drawable.splash_harbour, splashOf(app));
    }

    @Test
    public void switchDialogKeepsOrResetsTheCurrentEvent() {
        manager.setCurrentQuickEventId(HARBOUR_ID);
        // A link with another event's uuid makes the activity ask whether to switch.
        Intent otherLink = new Intent(Intent.ACTION_VIEW, Uri.parse("qmlink://component/?uuid=" + ALPINE_UUID));

        Activity app = launch(otherLink);
        passRootedCheck(app);
        // Declining keeps Harbour current and leaves KEY_REDIRECT false in the activity's intent.
        // Accepting leaves no event current and shows the icon splash.
        answerSwitchDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(app.getIntent().getBooleanExtra(ApplicationInitialLoadActivity.KEY_REDIRECT, true));
        assertEquals(R.drawable.splash_harbour, splashOf(app));

        app = launch(otherLink);
        passRootedCheck(app);
        answerSwitchDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(manager.getCurrentQuickEvent());
        assertEquals(R.drawable.icon, splashOf(app));
    }

    private void answerSwitchDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the main-looper work queued by the click, so the dismissal and the listener's
        // effects finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
