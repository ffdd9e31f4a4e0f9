/* Stand-in for the maker's DNS module (com.zaltenex.android.hqdns), not served: where the module's log lines go. */
package com.zaltenex.android.hqdns;

public final class DnsLog {

    public interface ILog {
        void i(String tag, String message);

        void e(String message, Throwable throwable);
    }

    private static volatile ILog logger;

    private DnsLog() {
    }

    public static void a(ILog log) {
        logger = log;
    }

    static void i(String message) {
        ILog l = logger;
        if (l != null) {
            l.i("HQDns", message);
        }
    }

    static void e(String message, Throwable throwable) {
        ILog l = logger;
        if (l != null) {
            l.e(message, throwable);
        }
    }
}
