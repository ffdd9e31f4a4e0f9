package com.lorlanex.android.tiku.redirect;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlanex.android.tiku.router.TikuUriHandler;
import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * App links whose host names a router path, with no path of their own ("scheme://messageCenter",
 * "scheme://pagerBrief?intent_paper_id=1"; "scheme://home/tab" is AppRedirecter's):
 * routed to that screen with the query parameters as text extras, plus "from", "fromId", "tag" and "box".
 */
public class RedirectManager {
    private static final RedirectManager INSTANCE = new RedirectManager();

    public static RedirectManager getInstance() {
        return INSTANCE;
    }

    /** Routes the link when its host is a router path; returns whether it did. */
    public boolean redirect(Context context, String url, String from, String fromId, String tag, String box) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host) || !TextUtils.isEmpty(uri.getPath()) || !TikuUriHandler.isRoute("/" + host)) {
            return false;
        }
        DefaultUriRequest request = new DefaultUriRequest(context, "/" + host);
        for (String name : uri.getQueryParameterNames()) {
            // Every query value goes on as text, e.g. intent_paper_id=1 as "1". A repeated name
            // keeps only its first value.
            request.putExtra(name, uri.getQueryParameter(name));
        }
        // These are put after the query, so when not null they override query parameters of the
        // same name.
        putIfSet(request, "from", from);
        putIfSet(request, "fromId", fromId);
        putIfSet(request, "tag", tag);
        putIfSet(request, "box", box);
        request.start();
        return true;
    }

    private static void putIfSet(DefaultUriRequest request, String key, String value) {
        if (value != null) {
            request.putExtra(key, value);
        }
    }
}
