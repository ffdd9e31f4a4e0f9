/* Stand-in for the maker's live-class SDK (com.zaltenex.ghost), not served: dp to px conversion. */
package com.zaltenex.ghost.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
