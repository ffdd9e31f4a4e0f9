/*
 * Shows a payment web page in a WebView and connects it to native Alipay and WeChat payment.
 * onCreate reads the intent's type and url extras, and initWebView picks the start page from the
 * type, adds app query parameters, loads it, and installs the page clients and a JavaScript
 * bridge. When the page navigates to a link containing both orderCode and chId, parseOrderUrl
 * copies its query into payParams, and pay2 fetches order info through UserDataLoader and starts
 * the SDK that chId names. Alipay results come back through uiHandler to handleUiMessage, and
 * WeChat results arrive as EventBus PayMessage events. Several outcomes are passed back to the
 * page by loading javascript: URLs that call Order functions.
 */
package com.lorlanex.android.tiku.alipay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.tiku.chengrengaokao.R;
import com.google.gson.Gson;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.UserDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebActivity extends BaseActivity {

	@BindView(R.id.webView)
	WebView webView;

	@BindView(R.id.title_back_view)
	TextView mTvArrowTitle;

	@BindView(R.id.title_close_view)
	TextView mCloseTitle;

	@BindView(R.id.tv_middle_title)
	TextView mTvMiddleTitle;

	@BindView(R.id.error_page)
	CryErrorPage mErrorPage;

	/**
	 * Not bound through ButterKnife: onCreate looks it up by id and leaves it null if the layout
	 * lacks it, which is why onProgressChanged checks for null.
	 */
	ProgressBar progressBar;

	/**
	 * Message.what set by payByAlipay's worker thread and matched in handleUiMessage to read the
	 * Alipay result string from msg.obj.
	 */
	private static final int RQF_PAY = 1;
	/**
	 * Matched in handleUiMessage, which toasts msg.obj appended to a fixed prefix.
	 */
	private static final int RQF_LOGIN = 2;

	private final Integer ignoredErrorCodes[] = new Integer[]{
			WebViewClient.ERROR_HOST_LOOKUP, // -2
			WebViewClient.ERROR_TIMEOUT
	};

	/**
	 * Chooses the start URL in initWebView: 0 is the shop cart, 1 is an order's pay page, and 2, 3
	 * and any other value use the url extra.
	 */
	private int payType;
	private String url;
	/**
	 * Starts as "" rather than null so the equals call in onPageStarted works on the first page;
	 * pageIndex is reset whenever a different URL starts loading.
	 */
	private String currentUrl = "";
	private String tempUrl = "";

	/**
	 * Rebuilt by every parseOrderUrl call and then handed to the order-info loader; the Weixin
	 * branch of pay2 also adds wxAppId to it.
	 */
	private Map<String, String> payParams = new HashMap<>();

	private int pageIndex;

	/**
	 * Created at the end of onCreate; payByAlipay's background thread sends its result through it
	 * so the result is handled on the UI thread.
	 */
	private UIHandler uiHandler;

	/**
	 * Created lazily in the Weixin branch of pay2 and used only to check that WeChat is installed
	 * and new enough; the payment request itself goes through wxPay.
	 */
	private IWXAPI wxApi;

	private WXPay wxPay;

	/**
	 * Set whenever shouldOverrideUrlLoading handles a link; the back key and the back arrow then
	 * step back twice and clear it.
	 */
	private boolean urlOverridden = false;

	static {
		ViewConfiguration.getZoomControlsTimeout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must run before initTitleListeners and initWebView, which both use the bound
		// views.
		setContentView(R.layout.pay_main);
		ButterKnife.bind(this);

		View progressbar = findViewById(R.id.progessbar);
		if (progressbar != null) {
			progressBar = (ProgressBar) progressbar;
		}

		initTitleListeners();

		Intent intent = getIntent();
		// A missing type extra defaults to 0, which opens the shop cart page.
		payType = intent.getIntExtra("type", 0);
		url = intent.getStringExtra("url");

		// Offline, initWebView is skipped entirely, so no page is loaded and wxPay stays null.
		if (NetUtils.isNetConnected(this)) {
			this.initWebView();
		} else {
			showErrorPage(R.string.common_no_net);
		}
		// Registered for the whole activity lifetime and unregistered in onDestroy; the
		// onEventMainThread method name makes EventBus deliver PayMessage on the main thread.
		EventBus.getDefault().register(this);
		uiHandler = new UIHandler(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		webView.destroy();
		super.onDestroy();
	}


	/**
	 * WeChat outcomes are reported to the page as Order.wXpayRes(0) or Order.wXpayRes(-1);
	 * PAY_SUCCESS is posted by handleUiMessage, which loads its own Alipay callback right after
	 * posting, so here that case only logs.
	 */
	public void onEventMainThread(PayMessage msg) {
		switch (msg.type) {
			case WX_PAY_SUCCESS:
				onPayFinished("wechatpay");
				SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:Order.wXpayRes(0)");
				YLog.info(this, "onEventMainThread: wechat pay success");
				break;
			case PAY_SUCCESS:
				onPayFinished("alipay");
				YLog.info(this, "onEventMainThread: alipay success");
				break;
			case WX_PAY_FAIL:
				SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:Order.wXpayRes(-1)");
				YLog.info(this, "onEventMainThread: wechat pay failure");
				break;
			default:
				break;
		}
	}

	/**
	 * Depends on wxPay, so it can only run after initWebView has created it; a missing orderId
	 * extra is concatenated as the text "null".
	 */
	private String getOrderPayUrl() {
		return wxPay.buildPayUrl(UserHelper.getUserPassport(this),
				getIntent().getStringExtra("orderId"));
	}

	/**
	 * The second_category and category_name properties are parallel comma lists, and exam takes
	 * the name at the index where the id equals the current second category. For example, ids
	 * "101,102", names "a,b" and current category "102" give exam=b. With no names, or no matching
	 * id, exam falls back to "qbox_" plus the current category.
	 */
	private String getCategoryPayUrl() {
		Properties props = PropertiesUtils.getInstance().getProperties(this, Constants.PROPERTIES_FILE_NAME);
		String category_ids_name = PropertiesUtils.getInstance().getPrefix() + "second_category";
		String[] ids = props.getProperty(category_ids_name).split(",");
		String category_names_name = PropertiesUtils.getInstance().getPrefix() + "category_name";
		String names_value = props.getProperty(category_names_name);
		String[] names = null;

		if (!TextUtils.isEmpty(names_value)) {
			names = names_value.split(",");
		}

		String currSecond = EduPrefStore.getInstance().getSecondCategory(this);
		String payWebUrl = "";
		if (names == null) {
			payWebUrl = "http://shop.example/qbox/android/cart/index?zaltenex_token="
					+ UserHelper.getUser(this).getPassport() + "&exam="
					+ "qbox_" + currSecond;
			// The log drops the query string, so the passport token is not written.
			LogUtils.d(this, "payWeb url= " + Uri.parse(payWebUrl).buildUpon().clearQuery().build());
		} else if (names.length >= 1) {
			for (int i = 0; i < ids.length; ++i) {
				LogUtils.d(this, "secondCategory[i]=" + ids[i] + ", currSecond=" + currSecond);
				if (ids[i].equals(currSecond)) {
					payWebUrl = "http://shop.example/qbox/android/cart/index?zaltenex_token="
							+ UserHelper.getUser(this).getPassport() + "&exam="
							+ names[i];
					break;
				}
			}
			if (TextUtils.isEmpty(payWebUrl)) {
				payWebUrl = "http://shop.example/qbox/android/cart/index?zaltenex_token="
						+ UserHelper.getUser(this).getPassport() + "&exam="
						+ "qbox_" + currSecond;
				LogUtils.d(this, "payWeb url= " + Uri.parse(payWebUrl).buildUpon().clearQuery().build());
			}
		}

		return payWebUrl;
	}

	/**
	 * Builds the same URL as the fallback in getCategoryPayUrl, without reading the properties
	 * file.
	 */
	private String getDefaultPayUrl() {
		String currSecond = EduPrefStore.getInstance().getSecondCategory(this);
		return "http://shop.example/qbox/android/cart/index?zaltenex_token="
				+ UserHelper.getUser(this).getPassport() + "&exam="
				+ "qbox_" + currSecond;
	}

	@Override
	public void showLoading() {

	}

	private void initWebView() {
		// Created first because getOrderPayUrl builds its URL through it and the Weixin branch of
		// pay2 sends the payment through it.
		wxPay = new WXPay(WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID));
		String payUrl = null;
		switch (payType) {
			case 0:
				// Builds of the "union" package always use the default cart URL and never read the
				// category lists.
				if (Manifest.getPackageUniqueName(getApplicationContext()).equals("union")) {
					payUrl = getDefaultPayUrl();
				} else {
					payUrl = getCategoryPayUrl();
				}
				break;
			case 1:
				payUrl = getOrderPayUrl();
				break;
			case 2:
				payUrl = getUrl();
				break;
			case 3:
				payUrl = getIntent().getStringExtra("url");
				break;
			default:
				payUrl = getIntent().getStringExtra("url");
				break;
		}

		// A null URL, for example a missing url extra with type 2 or higher, shows the no-content
		// page and returns before any settings, clients or bridge are installed.
		if (payUrl == null) {
			showErrorPage(R.string.common_no_content);
			return;
		}

		payUrl = appendAppParams(payUrl);
		Log.d("pay", "pay----------------" + Uri.parse(payUrl).buildUpon().clearQuery().build());
		SensorsDataAutoTrackHelper.loadUrl(webView, payUrl);

		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUserAgentString(AppUtils.getUserAgent(this, true));
		webView.setWebViewClient(new WebViewClient() {
			@TargetApi(23)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			// pageIndex is reset only when a different URL begins, so reloading the same URL keeps
			// its value.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (!currentUrl.equals(url)) {
					currentUrl = url;
					pageIndex = 0;
				}
			}

			// Returns true for every URL, so the WebView never navigates on its own and every link
			// goes through this method. An order link is not loaded at all and starts native
			// payment instead. A .apk link opens in the system browser and is also loaded here.
			// Any other link is counted in analytics and then loaded.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				urlOverridden = true;
				Log.e("payweb", "-------------" + url);
				LocalLog.d(this, "shouldOverrideUrlLoading url=" + url);
				// Both checks match substrings anywhere in the URL, not just parameter names.
				if (url.contains("orderCode") && url.contains("chId")) {
					parseOrderUrl(url);
				} else if (url.endsWith(".apk")) {
					ActUtils.toSystemBrowerApp(PayWebActivity.this, url);
					SensorsDataAutoTrackHelper.loadUrl(view, url);
				} else {
					MobclickAgent.onEvent(PayWebActivity.this, "Activate_1");
					HiidoUtil.onEvent(PayWebActivity.this, "Activate_1");
					SensorsDataAutoTrackHelper.loadUrl(view, url);
				}
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			// Replaces the WebView's default alert with a native dialog; returning true makes the
			// page's alert wait until result is confirmed or cancelled, so each way of closing the
			// dialog answers result.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final
			JsResult result) {
				Log.e("payweb", "onJsAlert--------" + url + "---" + message);
				AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
				b.setTitle("提示");
				b.setMessage(message);
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@SensorsDataInstrumented
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				});
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@SensorsDataInstrumented
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				});
				b.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				// The dialog cannot be dismissed with the back key, so the user must press one of
				// its buttons.
				b.setCancelable(false);
				b.create().show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar == null) {
					return;
				}
				// Below 100 the bar shows the current progress; at exactly 100 it is hidden.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTvMiddleTitle.setText(title);
			}
		});
		// Only the ACTION_DOWN of a back press is consumed, and only while the WebView has
		// history; otherwise false lets the activity handle the key, and for back that usually
		// finishes it.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
						webView.goBack();
						if (urlOverridden) { // 如果urlOverrider = true 则吐两次.
							webView.goBack();
							urlOverridden = false;
						}
						return true;
					}
				}
				return false;
			}
		});

		// App id, label and version name come from Manifest and are returned to page scripts as
		// JSON through injectObject.appInfo().
		final PayAppInfo appInfo = new PayAppInfo(Manifest.getStringAppId(this), Manifest
				.getApplicationLabel(this), Manifest.getVersionName(this), "android");
		CommonJSInterface jsInterface = new CommonJSInterface(new Gson(), appInfo);
		LogUtils.d(this, jsInterface.appInfo());
		// Page scripts reach the bridge under the name injectObject, and only methods marked
		// @JavascriptInterface can be called.
		webView.addJavascriptInterface(jsInterface, "injectObject");
	}

	/**
	 * 监听点击事件
	 */
	private void initTitleListeners() {
		// Uses the same two-step back rule as the back key, and finishes the activity once the
		// WebView has no history left.
		mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
					if (urlOverridden) {
						webView.goBack();
						urlOverridden = false;
					}
				} else {
					finish();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		mCloseTitle.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Shows the error view with the given string and hides the WebView in its place.
	 */
	private void showErrorPage(int resId) {
		mErrorPage.setErrorDest(getResources().getString(resId)).show(true);
		webView.setVisibility(View.GONE);
	}

	private void onPayFinished(String payWay) {
	}

	private String getUrl() {
		return url;
	}

	/**
	 * Appends _appid, _os, _v and _t, where _t is the current time in milliseconds. For example,
	 * "p?x=1" becomes "p?x=1&_appid=…" and "p" becomes "p?_appid=…". Null or empty input is
	 * returned unchanged.
	 */
	private String appendAppParams(String urlStr) {
		if (!TextUtils.isEmpty(urlStr)) {
			String appParamsStr = "_appid=" + TikuApp.appId + "&_os=1&_v=" +
					"4.9.3" + "&_t=" +
					String.valueOf(System.currentTimeMillis());
			if (urlStr.contains("?")) {
				urlStr = urlStr + "&" + appParamsStr;
			} else {
				urlStr = urlStr + "?" + appParamsStr;
			}
		}

		return urlStr;
	}

	/**
	 * Opens the page through the router path "/payWeb" with FLAG_ACTIVITY_NEW_TASK, so a context
	 * that is not an activity can start it; no extras are set, so type defaults to 0.
	 */
	public static void start3(Context context) {
		DefaultUriRequest request = new DefaultUriRequest(context, "/payWeb");
		request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		request.start();
	}

	/**
	 * Gson serializes the public field names directly, so page scripts receive the keys appid,
	 * appname, appversion and os.
	 */
	public static final class PayAppInfo {
		public String appid;
		public String appname;
		public String appversion;
		public String os;

		public PayAppInfo(String appid, String appname, String appversion, String os) {
			this.appid = appid;
			this.appname = appname;
			this.appversion = appversion;
			this.os = os;
		}

		@Override
		public String toString() {
			return "PayAppInfo{" +
					"appid='" + appid + '\'' +
					", appname='" + appname + '\'' +
					", appversion='" + appversion + '\'' +
					", os='" + os + '\'' +
					'}';
		}
	}

	public static class AppInfo {
		private Gson gson;
		private PayAppInfo payAppInfo;

		public AppInfo(Gson gson, PayAppInfo info) {
			this.gson = gson;
			this.payAppInfo = info;
		}

		@JavascriptInterface
		public String appInfo() {
			// Returns null to the page when no info was supplied; otherwise returns Gson's JSON of
			// the fields.
			if (payAppInfo == null) {
				return null;
			}

			return gson.toJson(payAppInfo);
		}
	}

	/**
	 * An inner, non-static class, so sendPayRequest can call the activity's showLoading.
	 */
	class WXPay {
		private IWXAPI api;

		public WXPay(IWXAPI api) {
			this.api = api;
		}

		public void sendPayRequest(JSONObject json) throws JSONException {
			showLoading();
			api.sendReq(this.buildPayReq2(json));
		}

		/**
		 * appId comes from the constant; the other six fields must be present in json, since
		 * getString throws JSONException for a missing key, and pay2 reports that as DATA_FAIL.
		 * The checkArgs result is only logged, and the request is returned either way.
		 */
		private PayReq buildPayReq2(JSONObject json) throws JSONException {
			PayReq req = new PayReq();
			req.appId = Constants.WX_APP_ID;
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");

			LogUtils.i("buildPayReq(), wx PayReq checkArgs " + req.checkArgs());

			return req;
		}

		private String buildPayUrl(String userPassport, String orderId) {
			return "http://shop.example/qbox/android/cart/pay?zaltenex_token=" + userPassport + "&id=" + orderId;
		}
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its raw
	 * result string goes to the UI thread as an RQF_PAY message.
	 */
	public void payByAlipay(final String payMessage) {
		final Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayWebActivity.this);
				String result = alipay.pay(payMessage, true);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				uiHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * An inner class so the JavaScript bridge can change the activity's back arrow; the page must
	 * call the method names exactly as spelled here.
	 */
	private class CommonJSInterface extends AppInfo {

		public CommonJSInterface(Gson gson, PayAppInfo info) {
			super(gson, info);
		}

		@JavascriptInterface
		public void hideBackButton() {
			YLog.info(this, "js call hideBackButton");
			if (null != mTvArrowTitle) {
				mTvArrowTitle.setVisibility(View.INVISIBLE);
			}
		}

		@JavascriptInterface
		public void showBackButto() {
			YLog.info(this, "js call showBackButto");
			if (null != mTvArrowTitle) {
				mTvArrowTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * PayResult supplies the status string. "9000" shows a success dialog whose confirm action
	 * posts PAY_SUCCESS and calls Order.aliPayRes(9000). "8000" only shows a toast and tells the
	 * page nothing. Any other status shows a failure toast and passes the code itself to
	 * Order.aliPayRes.
	 */
	@Override
	protected void handleUiMessage(Activity activity, Message msg) {
		super.handleUiMessage(activity, msg);
		switch (msg.what) {
			case RQF_PAY:
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
					DialogUtil.showAlertDialog(this, "提示", "支付成功", "确定", null, new Runnable() {
						@Override
						public void run() {
                            PayMessage message = new PayMessage(PayMessage.Type.PAY_SUCCESS);
                            EventBus.getDefault().post(message);
							YLog.info(this, "alipay success");
							SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:Order.aliPayRes(9000)");
						}
					}, null);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(this, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					SensorsDataAutoTrackHelper.loadUrl(webView, "javascript:Order.aliPayRes(" + resultStatus + ")");
				}

				break;
			case RQF_LOGIN:
				Toast.makeText(this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	// 解析url
	private void parseOrderUrl(String url) {
		payParams.clear();
		Uri uri = Uri.parse(url);
		Set<String> queryParamsName = uri.getQueryParameterNames();
		String value;
		for (String name : queryParamsName) {
			if (StringUtils.isEmpty(name)) {
				continue;
			}

			value = uri.getQueryParameter(name);
			if (!StringUtils.isEmpty(value)) {
				payParams.put(name, value);
			}
		}
		payParams.put("token", UserHelper.getUser(this).getPassport());

		if (!payParams.containsKey("chId")) {
			LogUtils.e(this, "未找到对应的支付平台");
			return;
		}

		// 发起支付
		pay2(payParams.get("chId"));
	}

	/**
	 * Only the chId values "Zfb" and "Weixin" start a payment; any other value does nothing after
	 * showLoading.
	 */
	private void pay2(String type) {
		showLoading();

		switch (type) {
			case "Zfb":
				UserDataLoader.getInstance().getAlipayOrderInfo(getApplicationContext(), this, new
						IBaseLoadHandler() {

							@Override
							public void onDataBack(Object objs) {
								// Loading is dismissed before the null check, so a null result
								// ends silently.
								dismissLoading();
								if (null != objs) {
									String result = (String) objs;
									LogUtils.d("payweb", "get order info success(thirdPay), " +
											"then do AliPay-----------" + result);
									payByAlipay(result);
								}
							}

							@Override
							public void onDataFail(DataFailType failType) {
								dismissLoading();
								ToastUtils.showShort(getApplicationContext(), failType.getMessage());
							}
						}, payParams);
				break;
			case "Weixin":
				payParams.put("wxAppId", Constants.WX_APP_ID);
				UserDataLoader.getInstance().getWechatPayOrderInfo(getApplicationContext(), this, new IBaseLoadHandler() {
					@Override
					public void onDataBack(Object objs) {
						dismissLoading();
						if (null != objs) {
							String result = (String) objs;
                            LogUtils.d("payweb", "get order info success(thirdPay), " + result);

                            // Created once and reused on later WeChat payments.
                            if (null == wxApi) {
                                wxApi = WXAPIFactory.createWXAPI(PayWebActivity.this, Constants
                                        .WX_APP_ID);
                            }
                            if (!wxApi.isWXAppInstalled()) {
                                dismissLoading();
                                ToastUtils.showShort(PayWebActivity.this,
                                        "没有安装微信");
                                return;
                            }
                            // minimum WeChat SDK level that supports payment
                            if (wxApi.getWXAppSupportAPI() < 570425345) {
                                dismissLoading();
                                ToastUtils.showShort(PayWebActivity.this, "微信版本不支持微信支付");
                                return;
                            }
							try {
								LogUtils.d("payweb", "do wxPay");
								// Invalid JSON is routed to onDataFail with DATA_FAIL, which shows
								// that type's message.
								wxPay.sendPayRequest(new JSONObject(result));
							} catch (JSONException e) {
								e.printStackTrace();
								onDataFail(DataFailType.DATA_FAIL);
							}
						}
					}

					@Override
					public void onDataFail(DataFailType failType) {
						dismissLoading();
						ToastUtils.showShort(getApplicationContext(), failType.getMessage());
					}
				}, payParams);
				break;
			default:
				break;
		}
	}
}
