package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.text.TextUtils;

/** The distribution channel: the CHANNEL meta-data, else "official". */
public class ChannelUtils {

    public static String getChannel(Context context) {
        // A missing or empty CHANNEL both give "official". A numeric value comes back as its
        // digits.
        String channel = Manifest.MetaData.getString(context, "CHANNEL");
        return TextUtils.isEmpty(channel) ? "official" : channel;
    }
}
