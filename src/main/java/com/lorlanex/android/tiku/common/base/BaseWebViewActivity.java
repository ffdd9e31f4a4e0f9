/*
 * Shows one web page in a WebView with a title bar, a progress bar and an error page. onCreate
 * reads the "url" extra and adds the user's token to it. It then either shows the no-network page
 * or sets up the WebView clients and JavaScript interfaces and loads the page. Links to the base
 * URL's host open inside the view, and links to other hosts go to the system browser, through
 * shouldOverrideUrl, which subclasses may override. A local login-success broadcast, registered in
 * onCreate and unregistered in onDestroy, reloads the current same-host page with the token.
 */
package com.lorlanex.android.tiku.common.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.google.gson.Gson;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.web.CommonJs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BaseWebViewActivity extends BaseActivity {

    /**
     * The views below are filled in by ButterKnife.bind in onCreate, after setContentView, so they
     * are null before that.
     */
    @BindView(R.id.tv_arrow_title)
    protected TextView mTvArrowBack;

    @BindView(R.id.tv_middle_title)
    protected TextView mTvMiddleTitle;

    @BindView(R.id.btn_title_right)
    protected Button mBtnTitleRight;

    @BindView(R.id.progessbar)
    ProgressBar progressBar;

    @BindView(R.id.wv)
    protected WebView mWebView;

    @BindView(R.id.error_page)
    protected CryErrorPage mErrorPage;

    @BindView(R.id.text_close)
    protected TextView closeBtn;

    //WebView的baseUrl
    protected String url;
    // WebView 错误码：-2 主机查找失败，-8 超时
    private final Integer[] errorCodes = {-2, -8};
    /**
     * Holds the URL of the last page start; onPageStarted compares against it and resets
     * pageLoadCount when a different URL starts.
     */
    private String currentPageUrl = "";
    private int pageLoadCount = 0;
    private String defaultTitle = "";

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; a page on another host than the base URL is left alone,
            // so the token is not sent to it.
            if(TextUtils.equals("com.android.tiku.action.LOGIN_SUCCESS", intent.getAction())) {
                String url = mWebView.getUrl();
                String baseUrl = BaseWebViewActivity.this.url;
                // getUrl can be null before any page has loaded, and url is null if onCreate
                // returned early.
                if (url == null || baseUrl == null) {
                    return;
                }
                if (!TextUtils.equals(Uri.parse(baseUrl).getHost(), Uri.parse(url).getHost())) {
                    return;
                }
                String newUrl = appendUserToken(url);
                SensorsDataAutoTrackHelper.loadUrl(mWebView, newUrl);
            }
        }
    };

    private String appendUserToken(String url) {
        if (!url.startsWith("http")) {
            return url;
        }
        if (!(url.contains("token") && url.contains("zaltenex_token"))) {
            if (url.contains("?")) {
                String userToken = UserHelper.getUserPassport(getApplicationContext());
                StringBuilder sb = new StringBuilder(url);
                sb.append("&token=").append(userToken).append("&zaltenex_token=").append(userToken);
                url = sb.toString();
            }
        }
        return url;
    }

    /**
     * Called from onCreate only after the network check passes, so the offline error screen has no
     * listeners from here.
     */
    protected void setClickListeners() {
        mTvArrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The history holds the current page, so a size above 1 means there is an earlier
                // page to go back to; otherwise the arrow closes the activity.
                if (mWebView.copyBackForwardList() != null && mWebView.copyBackForwardList().getSize() > 1) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView == null) {
            super.onBackPressed();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_web);
        ButterKnife.bind(this);
        IntentFilter intentFilter = new IntentFilter("com.android.tiku.action.LOGIN_SUCCESS");
        // Registered before the empty-URL check, so onDestroy's unregister is always balanced even
        // when the activity finishes at once.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginReceiver, intentFilter);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if(TextUtils.isEmpty(url)){
            finish();
            return;
        }
        // The token is appended here once, and the result is also what shouldOverrideUrl compares
        // hosts against.
        url = appendUserToken(url);
        // Limits the title to about eight characters wide so a long page title does not crowd the
        // bar.
        mTvMiddleTitle.setMaxEms(8);
        // When offline, the WebView is hidden and the error page is shown. The method returns
        // before any client, listener or interface is set up, so nothing is loaded.
        if (!NetUtils.isNetConnected(this) || StringUtils.isEmpty(url)) {
            mWebView.setVisibility(View.GONE);
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
            }
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        /**
         *  WebView默认是无法支持viewport的，UserAgent中的width值是不正确的。
         * 虽然网站可以根据screen尺寸自适应屏幕，但是不能自适应WebView。
         * 而如果中了很多网站都适配了WebView的viewport属性，点击网页就会小一截。*/
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        setClickListeners();

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the load progress and hides the bar once a load reaches 100.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the previous title text stays.
                if (!TextUtils.isEmpty(title)) {
                    mTvMiddleTitle.setText(title);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView,
                                        WebResourceRequest request, WebResourceError error) {
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reloads or redirects to the same URL keep the counter; only a new URL resets it
                // to 0.
                if (!currentPageUrl.equals(url)) {
                    currentPageUrl = url;
                    pageLoadCount = 0;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link click is routed to the overridable shouldOverrideUrl.
                return shouldOverrideUrl(view, url);
            }
        });

        // 硬件返回键优先在网页内后退
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed, and only when there is history; otherwise
                // false lets the activity's onBackPressed run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Exposes app id, label, version name and platform "android" to page scripts as
        // "injectObject", and CommonJs as "tiku". Both are added before the first loadUrl so that
        // page can reach them.
        mWebView.addJavascriptInterface(new PayWebActivity.AppInfo(new Gson(),new PayWebActivity.PayAppInfo(Manifest.getStringAppId(this)
                , Manifest.getApplicationLabel(this), Manifest.getVersionName(this), "android")), "injectObject");
        mWebView.addJavascriptInterface(new CommonJs(getApplicationContext()), "tiku");
        // Loads through the analytics helper instead of calling mWebView.loadUrl directly.
        SensorsDataAutoTrackHelper.loadUrl(mWebView, url);

    }

    @Override
    protected void onDestroy() {
        // Unregisters the login receiver so broadcasts no longer reach this activity after it is
        // gone.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);

        /**
         * 防止页面退出后仍很耗资源
         */
        mWebView.getSettings().setJavaScriptEnabled(false);
        // The WebView is destroyed before super.onDestroy; it must not be used after this point.
        mWebView.destroy();
        super.onDestroy();
    }


    /**
     * 点击网页中的链接回调函数
     * 其他站点的链接交给系统浏览器打开，免得它们调用本页的 App 接口
     *
     * @return true 如果想要监听WebView的行为 如打点或改写行为 则return true 并在下面自行加载页面
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Compares the host of the clicked URL with the base URL's host. A URL without a host,
        // such as "tel:123", gives a null host, does not match, and is handed to the system
        // browser.
        if (!TextUtils.equals(Uri.parse(this.url).getHost(), Uri.parse(url).getHost())) {
            ActUtils.toSystemBrowerApp(this, url);
            return true;
        }
        // Same-host links are loaded here by hand and true is returned, so the WebView does not
        // load them a second time.
        SensorsDataAutoTrackHelper.loadUrl(view, url);
        return true;
    }
}
