package com.dralatix.utility;

import android.graphics.Color;

public class BitmapDrawableUtility {

    /**
     * The colour made darker by the given percent, alpha kept: 30 leaves 70% of each channel.
     */
    public static int getPressedColorByPercentage(int color, int percentage) {
        float factor = (100 - percentage) / 100f;
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }
}
