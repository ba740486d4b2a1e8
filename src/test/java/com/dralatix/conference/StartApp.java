/*
 * Walks the launcher start sequence and prints it: each activity started for result is built,
 * printed, answered and its result returned, until none remains, then the splash resource name is
 * printed. A screen with a list gets the matching event clicked. A screen still open after setup
 * has its first content text printed and ends the run, and any other screen counts as passed.
 */
package com.dralatix.conference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.topbanana16.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, which stands in for the device: the launcher intent opens
 * ApplicationInitialLoadActivity, each screen it starts is answered as a user would, picking the
 * event named by -Devent, and what each screen shows is printed, down to the event's splash.
 * Run: mvn -B -q test -Dtest=StartApp -Devent="Harbour Summit"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Devent the name is empty, so a list screen matches nothing, prints its choices
        // and stops.
        String eventName = System.getProperty("event", "");
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity app = Robolectric.buildActivity(ApplicationInitialLoadActivity.class, launcher).setup().get();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            // The class is loaded from the started component's name so that any screen the
            // activity starts can be built.
            Class<? extends Activity> screenClass = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(screenClass, next.intent).setup().get();
            System.out.println("[" + screenClass.getSimpleName() + "]");
            if (screen.findViewById(android.R.id.list) instanceof ListView) {
                ListView list = screen.findViewById(android.R.id.list);
                int picked = -1;
                for (int i = 0; i < list.getCount(); i++) {
                    System.out.println("  " + (i + 1) + ". " + list.getItemAtPosition(i));
                    // The match ignores case; if several items match, the last one wins.
                    if (list.getItemAtPosition(i).toString().equalsIgnoreCase(eventName)) {
                        picked = i;
                    }
                }
                if (picked < 0) {
                    System.out.println("No event named \"" + eventName + "\"; pass one of the above with -Devent=NAME.");
                    return;
                }
                System.out.println("  picked: " + list.getItemAtPosition(picked));
                shadowOf(list).performItemClick(picked);
            } else if (!screen.isFinishing()) {
                ViewGroup content = screen.findViewById(android.R.id.content);
                System.out.println("  " + ((TextView) content.getChildAt(0)).getText());
                return;
            } else {
                System.out.println("  passed");
            }
            // Returns the screen's result code and intent under the original request, so the start
            // activity decides what to start next.
            shadowOf(app).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        ImageButton splash = app.findViewById(R.id.splashscreenButton);
        // Maps the drawable back to its resource id and prints the entry name, for example
        // splash_harbour.
        int splashId = shadowOf(splash.getDrawable()).getCreatedFromResId();
        System.out.println("[Splash] " + context.getResources().getResourceEntryName(splashId));
    }
}
