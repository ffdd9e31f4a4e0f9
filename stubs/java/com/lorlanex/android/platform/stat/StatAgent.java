/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: records statistics events (to the log). */
package com.lorlanex.android.platform.stat;

import android.content.Context;
import android.util.Log;

public class StatAgent {
    private static final String TAG = "StatAgent";
    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId + " channel=" + channel);
    }

    public static void onEvent(Context context, String page, String label, long id, String name) {
        Log.i(TAG, "event " + page + "/" + label + " id=" + id + " name=" + name + " channel=" + channel);
    }

    public static void onEnterLiveRoom(Context context, String page, Number lessonId, String lessonName,
            Number secondCategoryId, String secondCategoryName, Number categoryId, String categoryName,
            Number teacherId, String teacherName, int subscribed, String from, boolean summit, boolean free) {
        Log.i(TAG, "enter live room " + lessonId + " " + lessonName + " from " + page + " category="
                + categoryId + "/" + secondCategoryId + " teacher=" + teacherId + " subscribed=" + subscribed
                + " summit=" + summit + " free=" + free + " channel=" + channel);
    }
}
