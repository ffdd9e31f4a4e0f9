/* Stand-in for the maker's push module (com.lorlanex.android.push), not served: where the module's log lines go. */
package com.lorlanex.android.push;

public final class HqPushLog {

    public interface ILog {
        void log(String message);

        void log(String message, Throwable tr);
    }

    private static volatile ILog logger;

    private HqPushLog() {
    }

    public static void a(ILog log) {
        logger = log;
    }

    static void log(String message) {
        ILog l = logger;
        if (l != null) {
            l.log(message);
        }
    }
}
