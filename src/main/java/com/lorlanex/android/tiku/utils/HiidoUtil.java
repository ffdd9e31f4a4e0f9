package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.platform.stat.StatAgent;

/** Statistics events (the Hiido event ids), recorded through the statistics agent. */
public class HiidoUtil {

    /**
     * Every id gets the "hiido:" prefix, so "login" is recorded as "hiido:login".
     */
    public static void onEvent(Context context, String eventId) {
        StatAgent.onEvent(context, "hiido:" + eventId);
    }
}
