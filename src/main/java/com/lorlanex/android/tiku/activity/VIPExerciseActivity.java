/*
 * Shows the VIP exercise screen. onCreate sets the layout, binds the title views through
 * ButterKnife and then sets up the title bar, which gets a fixed heading and a working back arrow.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VIPExerciseActivity extends BaseActivity{

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    private void initTitleBar() {
        mTvMiddleTitle.setText("精品VIP练习");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow behaves like the system back button, and the click is then
                // reported to Sensors Data analytics.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_vip_exercise);
        // Binding must come after setContentView so the views exist, and before initTitleBar,
        // which dereferences the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
    }
}
