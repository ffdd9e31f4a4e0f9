package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.lorlanex.android.tiku.TikuApp;

/** The app's version, user agent, protocol page and top screen. */
public class AppUtils {

    public static String getVersionName(Context context) {
        return Manifest.getVersionName(context);
    }

    /** "tiku/<version> (Android <release>; <model>) <appId>", after the system agent when withSystemAgent. */
    public static String getUserAgent(Context context, boolean withSystemAgent) {
        String agent = "tiku/" + getVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ") " + Manifest.getAppId(context);
        // The "http.agent" property may be null. Then only the app part is returned, even when
        // withSystemAgent is set.
        String system = System.getProperty("http.agent");
        return withSystemAgent && system != null ? system + " " + agent : agent;
    }

    public static String getUserProtocolUrl(Context context) {
        // The context is unused; the page is always the bundled asset.
        return "file:///android_asset/user_protocol.html";
    }

    /** The canonical class name of the screen on top, or null when none is open. */
    public static String getTopActivity(Context context) {
        TikuApp app = TikuApp.getInstance();
        Activity top = app == null ? null : app.getTopActivity();
        // getCanonicalName returns null for anonymous and local classes, so null can also mean
        // such a screen is on top.
        return top == null ? null : top.getClass().getCanonicalName();
    }
}
