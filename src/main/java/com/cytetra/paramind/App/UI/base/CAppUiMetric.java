/*
 * Converts between dp and px by the system display density, rounding to the nearest whole number.
 */
package com.cytetra.paramind.App.UI.base;

import android.content.res.Resources;

/**
 * dp/px conversion with the system display density.
 */
public class CAppUiMetric {

    public static int dpToPx(int dp) {
        // With density 2.75, 10 dp gives 27.5, which rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
