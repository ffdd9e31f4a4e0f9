package com.lorlanex.android.tiku.ui.browse.interceptor;

import android.content.Context;
import android.webkit.WebView;

/** Handles some of the links a web page opens itself instead of loading them. */
public interface WebInterceptor {

    /** Whether {@code url} was handled (and must not be loaded). */
    boolean intercept(Context context, WebView view, String url);
}
