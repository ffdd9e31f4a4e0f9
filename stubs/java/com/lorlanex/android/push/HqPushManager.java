/* Stand-in for the maker's push module (com.lorlanex.android.push), not served: keeps the device registration and the handler; this build has no push channel, so no message ever arrives. */
package com.lorlanex.android.push;

import android.content.Context;

import java.util.concurrent.Executor;

public final class HqPushManager {

    /** Receives the payload of each push message. */
    public interface MessageHandler {
        void handleMessage(Context context, String payload);
    }

    private static final HqPushManager INSTANCE = new HqPushManager();

    private MessageHandler handler;

    private HqPushManager() {
    }

    public static HqPushManager c() {
        return INSTANCE;
    }

    public void a(Context context, String deviceId, String appVersion, String appId, Executor executor) {
        HqPushLog.log("push registered: app " + appId + " " + appVersion + ", device " + deviceId + " (no push channel in this build)");
    }

    public void a(MessageHandler handler) {
        this.handler = handler;
    }
}
