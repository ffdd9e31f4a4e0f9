package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.sankuai.waimai.router.common.DefaultUriRequest;

/** Opens a link: web links in the browser screen, app links through AppRedirecter, paths through the router. */
public class RouterUtils {

    public static void navigate(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Checked in order and case-sensitively: http(s) links first, then paths starting with
        // "/", then AppRedirecter. A link none of them opens is only logged.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            BrowseActivity.openUrl(context, url);
        } else if (url.startsWith("/")) {
            new DefaultUriRequest(context, url).start();
        } else if (!AppRedirecter.redirect(context, url, null, null, null, null)) {
            LogUtils.w("RouterUtils", "cannot open " + url);
        }
    }
}
