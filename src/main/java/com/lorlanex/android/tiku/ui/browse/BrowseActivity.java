/*
 * Hosts a web page inside the app with a title bar, a progress bar, a reload layout shown on
 * errors and an optional share menu, and offers static helpers that pick which screen opens a
 * given URL. onCreate reads the URL and share extras from the intent, configures the WebView and
 * its JavaScript bridge, and loads the URL after URLUtils.addTokenVersionOSAppId rewrites it. The
 * web callbacks share state: onWebPageStarted clears pageLoadFailed, onWebReceivedError sets it
 * and may switch on useDnsFallback, and onWebPageFinished hides the reload layout only when no
 * error was recorded. Once useDnsFallback is on, interceptWebRequest fetches later requests
 * itself, resolving hosts through HQDns.
 */
package com.lorlanex.android.tiku.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.android.hqdns.HQDns;
import com.lorlanex.android.tiku.activity.CouponBrowseActivity;
import com.lorlanex.android.tiku.activity.RecommendCourseBrowseActivity;
import com.lorlanex.android.tiku.activity.brushquestion.ShareMenuWindow;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.WebActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.newgift.NewGiftActivity;
import com.lorlanex.android.tiku.offlinecourse.LoadingLayout;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.ShareHelper;
import com.lorlanex.android.tiku.utils.URLUtils;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class BrowseActivity extends WebActivity {

	protected String title;

	protected String shareTitle;
	protected String shareImageUrl;
	protected String shareUrl;
	protected String shareDesc;

	private TextView shareButton;
	protected ShareMenuWindow shareMenu;
	protected ShareHelper shareHelper;

	/**
	 * Off until onWebReceivedError sees a host-lookup, connect or I/O error. It is reassigned on
	 * every error, so a later error of another kind turns it off again.
	 */
	private boolean useDnsFallback = false;

	protected WebView webView2;

	private boolean showShareButton = false;

	private ProgressBar progressBar;
	private LoadingLayout loadingLayout;

	private boolean pageLoadFailed; //标记页面加载是否失败，如果出错就延用LoadingLayout显示重新加载页面，如果没错就隐藏它
	private View backButton;
	private View closeButton;
	private TextView titleView;

	private List<String> urlWhiteList = new ArrayList<>(0);

	/**
	 * The title is empty, so the bar shows the title the page reports (see onWebReceivedTitle).
	 */
	public static void openUrl(Context context, String url) {
		routeToPage(context, url, "");
	}

	/**
	 * Unlike routeToPage, this starts this class directly and skips the new-gift check; no
	 * FLAG_ACTIVITY_NEW_TASK is set, so pass an Activity context.
	 */
	public static void startBrowserActivity(Context context, String url) {
		Intent intent = new Intent(context, BrowseActivity.class);
		intent.putExtra("extra_url", url);
		context.startActivity(intent);
	}

	/**
	 * True only for a non-empty URL starting with the fixed new-gift path under either the http or
	 * the https scheme.
	 */
	public static boolean isNewGiftUrl(String url) {
		return !TextUtils.isEmpty(url)
				&& (url.startsWith("http://portal.example/wap/activity/libao")
						|| url.startsWith("https://portal.example/wap/activity/libao"));
	}

	/**
	 * Steps back through the WebView history first; only when there is nothing to go back to does
	 * the back button close the screen.
	 */
	private void goBackOrFinish() {
		if (webView2 != null && webView2.canGoBack()) {
			webView2.goBack();
		} else {
			finish();
		}
	}

	protected void hideShareButton() {
		if (shareButton != null) {
			shareButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * All three share actions pass only shareImageUrl to ShareHelper.
	 */
	protected void shareToFriendCircle() {
		shareHelper.shareFriendCircle(shareImageUrl);
	}

	protected void shareToMore() {
		shareHelper.shareMore(shareImageUrl);
	}

	protected void shareToWechat() {
		shareHelper.shareWechat(shareImageUrl);
	}

	/**
	 * Builds the popup on first use and reuses it after; the listener maps each menu item id to
	 * one share action, and any other id does nothing.
	 */
	protected void showShareMenu() {
		if (shareMenu == null) {
			shareMenu = new ShareMenuWindow(BrowseActivity.this, new ShareMenuWindow.OnShareMenuSelectListener() {

				@Override
				public void onShareMenuSelected(int menuId) {
					switch (menuId) {
					case R.id.share_wechat:
						shareToWechat();
						break;
					case R.id.share_friend_circle:
						shareToFriendCircle();
						break;
					case R.id.share_more:
						shareToMore();
						break;
					}
				}
			});
			shareMenu.setShowMore(false);
		}
		shareMenu.showAt(findViewById(R.id.root_view));
	}

	@Override
	protected WebResourceResponse interceptWebRequest(WebView webView, String url) {
		if (!useDnsFallback) {
			return null;
		} else {
			if (!TextUtils.isEmpty(url)
					&& Uri.parse(url).getScheme() != null
					&& (Uri.parse(url).getScheme().trim().equalsIgnoreCase("http")
					|| Uri.parse(url).getScheme().trim().equalsIgnoreCase("https"))) {
				try {

					URL url1 = new URL(url);
					URLConnection connection = url1.openConnection();
					String ip = HQDns.getInstance().getIpByHost(url1.getHost());
					if (ip != null && "http".equalsIgnoreCase(url1.getProtocol())) {
						YLog.info(this, "get IP: " + ip + " for host: " + url1.getHost() + " from dns successfully!");
						String newURLString = url.replaceFirst(url1.getHost(), ip);
						URL newURL = new URL(newURLString);
						connection = newURL.openConnection();
						connection.setRequestProperty("Host", url1.getHost());
					}


					// A header like "text/html; charset=utf-8" is cut to "text/html". With no
					// header, the type is guessed from the file name's text after its first dot,
					// so "style.css" gives "css" and then "text/css"; a name with no dot is used
					// whole.
					String mimeType = connection.getContentType();
					if (TextUtils.isEmpty(mimeType)) {
						String fileName = URLUtil.guessFileName(url, null, null);
						YLog.debug(this, "guess file name: %s ", fileName);
						String exName = fileName.indexOf('.') > 0 ? fileName.substring(fileName.indexOf('.') + 1) : fileName;
						mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exName);
					} else {
						String[] contentArr = TextUtils.split(mimeType, ";");
						if (contentArr.length > 0) {
							mimeType = contentArr[0];
						}
					}
					// The body is declared UTF-8 whatever charset the header named. An IOException
					// from connecting or reading falls through to null, so the WebView loads the
					// request itself.
					return new WebResourceResponse(mimeType, "UTF-8", connection.getInputStream());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showShareButton = getIntent().getBooleanExtra("extra_show_share", false);

		String url = getIntent().getStringExtra("extra_url");
		title = getIntent().getStringExtra("title");
		// Without a URL the activity closes before registering with EventBus or inflating the
		// layout, so none of the views below are set up.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_browse);

		webView2 = getWebView();
		// Page scripts reach CommonJSInterface under the name "android"; its @JavascriptInterface
		// methods are called on a WebView background thread, not the UI thread.
		webView2.addJavascriptInterface(new CommonJSInterface(), "android");
		WebSettings webViewSettings = webView2.getSettings();
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webViewSettings.setAllowFileAccess(true);
		webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webViewSettings.setSupportZoom(true);
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setUseWideViewPort(true);
		webViewSettings.setSupportMultipleWindows(false);
		webViewSettings.setAppCacheEnabled(true);
		webViewSettings.setDomStorageEnabled(true);
		webViewSettings.setGeolocationEnabled(true);
		webViewSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webViewSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewSettings.setUserAgentString(AppUtils.getUserAgent(this, true));

		backButton = findViewById(R.id.title_back_view);
		closeButton = findViewById(R.id.title_close_view);
		titleView = (TextView) findViewById(R.id.title_middle_view);

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBackOrFinish();
			}
		});

		shareButton = (TextView) findViewById(R.id.btn_share);
		shareButton.setVisibility(showShareButton ? View.VISIBLE : View.INVISIBLE);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareMenu();
			}
		});

		shareTitle = getIntent().getStringExtra("extra_share_title");
		shareImageUrl = getIntent().getStringExtra("extra_share_image_url");
		shareUrl = getIntent().getStringExtra("extra_share_url");
		shareDesc = getIntent().getStringExtra("extra_share_desc");

		// An empty share URL falls back to the page URL as received, not the rewritten one, and an
		// empty description falls back to the share title, which may itself be null.
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = url;
		}
		if (TextUtils.isEmpty(shareDesc)) {
			shareDesc = shareTitle;
		}

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);

		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.setState(2);
		loadingLayout.setVisibility(View.GONE);
		// Reload requests the current page again; if the error switched useDnsFallback on, that
		// reload passes through interceptWebRequest.
		loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
			@Override
			public void onReLoad(LoadingLayout loadingLayout) {
				getWebView().reload();
			}
		});

		String urlNew = URLUtils.addTokenVersionOSAppId(url);
		Log.d("TAG", "BrowseActivity onCreate urlNew:" + urlNew);

		SensorsDataAutoTrackHelper.loadUrl(webView2, urlNew);

		shareHelper = new ShareHelper(this);
		shareHelper.setEventListener(new ShareHelper.EventListener() {
			@Override
			public void dismissLoading() {
				BrowseActivity.this.dismissLoading();
			}

			@Override
			public void showLoading() {
				BrowseActivity.this.showLoading();
			}
		});

		new BaseActivity.UIHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * New-gift URLs get extra parameters from URLUtils and go to "/newgift", all others to
	 * "/browse". FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the route.
	 */
	public static void routeToPage(Context context, String url, String title) {
		String path;
		if (isNewGiftUrl(url)) {
			url = URLUtils.addNewGiftParameterS(context, url);
			path = "/newgift";
		} else {
			path = "/browse";
		}
		DefaultUriRequest request = new DefaultUriRequest(context, path);
		request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		request.putExtra("extra_url", url);
		request.putExtra("title", title);
		request.start();
	}

	/**
	 * onFinish closes the screen whatever status it gets, and useImmediately opens the home
	 * screen.
	 */
	public class CommonJSInterface  {

		@JavascriptInterface
		public void login(int event) {
			YLog.debug(this, "js call login");
		}

		@JavascriptInterface
		public void onFinish(int status) {
			finish();
		}

		@JavascriptInterface
		public void jumpBrowser(String url) {
			if (TextUtils.isEmpty(url)) {
				return;
			}
		}

		@JavascriptInterface
		public void useImmediately() {
			YLog.debug(this, "js call useImmediately");
			ActUtils.startHomeAct(BrowseActivity.this, true);
		}

		@JavascriptInterface
		public void login() {
			YLog.debug(this, "js call login");
		}

		@JavascriptInterface
		public void setIntentExamId(String examId) {
		}
	}

	/**
	 * A title passed in the intent wins; the page's own title is shown only when none was given.
	 */
	@Override
	protected void onWebReceivedTitle(WebView webView, String title) {
		super.onWebReceivedTitle(webView, title);
		if (TextUtils.isEmpty(this.title)) {
			titleView.setText(title);
		}
	}

	@Override
	protected void onWebProgressChanged(WebView webView, int newProgress) {
		super.onWebProgressChanged(webView, newProgress);
		// The bar runs 10 points ahead, so 50 shows 60; values past the max of 100 are held at 100
		// by ProgressBar, and at exactly 100 the bar is hidden.
		progressBar.setProgress(newProgress + 10);
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onWebPageStarted(WebView webView, String url, Bitmap bitmap) {
		// Resetting at each new load keeps an earlier failure from leaving the reload layout on
		// screen.
		pageLoadFailed = false;
	}

	@Override
	protected void onWebPageFinished(WebView webView, String url) {
		// Clearing history on the success and order pages makes goBackOrFinish close the activity
		// instead of returning to earlier pages.
		if (!TextUtils.isEmpty(url) && (url.contains("android/page/success") || url.contains("android/order"))) {
			webView.clearHistory();
		}
		if (TextUtils.isEmpty(this.title)) {
			titleView.setText(webView.getTitle());
		}
		// Relies on onWebReceivedError running before this for the same load; then the reload
		// layout stays visible.
		if (!pageLoadFailed) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean shouldOverrideWebUrl(WebView webView, String url) {
		Log.i("BrowseActivity", "onWebShouldOverrideUrlLoading: " + url);
		if (!InterceptorManager.getInstance().intercept(this, webView, url)) {
			SensorsDataAutoTrackHelper.loadUrl(webView, url);
		}
		return true;
	}

	@Override
	protected void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		YLog.error(BrowseActivity.this, "webview error code is " + errorCode + " and fail url is " + failingUrl);
		// Only these three codes enable the fallback; any other code sets it back to false.
		useDnsFallback = (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
				errorCode == WebViewClient.ERROR_CONNECT ||
				errorCode == WebViewClient.ERROR_IO);
		loadingLayout.setState(2);
		loadingLayout.setVisibility(View.VISIBLE);
		pageLoadFailed = true;
	}

	/**
	 * url must be non-null, since startsWith is called on it. The three fixed prefixes are tested
	 * before the new-gift check, and only new-gift URLs are changed before being stored as
	 * "extra_url".
	 */
	public static Intent buildIntent(Context context, String url) {
		Intent intent;
		if (url.startsWith("http://portal.example/qbox/active/new_promotion?course_id")) {
			intent = new Intent(context, RecommendCourseBrowseActivity.class);
		} else if (url.startsWith("http://portal.example/qbox/active/promotion?course_id")) {
			intent = new Intent(context, RecommendCourseBrowseActivity.class);
		} else if (url.startsWith("http://portal.example/qbox/active/get_coupons?activity_id")) {
			intent = new Intent(context, CouponBrowseActivity.class);
		} else if (isNewGiftUrl(url)) {
			intent = new Intent(context, NewGiftActivity.class);
			url = URLUtils.addNewGiftParameterS(context, url);
		} else {
			intent = new Intent(context, BrowseActivity.class);
		}
		intent.putExtra("extra_url", url);
		return intent;
	}

	/**
	 * EventBus 2 needs a registered object to have at least one onEvent method, and this handler
	 * is that method for the register call in onCreate.
	 */
	public void onEventMainThread(CommonMessage event) {

	}
}
