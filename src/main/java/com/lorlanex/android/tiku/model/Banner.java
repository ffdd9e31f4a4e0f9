package com.lorlanex.android.tiku.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.utils.AppRedirecter;

/** An advertisement picture and where tapping it leads. */
public class Banner {

    public long id;
    public String path;
    public String url;
    public String description;

    /** True when there is a picture to show. */
    public boolean isAvailable() {
        // isEmpty covers both a null path and an empty one.
        return !TextUtils.isEmpty(path);
    }

    /** Opens the banner's link; from/fromId/tag say where it was tapped. */
    public static boolean jumpByBanner(Context context, Banner banner, String from, String fromId, String tag) {
        // Returns false when there is no link, so the caller can tell that nothing opened.
        if (context == null || banner == null || TextUtils.isEmpty(banner.url)) {
            return false;
        }
        return AppRedirecter.redirect(context, banner.url, from, fromId, tag, null);
    }
}
