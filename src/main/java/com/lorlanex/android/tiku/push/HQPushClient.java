/*
 * Keeps the bound user id and the subscribed topics in private shared preferences of the
 * application context, so every caller sees the same store. PushMessageHandler reads both to
 * filter incoming messages.
 */
package com.lorlanex.android.tiku.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** The device's push registration: the user it is bound to and the topics it subscribes (kept locally). */
public class HQPushClient {
    private static final String PREFS = "hq_push_client";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void bindUserId(Context context, int userId) {
        prefs(context).edit().putInt("uid", userId).apply();
    }

    public static int getBoundUserId(Context context) {
        // 0 means no user is bound.
        return prefs(context).getInt("uid", 0);
    }

    public static synchronized void subscribeTopic(Context context, String topic) {
        // Copied first because the set from getStringSet must not be modified. The method is
        // synchronized so that two concurrent subscribes in this process don't lose a topic.
        Set<String> topics = new HashSet<>(getTopics(context));
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
    }

    public static Set<String> getTopics(Context context) {
        return prefs(context).getStringSet("topics", new HashSet<String>());
    }

    public static synchronized void clearSubscriptions(Context context) {
        prefs(context).edit().remove("topics").apply();
    }
}
