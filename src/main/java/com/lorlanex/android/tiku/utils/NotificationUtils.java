/*
 * Registers the app's message channel and hands out the system notification manager that both it
 * and callers use.
 */
package com.lorlanex.android.tiku.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The app's notification channels and its notification manager. */
public class NotificationUtils {
    /** Messages and reminders pushed to the user. */
    public static final String CHANNEL_MESSAGE = "tiku_message_push_channel";

    public static void createChannels(Context context) {
        // Channels exist only from Android 8.0 (API 26); below that nothing is created and
        // notifications need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_MESSAGE, "消息提醒",
                    NotificationManager.IMPORTANCE_HIGH);
            get(context).createNotificationChannel(channel);
        }
    }

    public static NotificationManager get(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
