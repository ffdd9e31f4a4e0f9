/*
 * Keeps a per-course shared flag in a private preferences file, keyed by the course id as text
 * with the value true.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Which recommended courses the user has shared (kept in SharedPreferences). */
public class ShareCoursUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("shared_courses", Context.MODE_PRIVATE);
    }

    public static boolean isCourseIdShared(Context context, int courseId) {
        return prefs(context).getBoolean(String.valueOf(courseId), false);
    }

    public static void saveSharedCourseId(Context context, int courseId) {
        // apply writes in the background; a course never saved reads as false.
        prefs(context).edit().putBoolean(String.valueOf(courseId), true).apply();
    }
}
