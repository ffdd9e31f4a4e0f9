/* Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), not served: writes to the Android log. */
package com.tencent.mars.xlog;

public class Log {
    /**
     * Goes to logcat here; xlog writes its own log files.
     */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
