/* Stand-in for the maker's whiteboard module (com.zaltenex.whiteboard), not served: dp to px and the status bar height. */
package com.zaltenex.whiteboard;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The status bar height in px. */
    public static int c(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : dip2px(context, 24);
    }
}
