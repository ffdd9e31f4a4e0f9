package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;

/** Plain string values in the app's default preferences. */
public class SpUtils {

    public static void putString(Context context, String key, String value) {
        // Writes to the private "sp_utils" file in the background via apply().
        context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
