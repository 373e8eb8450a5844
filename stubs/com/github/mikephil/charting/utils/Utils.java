// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry; a renderer):
// unit conversions.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
