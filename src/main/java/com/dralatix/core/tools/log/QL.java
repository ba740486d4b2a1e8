/*
 * Thin wrapper over android.util.Log that tags each message with the caller's simple class name.
 */
package com.dralatix.core.tools.log;

import android.util.Log;

import com.dralatix.core.QMContext;

/**
 * Logging front: QL.with(qmContext, this).w("...") logs under the caller's class name.
 */
public class QL {

    private final String mTag;

    private QL(String tag) {
        mTag = tag;
    }

    public static QL with(QMContext qmContext, Object caller) {
        // The tag comes from the caller's runtime class, so a subclass logs under its own name.
        return new QL(caller.getClass().getSimpleName());
    }

    public void w(String message) {
        // String.valueOf turns a null message into the text null instead of passing null to Log.
        Log.w(mTag, String.valueOf(message));
    }

    public void e(String message) {
        Log.e(mTag, String.valueOf(message));
    }
}
