/* Stand-in for the maker's live-class module (com.lorlanex.android.liveplatform), not served: the times a live room opens and closes. */
package com.lorlanex.android.liveplatform;

public final class LiveTimeUtils {
    /** A live room opens this long before the class starts. */
    private static final long ENTER_AHEAD_MILLIS = 30 * 60 * 1000L;

    private LiveTimeUtils() {
    }

    /** Milliseconds since the epoch; a value below 1e11 (1e11 ms is in 1973) is taken as seconds. */
    private static long toMillis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    /** When the room of a class starting at startTime opens (ms). */
    public static long getLiveStartTime(long startTime) {
        return toMillis(startTime) - ENTER_AHEAD_MILLIS;
    }

    /** When the room of a class ending at endTime closes (ms). */
    public static long getLiveEndTime(long endTime) {
        return toMillis(endTime);
    }
}
