/*
 * Formats the time left until a millisecond deadline, and date ranges, as text. split() turns the
 * remaining time into days, hours, minutes and seconds; getLessTime renders these as HTML and the
 * material-group method as a coloured span. The two date methods format with the China locale.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Remaining times and report periods as text. */
public class TimeStringUtil {

    private static long[] split(long endTimeMillis) {
        // A deadline already passed counts as 0 seconds; 90061 s left splits into 1 day, 1 h, 1
        // min and 1 s.
        long left = Math.max(0, endTimeMillis - System.currentTimeMillis()) / 1000;
        return new long[]{left / 86400, (left % 86400) / 3600, (left % 3600) / 60, left % 60};
    }

    /** The time left until endTime (ms) as HTML, numbers in red: "1天2小时3分4秒". */
    public static String getLessTime(long endTime) {
        long[] p = split(endTime);
        String[] units = {"天", "小时", "分", "秒"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < p.length; i++) {
            // Days appear only when above zero, while hours, minutes and seconds always appear, so
            // 3725 s gives 1, 2 and 5, each in its font tag followed by its unit.
            if (p[i] > 0 || i > 0 || sb.length() > 0) {
                if (i == 0 && p[i] == 0) {
                    continue;
                }
                sb.append("<font color=\"#FF6C4A\">").append(p[i]).append("</font>").append(units[i]);
            }
        }
        return sb.toString();
    }

    /** The year of the date, e.g. "2024". */
    public static String getTimeYear(Date date) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(date);
    }

    /** From the date to today, e.g. "05.01-05.08". */
    public static String getTimeInterval(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.CHINA);
        return format.format(date) + "-" + format.format(new Date());
    }

    /** prefix + "HH:mm:ss" left until endTimeMillis, the time in the given colour. */
    public static SpannableStringBuilder getMaterialGroupLessTimeSpannableStringBuilder(Context context, String prefix,
                                                                                        int color, long endTimeMillis) {
        long[] p = split(endTimeMillis);
        // Days fold into hours, so 90061 s left reads 25:01:01.
        long hours = p[0] * 24 + p[1];
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, p[2], p[3]);
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix == null ? "" : prefix);
        int start = builder.length();
        builder.append(time);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
