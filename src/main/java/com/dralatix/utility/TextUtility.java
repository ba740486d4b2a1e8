/*
 * Null-tolerant wrappers over Android text helpers: the empty and equality checks accept null, and
 * the TextView setters do nothing on a null view.
 */
package com.dralatix.utility;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

public class TextUtility {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Two nulls count as equal; null and "" do not.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static void setText(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Size is in scaled pixels.
     */
    public static void setTextStyle(TextView textView, float size, int color, Typeface typeface) {
        if (textView != null) {
            textView.setTextSize(size);
            textView.setTextColor(color);
            textView.setTypeface(typeface);
        }
    }
}
