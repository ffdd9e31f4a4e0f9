/*
 * Reads the display's width and height in pixels from the context's resource metrics and returns
 * them together as one immutable pair of final fields.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.util.DisplayMetrics;

/** The size of the screen in pixels. */
class ScreenTool {

    static class Size {
        final int width;
        final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
