package com.lorlanex.android.tiku.msgcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.HQMessage;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.activity.ImageViewerActivity;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.TitleBar;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yy.android.educommon.log.YLog;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageDetailActivity extends BaseActivity implements MessageDetailContract.View {

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.tv_date)
    TextView mDateTime;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    public static void start(Context context, long msgId) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("extra_msg_id", msgId);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);

        long msgID = getIntent().getLongExtra("extra_msg_id", 0);
        if (msgID > 0) {
            WebSettings webSetting = mWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setAllowFileAccess(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setGeolocationEnabled(true);
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
            webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWebView.addJavascriptInterface(new MessageJsInterface(getApplicationContext()), "imagelistner");
            mWebView.setWebViewClient(new MyWebViewClient());

            MessageDetailPresenter presenter = new MessageDetailPresenter(DataApiFactory.getInstance().getMessageApi(), this);
            presenter.getMsgBody(msgID, UserHelper.getUserId().intValue(), UserHelper.getAuthorization());

        } else {
            finish();
        }
    }

    /**
     * 注入js函数监听
     */
    private void injectImageClickScript() {
        StringBuilder jsCode = new StringBuilder();
        jsCode.append("javascript:(function(){");
        jsCode.append("var objs = document.getElementsByTagName(\"img\"); ");
        jsCode.append("for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
        SensorsDataAutoTrackHelper.loadUrl(mWebView, jsCode.toString());
    }

    // 注入js函数监听
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            injectImageClickScript();
        }
    }

    public class MessageJsInterface {
        private Context context;

        public MessageJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = ImageViewerActivity.createIntent(context, img);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void onGetMsgBodySuccess(HQMessage hqMessage) {
        mTitle.setText(hqMessage.title);

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        mDateTime.setText(format.format(new Date(hqMessage.ctime * 1000L)));

        String finalResult = hqMessage.body + "<script type=\"text/javascript\">" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i = 0; i<imgs.length; i++){" +
                "imgs[i].style.width = '100%';" +
                "imgs[i].style.height = 'auto';" +
                "}" +
                "</script>";

        String encodedResult = Base64.encodeToString(finalResult.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING);
        SensorsDataAutoTrackHelper.loadData(mWebView, encodedResult, "text/html;charset=UTF-8", "base64");
    }

    @Override
    public void onGetMsgBodyFailure(Throwable e) {
        YLog.error(this, e);
        ToastUtil.showMessage(this, e.getMessage());
    }

    @Override
    public void setPresenter(MessageDetailContract.Presenter presenter) {

    }
}
