/*
 * Shows one announcement from three string extras, title, pushtime and content, which
 * AnnounceActivity fills. The title and time go into text views, and the content is rendered as
 * HTML in a WebView. Result code 1 is set at creation, so the caller gets it however the screen
 * closes.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** 公告详情 */
public class AnnounceDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_arrow_title) TextView tv_arrow;
    @BindView(R.id.tv_middle_title) TextView tv_title;
    @BindView(R.id.announce_detail_content) WebView announce_detail_content;
    @BindView(R.id.announce_detail_title) TextView mTitle;
    @BindView(R.id.announce_detail_pushtime) TextView mPushTime;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce_detail);
        ButterKnife.bind(this);
        tv_arrow.setText("公告");
        tv_arrow.setOnClickListener(this);
        tv_title.setText("详情");
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String push_time = intent.getStringExtra("pushtime");
        String content = intent.getStringExtra("content");

        mTitle.setText(title);
        mPushTime.setText(push_time);
        // Passes null for both the base URL and the history URL, with a text/html MIME type and
        // utf-8 encoding, so the content extra is read as HTML markup; the call goes through the
        // analytics helper rather than the WebView directly.
        SensorsDataAutoTrackHelper.loadDataWithBaseURL(announce_detail_content, null,content,"text/html","utf-8",null);
        // AnnounceActivity ignores this code and redraws its list on any return.
        setResult(1);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back arrow has this listener, and it closes the screen; the analytics call
        // below runs for every click.
        if(id == R.id.tv_arrow_title) {
            this.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
