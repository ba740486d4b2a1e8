/*
 * Holds the navigation colours and text size, parsed once from an event's style JSON, and hands
 * out a light sans-serif typeface.
 */
package com.dralatix.quickstart.configuration;

import android.graphics.Color;
import android.graphics.Typeface;

import org.json.JSONException;
import org.json.JSONObject;

public class QMStyleSheet {

    private final int mNavigationBackgroundColor;
    private final int mNavigationTextColor;
    private final float mDefaultNavigationTextSize;

    /**
     * Color.parseColor turns a string such as "#1A2B3C" into an int and throws
     * IllegalArgumentException on a malformed one; a missing key throws JSONException.
     */
    QMStyleSheet(JSONObject style) throws JSONException {
        mNavigationBackgroundColor = Color.parseColor(style.getString("navigationBackgroundColor"));
        mNavigationTextColor = Color.parseColor(style.getString("navigationTextColor"));
        mDefaultNavigationTextSize = (float) style.getDouble("navigationTextSize");
    }

    public int getNavigationBackgroundColor() {
        return mNavigationBackgroundColor;
    }

    public int getNavigationTextColor() {
        return mNavigationTextColor;
    }

    public float getDefaultNavigationTextSize() {
        return mDefaultNavigationTextSize;
    }

    public Typeface getSansSerifLightTypeface() {
        // Asks Typeface for a new instance on each call rather than keeping one.
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
