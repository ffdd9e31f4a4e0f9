/*
 * Collects this device's details once per process into a shared instance: an id generated the
 * first time and then read back from SharedPreferences, plus model, brand, OS version and screen
 * size, serialised as JSON by toJson.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** This device: a stable id kept in SharedPreferences, and its model, OS and screen. */
public class DeviceInfo {
    private static DeviceInfo instance;

    public final String devId;
    private final String model;
    private final String brand;
    private final String osVersion;
    private final int screenWidth;
    private final int screenHeight;

    private DeviceInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = sp.getString("dev_id", null);
        // The id is made only when none is stored, so it lasts until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("dev_id", id).apply();
        }
        devId = id;
        model = Build.MODEL;
        brand = Build.BRAND;
        osVersion = Build.VERSION.RELEASE;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen size is read once at construction and not updated later, for example after
        // rotation.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the instance holds no screen's context.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String toJson() {
        try {
            return new JSONObject()
                    .put("devId", devId)
                    .put("model", model)
                    .put("brand", brand)
                    .put("os", "android")
                    .put("osVersion", osVersion)
                    .put("screen", screenWidth + "x" + screenHeight)
                    .toString();
        } catch (JSONException e) {
            // Falls back to an empty object if building the JSON throws.
            return "{}";
        }
    }
}
