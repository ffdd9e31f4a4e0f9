/*
 * Keeps one eagerly built list of link interceptors and asks them in insertion order whether they
 * handle a URL. The first one that returns true ends the search.
 */
package com.lorlanex.android.tiku.ui.browse;

import android.content.Context;
import android.webkit.WebView;

import com.lorlanex.android.tiku.ui.browse.interceptor.AppShareInterceptor;
import com.lorlanex.android.tiku.ui.browse.interceptor.WebInterceptor;

import java.util.ArrayList;
import java.util.List;

/** The web link interceptors of the browse pages, asked in turn until one handles the link. */
public class InterceptorManager {

    private static final InterceptorManager INSTANCE = new InterceptorManager();

    private final List<WebInterceptor> interceptors = new ArrayList<>();

    private InterceptorManager() {
        // AppShareInterceptor is the only one registered, and the order of the add calls here is
        // the order in which interceptors are asked.
        interceptors.add(new AppShareInterceptor());
    }

    public static InterceptorManager getInstance() {
        return INSTANCE;
    }

    public boolean intercept(Context context, WebView view, String url) {
        for (WebInterceptor interceptor : interceptors) {
            if (interceptor.intercept(context, view, url)) {
                return true;
            }
        }
        // False means no interceptor took the link, so the page should load it.
        return false;
    }
}
