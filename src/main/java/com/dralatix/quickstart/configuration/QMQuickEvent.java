/*
 * Builds one event from a settings JSON object: it reads the id, uuid, short name, splash resource
 * name and style, opens a database named from the id, and turns each entry of the components array
 * into a component keyed by its name, in array order. Each component and the QuickEventComponent
 * get this object while it is still being built, so they see only the fields assigned before them.
 * The QMContext, locale managers and data update manager belong to this event alone. reset deletes
 * the event's database file and clears the multi-event manager's current id when that id is this
 * event's.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dralatix.conference.events.QMEventsComponent;
import com.dralatix.conference.logon.QMLogonComponent;
import com.dralatix.core.QMContext;
import com.dralatix.core.conference.container.QMContainerComponent;
import com.dralatix.core.dagger.subcomponents.QuickEventComponent;
import com.dralatix.quickstart.database.QMDatabaseManager;
import com.dralatix.quickstart.localization.Localer;
import com.dralatix.quickstart.localization.QMEventLocaleManager;
import com.dralatix.utility.DrawableUtility;
import com.dralatix.utility.TextUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event of the container app, with its components, database and style.
 */
public class QMQuickEvent {

    private final Context mContext;
    private final QMMultiEventManager mMultiEventManager;
    private final String mAppId;
    private final String mAppUuid;
    private final String mAppShortName;
    private final String mSplash;
    private final Map<String, QMComponent> mComponentsByName = new LinkedHashMap<>();
    private final QMContext mQMContext = new QMContext();
    private final QMEventLocaleManager mLocaleManager = new QMEventLocaleManager();
    private final Localer mLocaler = new Localer();
    private final QMDataUpdateManager mDataUpdateManager = new QMDataUpdateManager();
    private final QMDatabaseManager mDatabaseManager;
    private final QuickEventComponent mQuickEventComponent;
    private final QMStyleSheet mStyleSheet;

    /**
     * A missing key or a value of the wrong type throws JSONException out of the constructor.
     * Style and database manager are set before the components are created, and
     * QuickEventComponent is made last, after the map is filled.
     */
    QMQuickEvent(Context context, QMMultiEventManager multiEventManager, JSONObject settings) throws JSONException {
        mContext = context;
        mMultiEventManager = multiEventManager;
        mAppId = settings.getString("appId");
        mAppUuid = settings.getString("uuid");
        mAppShortName = settings.getString("shortName");
        mSplash = settings.getString("splash");
        mStyleSheet = new QMStyleSheet(settings.getJSONObject("style"));
        mDatabaseManager = new QMDatabaseManager(context, mAppId);
        JSONArray components = settings.getJSONArray("components");
        for (int i = 0; i < components.length(); i++) {
            JSONObject component = components.getJSONObject(i);
            String name = component.getString("name");
            // A duplicate name replaces the earlier component but keeps the first one's position,
            // since re-inserting a key does not change a LinkedHashMap's order.
            mComponentsByName.put(name, createComponent(name, component));
        }
        mQuickEventComponent = new QuickEventComponent(this);
    }

    /**
     * Chooses the class by exact name match: the container, events and logon names get their own
     * types, and any other name gets a plain QMComponent with the same settings.
     */
    private QMComponent createComponent(String name, JSONObject settings) throws JSONException {
        if (name.equals(QMContainerComponent.getComponentName())) {
            return new QMContainerComponent(this, settings);
        } else if (name.equals(QMEventsComponent.COMPONENT_NAME)) {
            return new QMEventsComponent(this, settings);
        } else if (name.equals(QMLogonComponent.COMPONENT_NAME)) {
            return new QMLogonComponent(this, settings);
        }
        return new QMComponent(this, settings);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppUuid() {
        return mAppUuid;
    }

    public String getAppShortName() {
        return mAppShortName;
    }

    public Drawable getSplash() {
        // Looks the splash name up as a drawable resource of the app package. With default 0, an
        // empty or unknown name gives null, and a new drawable is built on each call.
        return DrawableUtility.getDrawable(mContext, mSplash, 0, mQMContext);
    }

    public Map<String, QMComponent> getQMComponentsByName() {
        // Returns the live map rather than a copy, so a caller's changes alter this event's
        // components.
        return mComponentsByName;
    }

    public QMContext getQMContext() {
        return mQMContext;
    }

    public QMEventLocaleManager getQMEventLocaleManager() {
        return mLocaleManager;
    }

    public Localer getLocaler() {
        return mLocaler;
    }

    public QMDataUpdateManager getDataUpdateManager() {
        return mDataUpdateManager;
    }

    public QMDatabaseManager getDatabaseManager() {
        return mDatabaseManager;
    }

    public QuickEventComponent getQuickEventComponent() {
        return mQuickEventComponent;
    }

    public QMStyleSheet getStyleSheet() {
        return mStyleSheet;
    }

    /**
     * Forgets the event's data and, when it is the current event, leaves no event current.
     */
    public void reset() {
        // Closes the helper first so its open connection does not hold the file while it is
        // deleted; a later getWritableDatabase opens a fresh file and runs onCreate again.
        mDatabaseManager.close();
        mContext.deleteDatabase(mDatabaseManager.getDatabaseName());
        // A null current id simply fails to match, since TextUtils.equals accepts null.
        if (TextUtility.equals(mAppId, mMultiEventManager.getCurrentQuickEventId())) {
            mMultiEventManager.setCurrentQuickEventId(null);
        }
    }
}
