/*
 * Answers whether the device has a network connection by handing the question to
 * NetUtils.isNetConnected.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.tiku.utils.connetion.NetUtils;

/** Whether a network is available. */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetUtils.isNetConnected(context);
    }
}
