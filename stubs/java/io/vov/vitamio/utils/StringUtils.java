/* Stand-in for Vitamio's utils (io.vov.vitamio.utils), not served: formats a play time. */
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {
    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String a(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
