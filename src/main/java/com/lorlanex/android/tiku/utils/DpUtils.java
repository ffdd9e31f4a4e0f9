/*
 * Turns dp into rounded pixel counts and gives the status bar height in pixels.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** dp to px (rounded), and the status bar height. */
public class DpUtils {

    public static int dp2px(Resources resources, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.625
        // is 26.25, plus 0.5 is 26.75, cast to 26.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dp2px(context.getResources(), dp);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the system dimen is not found (id 0), it falls back to 24 dp, e.g. 72 px at density
        // 3.
        return id > 0 ? resources.getDimensionPixelSize(id) : dp2px(resources, 24);
    }
}
