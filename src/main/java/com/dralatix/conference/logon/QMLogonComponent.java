/*
 * Logon component whose settings JSON may switch on fingerprint logon. When it is on, the
 * component hands out a details fragment that carries the caller's bundle.
 */
package com.dralatix.conference.logon;

import android.os.Bundle;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class QMLogonComponent extends QMComponent {

    public static final String COMPONENT_NAME = "logon";

    private final boolean mFingerprintLogon;

    public QMLogonComponent(QMQuickEvent quickEvent, JSONObject settings) throws JSONException {
        super(quickEvent, settings);
        // optBoolean gives false when the key is missing, so fingerprint logon is off by default.
        mFingerprintLogon = settings.optBoolean("fingerprint");
    }

    /**
     * The fingerprint details fragment, with the given details as arguments, or null when the
     * event has no fingerprint logon.
     */
    public QMFragment getFingerprintDetailFragment(Bundle details) {
        // Callers must handle null here.
        if (!mFingerprintLogon) {
            return null;
        }
        // A new plain QMFragment is made on each call, with the details bundle as its arguments.
        QMFragment fragment = new QMFragment();
        fragment.setArguments(details);
        return fragment;
    }
}
