package com.dralatix.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dralatix.core.QMContext;

public class DrawableUtility {

    /**
     * The app's drawable with the given resource name, else the default resource; null when
     * neither is there.
     */
    public static Drawable getDrawable(Context context, String name, int defaultResId, QMContext qmContext) {
        int resId = TextUtility.isEmpty(name) ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            resId = defaultResId;
        }
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }
}
