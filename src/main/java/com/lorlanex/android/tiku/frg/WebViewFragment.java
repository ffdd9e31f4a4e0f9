/*
 * Shows the HTML in the fragment's "content" argument in a WebView that makes up the whole page.
 * It also answers the enclosing scroll layout's questions about whether the page can still scroll,
 * and takes over the flings the layout passes on.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.ScrollLayoutViewPagerFragment;

/** A pager page showing the HTML given as the argument "content" (a course's introduction, schedule, teachers). */
public class WebViewFragment extends ScrollLayoutViewPagerFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.frg_web_view, container, false);
        String content = getArguments() != null ? getArguments().getString("content") : null;
        // Without a "content" argument the page shows an empty document instead of failing.
        webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        return webView;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // This returns false before the view exists, so the outer layout keeps handling the
        // scroll.
        return webView != null && webView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (webView != null) {
            webView.flingScroll(0, y);
        }
    }
}
