/*
 * Finds a WebView with id web_view once content is set, configures it, and turns its callbacks
 * into protected hooks for subclasses. onContentChanged runs after setContentView, so the layout
 * must contain that id or a RuntimeException is thrown. Two private client classes forward URL
 * overrides, request interception, errors and page start and finish events to the hooks. The
 * defaults do nothing, return false or return null, and SSL errors are always cancelled. onDestroy
 * detaches and destroys the view.
 */
package com.lorlanex.android.tiku.common.base;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.tiku.chengrengaokao.R;
import com.yy.android.educommon.log.YLog;

public class WebActivity extends BasePermissionivity {
    private WebView webView;

    /**
     * Returns null before content is set and after onDestroy.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        webView = findViewById(R.id.web_view);
        if (webView == null) {
            throw new RuntimeException("Your content must have a WebView whose id attribute is 'R.id.web_view'");
        }

        // From API 21 the client also overrides the request-based shouldInterceptRequest; both
        // overloads feed the same string hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setWebViewClient(new MyWebViewClientV21());
        } else {
            webView.setWebViewClient(new MyWebViewClient());
        }
        webView.setWebChromeClient(new MyWebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag bit is set only for debuggable builds, so remote debugging of web contents
            // is enabled only there, and only on API 19 and up.
            boolean isDebug = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            if (isDebug) {
                YLog.debug(this, "Debug webview");
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        WebSettings setting = webView.getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        // API 11 and up hides the on-screen zoom buttons while pinch zoom stays enabled by the two
        // calls above.
        if (Build.VERSION.SDK_INT > 10) {
            setting.setDisplayZoomControls(false);
        }
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null if onContentChanged never ran, or after a previous destroy. Setting it
        // to null afterwards makes getWebView return null.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    /* web chrome */

    protected void onWebProgressChanged(WebView webView, int newProgress) {
    }

    /**
     * Called with each title the page reports; by default it does nothing.
     */
    protected void onWebReceivedTitle(WebView webView, String title) {
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            onWebProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onWebReceivedTitle(view, title);
        }
    }

    /* web view client */

    protected boolean shouldOverrideWebUrl(WebView webView, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    /**
     * A null result means the request goes through the normal network load; a non-null response is
     * served instead.
     */
    protected WebResourceResponse interceptWebRequest(WebView webView, String fileUrl) {
        return null;
    }

    protected void onWebReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    protected void onWebPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    protected void onWebPageFinished(WebView webView, String url) {
    }

    /**
     * The request's Uri is turned into a string so that subclasses implement one hook for both API
     * levels.
     */
    private class MyWebViewClientV21 extends MyWebViewClient {
        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse response = interceptWebRequest(view, request.getUrl().toString());
            if (null != response) {
                return response;
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideWebUrl(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = interceptWebRequest(view, url);
            if (null != response) {
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onWebReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onWebPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs the page-finished hook; together with onWebPageStarted it marks each page load.
            onWebPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page with a certificate error, and no hook is
            // offered to change this.
            handler.cancel();
        }
    }

}
