/*
 * Writes Android log lines at each level, choosing the tag through tag(): the one-argument forms
 * use the fixed tag, while the forms taking a caller object resolve it.
 */
package com.lorlanex.android.tiku.utils;

import android.util.Log;

/** Log lines tagged by the caller: a String tag is used as is, any other object gives its class's simple name. */
public class LogUtils {
    private static final String TAG = "tiku";

    /**
     * A String is the tag itself, null gets the fixed tag, and any other object gives its class's
     * simple name, or the full class name when that is empty, as for anonymous classes.
     */
    private static String tag(Object who) {
        if (who instanceof String) {
            return (String) who;
        }
        if (who == null) {
            return TAG;
        }
        String name = who.getClass().getSimpleName();
        return name.isEmpty() ? who.getClass().getName() : name;
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(Object who, String msg) {
        Log.d(tag(who), String.valueOf(msg));
    }

    /** Debug line for a long text: logged in pieces of at most 3000 characters. */
    public static void dString(Object who, String msg) {
        String text = String.valueOf(msg);
        // Each pass logs characters i up to i+3000, so 7000 characters go out as 3000, 3000 and
        // 1000; an empty text logs nothing, while null becomes the four-letter text null.
        for (int i = 0; i < text.length(); i += 3000) {
            Log.d(tag(who), text.substring(i, Math.min(text.length(), i + 3000)));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(Object who, String msg) {
        Log.i(tag(who), String.valueOf(msg));
    }

    public static void v(Object who, String msg) {
        Log.v(tag(who), String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(Object who, String msg) {
        Log.w(tag(who), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Object who, String msg) {
        Log.e(tag(who), String.valueOf(msg));
    }

    public static void e(Object who, String msg, Throwable tr) {
        Log.e(tag(who), String.valueOf(msg), tr);
    }
}
