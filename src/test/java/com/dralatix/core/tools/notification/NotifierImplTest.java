/*
 * Tests NotifierImpl, the push service and ProgressNotification under Robolectric by reading
 * posted notifications back from the shadow NotificationManager under a tag and an id. The
 * notifier posts under the package name as its tag, and the helpers rely on that tag for every
 * lookup. The tests cover the channel created per component and grouped by quick event, and how
 * the push "custom" JSON becomes a deep link on the tap intent, with fallbacks to the start
 * activity. They also cover the default channel for progress, the push service posting exactly
 * once as its foreground notification, and ProgressNotification updating one notification in place
 * under its own tag.
 */
package com.dralatix.core.tools.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dralatix.conference.ApplicationInitialLoadActivity;
import com.dralatix.push.GCMIntentService;
import com.dralatix.qmactivity.MultiEventManagerAccessor;
import com.dralatix.quickstart.configuration.QMQuickEvent;
import com.dralatix.topbanana16.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifierImplTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The notifier posts under this tag. Looking up with any other tag returns null even when the
     * id matches.
     */
    private final String tag = context.getPackageName();

    private Notification shown(int id) {
        // Returns null when nothing is posted under this tag and id, which the dismissal
        // assertions rely on.
        return shadowOf(notificationManager).getNotification(tag, id);
    }

    private static Intent push(String custom) {
        // The "custom" extra carries the JSON payload from which the notifier reads
        // deepLinkTarget.
        return new Intent().putExtra("custom", custom);
    }

    /**
     * Every call posts with id 1 and no component, so each call replaces the previous notification
     * before its content intent is read.
     */
    private Intent tapTarget(Intent notificationIntent) {
        new NotifierImpl(context).showNotification(context, null, 1, "Title", "Text", notificationIntent);
        PendingIntent tap = shown(1).contentIntent;
        // A notification posted without a content intent yields null here, which the null-intent
        // case checks.
        return tap == null ? null : shadowOf(tap).getSavedIntent();
    }

    @Test
    public void showsOnTheComponentChannelAndOpensThePushDeepLink() {
        // The current quick event is set first so that getCurrentQuickEvent returns event 9101.
        // Its id becomes the channel group id.
        new MultiEventManagerAccessor(context).getMultiEventManager().setCurrentQuickEventId("9101");
        QMQuickEvent quickEvent = new MultiEventManagerAccessor(context).getMultiEventManager().getCurrentQuickEvent();
        Notifier notifier = new NotifierImpl(context);
        // The message has leading and trailing spaces and a line break, to exercise trimming and
        // the collapsed form.
        notifier.showNotification(context, quickEvent.getQMComponentsByName().get("myschedule"), 5, "Harbour Summit",
                " Room change\nNow in Hall B ", push("{\"deepLinkTarget\":\"u1/myschedule/s1\"}"));

        Notification notification = shown(5);
        // The collapsed text keeps only the trimmed first line plus "...", while the big text
        // keeps both lines with the outer whitespace trimmed.
        assertEquals("Room change...", shadowOf(notification).getContentText());
        assertEquals("Room change\nNow in Hall B", shadowOf(notification).getBigText());
        // The channel id is the tag, a dot and the component name. The channel gets high
        // importance and joins a group whose id is the quick event id.
        NotificationChannel channel = notificationManager.getNotificationChannel(tag + ".myschedule");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("9101", channel.getGroup());
        assertEquals("Harbour Summit", shadowOf(notificationManager).getNotificationChannelGroup("9101").getName());
        // The target "u1/myschedule/s1" splits into uuid u1, component myschedule and object s1.
        // These give the qmlink URI and the three extras below.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.parse("qmlink://component/myschedule/s1/?uuid=u1"), tap.getData());
        assertEquals("s1", tap.getStringExtra("key_object_id"));
        assertEquals("myschedule", tap.getStringExtra("key_component"));
        assertEquals("u1", tap.getStringExtra("key_uuid"));

        // Dismissal uses the same tag, so the lookup afterwards finds nothing.
        notifier.dismissNotification(5);
        assertNull(shown(5));
    }

    @Test
    public void tapTargetFallsBackToTheStartScreen() {
        // A target with only a uuid segment gives a component link with no path and just the uuid
        // query.
        Intent uuidOnly = tapTarget(push("{\"deepLinkTarget\":\"u1\"}"));
        assertEquals("qmlink://component/?uuid=u1", uuidOnly.getDataString());
        String start = ApplicationInitialLoadActivity.class.getName();
        // A four-segment target, a payload that is not JSON, and an intent without "custom" all
        // fall back to an explicit intent for the start activity.
        assertEquals(start, tapTarget(push("{\"deepLinkTarget\":\"u1/a/b/c\"}")).getComponent().getClassName());
        assertEquals(start, tapTarget(push("not json")).getComponent().getClassName());
        assertEquals(start, tapTarget(new Intent().putExtra("alert", "x")).getComponent().getClassName());
        // An intent that already carries VIEW data and no "custom" extra keeps that data on the
        // tap intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qmlink://component/events/e1/?uuid=u1"));
        assertEquals(link.getData(), tapTarget(link).getData());
        assertNull(tapTarget(null));
    }

    @Test
    public void updateProgressPostsOnTheDefaultChannel() {
        // With no component, the progress notification is posted on the default channel.
        new NotifierImpl(context).updateProgress(context, null, 8, "Downloading", 40);
        assertEquals(40, shadowOf(shown(8)).getProgress());
        assertEquals("com.dralatix.conference.notifier.default", shown(8).getChannelId());
    }

    @Test
    public void pushServiceShowsTheMessageOnceThroughTheForeground() throws Exception {
        Intent message = new Intent(context, GCMIntentService.class).putExtra(GCMIntentService.EXTRA_MESSAGE, "Doors open at 9");
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);
        // The service works off the calling thread, so the test polls up to 200 times 10ms, about
        // 2 seconds, for stopSelf. If the service has not stopped by then, the assertions below
        // fail.
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        // A count of 1 shows the foreground notification is the only one posted, not a second copy
        // under another id.
        int id = shadowOf(service.get()).getLastForegroundNotificationId();
        assertEquals(1, shadowOf(notificationManager).size());
        assertEquals("Doors open at 9", shadowOf(shown(id)).getContentText());
        // NotifierImpl can dismiss it, which shows the service posted under the same package tag.
        new NotifierImpl(context).dismissNotification(id);
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void progressNotificationIsOngoingAndUpdatesInPlace() {
        // Construction posts at once as ongoing and indeterminate, under a tag ending in the type
        // and id ("upload_42") and using the given id 3.
        ProgressNotification progress = new ProgressNotification(context, "42", "upload", 3, "Uploading", null);
        String progressTag = "com.dralatix.snap.upload_42";
        Notification posted = shadowOf(notificationManager).getNotification(progressTag, 3);
        assertTrue(shadowOf(posted).isOngoing());
        assertTrue(shadowOf(posted).isIndeterminate());
        assertEquals(R.drawable.icon_notification, posted.getSmallIcon().getResId());

        // Each update reposts under the same tag and id, so the later lookup sees all four changes
        // on one notification.
        progress.updateProgress(60);
        progress.updateTitle("Uploaded");
        progress.updateContentText("3 of 5");
        progress.updatePendingIntent(context, new Intent(context, ApplicationInitialLoadActivity.class).putExtra("step", 1));
        // The second intent replaces the first: step 2 is read back, and the saved intent also
        // gains FLAG_ACTIVITY_REORDER_TO_FRONT.
        progress.updatePendingIntent(context, new Intent(context, ApplicationInitialLoadActivity.class).putExtra("step", 2));
        posted = shadowOf(notificationManager).getNotification(progressTag, 3);
        assertEquals(2, shadowOf(posted.contentIntent).getSavedIntent().getIntExtra("step", 0));
        assertEquals(60, shadowOf(posted).getProgress());
        assertEquals("Uploaded", shadowOf(posted).getContentTitle());
        assertEquals("3 of 5", shadowOf(posted).getContentText());
        assertTrue((shadowOf(posted.contentIntent).getSavedIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        PendingIntent tap = PendingIntent.getActivity(context, 9, new Intent(Intent.ACTION_VIEW), 0);
        // The overload that takes a PendingIntent installs the given instance as it is, as
        // assertSame shows.
        progress.updatePendingIntent(tap);
        assertSame(tap, shadowOf(notificationManager).getNotification(progressTag, 3).contentIntent);

        progress.cancel();
        assertNull(shadowOf(notificationManager).getNotification(progressTag, 3));
    }
}
