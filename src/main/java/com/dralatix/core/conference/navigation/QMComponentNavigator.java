/*
 * Builds qmlink deep-link URIs that point to an object inside one component of the navigator's
 * quick event.
 */
package com.dralatix.core.conference.navigation;

import android.net.Uri;

import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

public class QMComponentNavigator {

    private final QMQuickEvent mQuickEvent;

    public QMComponentNavigator(QMQuickEvent quickEvent) {
        mQuickEvent = quickEvent;
    }

    /**
     * qmlink://component/&lt;component&gt;/&lt;objectId&gt;/?uuid=&lt;event uuid&gt;, the form that
     * push deep links take too.
     */
    public Uri createDeepLinkUri(QMComponent component, String objectId) {
        return Uri.parse("qmlink://component/" + component.getComponentId() + "/" + objectId
                + "/?uuid=" + mQuickEvent.getAppUuid());
    }
}
