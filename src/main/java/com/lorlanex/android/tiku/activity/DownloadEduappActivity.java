/*
 * Screen that shows a title passed by the caller and a download entry. Tapping the entry opens
 * BaseWebViewActivity on a URL from the string resources and closes this screen; the back view
 * just closes it.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadEduappActivity extends BaseActivity {

    public static void startDownloadEduapp(Context context, String title) {
        // The title travels as the extra_title_text extra, which onCreate puts into the middle
        // title view.
        Intent intent = new Intent(context, DownloadEduappActivity.class);
        intent.putExtra("extra_title_text", title);
        context.startActivity(intent);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_eduapp);
        View backView = findViewById(R.id.left_title_view);
        TextView textView = (TextView) findViewById(R.id.middle_title_view);
        textView.setText(getIntent().getStringExtra("extra_title_text"));
        findViewById(R.id.download_edu_app_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(DownloadEduappActivity.this, BaseWebViewActivity.class);
                intent.putExtra("url", getString(R.string.down_load_eduapp_url));
                startActivity(intent);
                // Calling finish after startActivity removes this screen from the back stack, so
                // pressing back on the web page does not return here.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // Each click is reported to analytics after the screen has been asked to close.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
