/*
 * Agenda component of a quick event. It is built from the component's settings JSON and creates an
 * EventDAO over that quick event's database manager.
 */
package com.dralatix.conference.events;

import com.dralatix.conference.events.dao.EventDAO;
import com.dralatix.core.dagger.subcomponents.QuickEventComponent;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event's agenda.
 */
public class QMEventsComponent extends QMComponent {

    public static final String COMPONENT_NAME = "events";

    private final EventDAO mEventDAO;

    public QMEventsComponent(QMQuickEvent quickEvent, JSONObject settings) throws JSONException {
        super(quickEvent, settings);
        // The DAO shares the quick event's database manager, so it reads from that event's
        // database.
        mEventDAO = new EventDAO(quickEvent.getDatabaseManager());
    }

    public EventDAO getEventDAO() {
        return mEventDAO;
    }

    /**
     * Delegates to the owning quick event, so every component of one event returns the same
     * provider.
     */
    public QuickEventComponent getQuickEventComponent() {
        return getQMQuickEvent().getQuickEventComponent();
    }
}
