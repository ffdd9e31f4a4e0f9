package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.push.HQPushClient;

/** Turning push on (registering the device again) and off (no handler, no bound user). */
public class PushUtils {

    public static void register(Context context) {
        TikuApp.getInstance().restartPush();
    }

    /**
     * Binds user id 0 after passing a null handler. register() turns push back on through
     * TikuApp.restartPush().
     */
    public static void unregister(Context context) {
        HqPushManager.c().a((HqPushManager.MessageHandler) null);
        HQPushClient.bindUserId(context, 0);
    }
}
