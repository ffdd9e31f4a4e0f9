package com.lorlanex.android.tiku.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.utils.AppRedirecter;

/** The picture shown on the splash screen of an exam category, and its link. */
public class SplashBanner {

    public String path;
    public String url;

    /**
     * Opens the url passed in, not the field url. Returns false when the context or that url is
     * missing, else AppRedirecter's result.
     */
    public boolean jump(Context context, String url, String from, String fromId, String tag) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return AppRedirecter.redirect(context, url, from, fromId, tag, null);
    }
}
