/*
 * Shows the user agreement in a WebView under a title bar, with the views bound by ButterKnife.
 * The page loads only when NetUtils reports a connection; otherwise the WebView is hidden and the
 * error page shows the no-network text. Links open inside the same WebView, and the back key steps
 * back through its history before it leaves the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that, so initTitleBar must run after
     * the binding.
     */
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.mine_use_helper)
    WebView mineUseHelper;

    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    private void initTitleBar() {
        mTvMiddleTitle.setText("用户协议");
        mTvArrowTitle.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back arrow closes the screen; each click is still reported to
        // SensorsDataAutoTrackHelper.
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_use_help);
        ButterKnife.bind(this);
        initTitleBar();

        mineUseHelper.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SensorsDataAutoTrackHelper.loadUrl(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });

        mineUseHelper.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        if (NetUtils.isNetConnected(this)) {
            SensorsDataAutoTrackHelper.loadUrl(mineUseHelper,"http://www.learning-portal.example/aboutus/useragreement.html");
        } else {
            mineUseHelper.setVisibility(View.GONE);
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
        mineUseHelper.getSettings().setDefaultTextEncodingName("utf-8");
        mineUseHelper.getSettings().setJavaScriptEnabled(true);
        mineUseHelper.getSettings().setBuiltInZoomControls(true);
        mineUseHelper.getSettings().setSupportZoom(true);
    }


    //重写返回事件，保证返回上一个h5页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mineUseHelper.canGoBack()) {
            mineUseHelper.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
