/*
 * Provider for one quick event that looks up its my-schedule and quick-meetings components by name
 * and owns one QMComponentNavigator for building that event's deep links.
 */
package com.dralatix.core.dagger.subcomponents;

import com.dralatix.core.conference.navigation.QMComponentNavigator;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * What one quick event provides to its screens.
 */
public class QuickEventComponent {

    private final QMQuickEvent mQuickEvent;
    private final QMComponentNavigator mComponentNavigator;

    public QuickEventComponent(QMQuickEvent quickEvent) {
        mQuickEvent = quickEvent;
        // One navigator per instance, bound to this quick event, so its links carry this event's
        // uuid.
        mComponentNavigator = new QMComponentNavigator(quickEvent);
    }

    public QMComponent getMyScheduleComponent() {
        // The key must match the name under which the event's settings register the component.
        return mQuickEvent.getQMComponentsByName().get("myschedule");
    }

    public QMComponent getQuickMeetingsComponent() {
        return mQuickEvent.getQMComponentsByName().get("quickmeetings");
    }

    public QMComponentNavigator getComponentNavigator() {
        return mComponentNavigator;
    }
}
