package com.lorlanex.android.tiku.utils;

import android.content.Context;

/** The device id and a description of the device for feedback. */
public class DeviceUtils {

    /**
     * The same id as DeviceInfo's, stable until the app's data is cleared.
     */
    public static String getDeviceId(Context context) {
        return DeviceInfo.getInstance(context).devId;
    }

    /** The device's id, model, OS and screen as JSON. */
    public static String collectDeviceInfo(Context context) {
        return DeviceInfo.getInstance(context).toJson();
    }
}
