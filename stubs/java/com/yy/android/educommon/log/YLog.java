/* Stand-in for the maker's common module (com.yy.android.educommon), not served: logging tagged by the caller's class. */
package com.yy.android.educommon.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The first argument names the tag: a String is used as is, any other object gives its class's simple name. */
public class YLog {

    private static String tag(Object who) {
        if (who instanceof String) {
            return ((String) who).isEmpty() ? "YLog" : (String) who;
        }
        if (who == null) {
            return "YLog";
        }
        String name = who.getClass().getSimpleName();
        return name.isEmpty() ? who.getClass().getName() : name;
    }

    public static void debug(Object who, String msg) {
        Log.d(tag(who), msg);
    }

    public static void debug(Object who, String format, Object... args) {
        Log.d(tag(who), String.format(format, args));
    }

    public static void info(Object who, String msg) {
        Log.i(tag(who), msg);
    }

    public static void info(Object who, String format, Object... args) {
        Log.i(tag(who), String.format(format, args));
    }

    public static void warn(Object who, String msg) {
        Log.w(tag(who), msg);
    }

    public static void error(Object who, String msg) {
        Log.e(tag(who), msg);
    }

    public static void error(Object who, Throwable t) {
        Log.e(tag(who), String.valueOf(t), t);
    }

    public static void error(Object who, String msg, Throwable t) {
        Log.e(tag(who), msg, t);
    }

    public static void exception(Object who, Throwable t) {
        error(who, t);
    }

    public static void logException(Object who, Throwable t) {
        error(who, t);
    }

    /** Warning. */
    public static void d(Object who, String msg, Throwable t) {
        Log.w(tag(who), msg, t);
    }

    /** Whether log file names carry the app id. */
    public static boolean hasAppIdInFileName() {
        return true;
    }

    public static String getLogFileName(Date date) {
        return "ylog-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) + ".txt";
    }

    public static String getLogFileName(String appId, Date date) {
        return "ylog-" + appId + "-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) + ".txt";
    }
}
