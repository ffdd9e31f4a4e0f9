package com.lorlanex.android.tiku.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Durations and class times as the lists and players show them (times in milliseconds). */
public class DateUtils {

    /** "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String generateTime(long millis) {
        // Negative input counts as 0, and hours are not wrapped. For example, 3,725,000 ms gives
        // "01:02:05", 65,000 ms gives "01:05" and 25 hours gives "25:00:00".
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** "MM-dd HH:mm-HH:mm", with the end's date too when it falls on another day. */
    public static String getClassDuration(long start, long end) {
        // The Calendars serve only sameDate, in the default time zone like the formats. For
        // example, "05-01 09:00-10:30", or "05-01 23:00-05-02 01:00" across midnight.
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(start);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(end);
        String begin = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(start));
        String finish = new SimpleDateFormat(sameDate(s, e) ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(new Date(end));
        return begin + "-" + finish;
    }

    /** "yyyy.MM.dd-yyyy.MM.dd". */
    public static String getClassDurationNew(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        return format.format(new Date(start)) + "-" + format.format(new Date(end));
    }

    /**
     * Compares year and day of year in each Calendar's own zone, so Dec 31 and Jan 1 differ.
     */
    public static boolean sameDate(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
