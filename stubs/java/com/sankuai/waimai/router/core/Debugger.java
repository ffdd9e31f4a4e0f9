/* Stand-in for WMRouter (com.sankuai.waimai.router), not served: the router's logging switches and logger. */
package com.sankuai.waimai.router.core;

import android.util.Log;

public final class Debugger {
    /** Receives the router's errors. */
    public abstract static class Logger {
        protected abstract void a(Throwable e);
    }

    private static final String TAG = "WMRouter";
    private static Logger logger;
    private static boolean logEnabled;
    private static boolean debug;

    private Debugger() {
    }

    public static synchronized void a(Logger l) {
        logger = l;
    }

    /** Debug mode: every routed request is logged as well. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    public static void b(boolean enabled) {
        logEnabled = enabled;
    }

    static void info(String message) {
        if (logEnabled && debug) {
            Log.d(TAG, message);
        }
    }

    public static void error(Throwable e) {
        Logger l;
        synchronized (Debugger.class) {
            l = logger;
        }
        if (l != null && logEnabled) {
            l.a(e);
        } else {
            Log.w(TAG, e.getMessage());
        }
    }
}
