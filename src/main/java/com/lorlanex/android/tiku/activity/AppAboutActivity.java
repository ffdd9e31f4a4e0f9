/*
 * About screen that shows the app version and update status and offers two customer-service call
 * rows and a manual update check. onCreate binds the views, and initViews registers this activity
 * as click listener. It then builds the version label from the package info, hides the update row
 * for the "HW" channel and picks the update text from Beta.getAppUpgradeInfo. onClick dispatches
 * by view id. Both phone rows ask for confirmation through DialogUtil before calling, and the
 * version row starts Beta.checkAppUpgrade.
 */
package com.lorlanex.android.tiku.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BasePermissionivity;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.Manifest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

public class AppAboutActivity extends BasePermissionivity implements View.OnClickListener {

    @BindView(R.id.tv_arrow_title) TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title) TextView tv_middle_title;
    @BindView(R.id.about_text_version) TextView aboutTextVersion;
    @BindView(R.id.iv_updatesuffix) ImageView mUpdateSuffix;
    @BindView(R.id.tv_have_new_version) TextView tv_have_new_version;
    @BindView(R.id.rlty_service_phone) RelativeLayout mRltyServicePhone;
    @BindView(R.id.rlty_service_phone_shouhou) RelativeLayout mRltyServicePhoneShouHou;
    @BindView(R.id.rlty_check_version) RelativeLayout rltyCheckVersion;
    @BindView(R.id.rlty_web_official) RelativeLayout rltyWebOfficial;
    @BindView(R.id.root_app_about) LinearLayout mRoot;
    @BindView(R.id.app_logo) ImageView mAppLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        ButterKnife.bind(this);
        initViews();
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version;
            // Joins versionName with the code from Manifest.getVersionCode, not info.versionCode;
            // for example, versionName "3.1" with code 57 gives "V 3.1-57".
            version = String.format("V %s-%d", info.versionName, Manifest.getVersionCode(this));

            aboutTextVersion.setText(version);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text keeps its layout default and setup
            // continues.
            e.printStackTrace();
        }
        // 如果是华为渠道,隐藏APP更新
        if ("HW".equals(ChannelUtils.getChannel(this))) {
            // Exact match on the channel string; the row is hidden, but the listener set in
            // initViews stays attached.
            rltyCheckVersion.setVisibility(View.GONE);
        }

        // A null result falls to the else branch and shows the latest-version text.
        UpgradeInfo upGradeInfo = Beta.getAppUpgradeInfo();
        // Compares against the fixed value 1440 rather than the installed version code; for
        // example, 1441 shows the suffix icon and update prompt, while 1440 shows the
        // latest-version string.
        if (upGradeInfo != null && upGradeInfo.versionCode > 1440) {
            mUpdateSuffix.setVisibility(View.VISIBLE);
            tv_have_new_version.setText("有新版本可以更新,点击进行更新");
        }
        else {
            // The suffix icon keeps its layout visibility on this path.
            tv_have_new_version.setText(R.string.is_latest_version);
        }
    }

    /**
     * Sets the title and registers click handling for the back arrow, both phone rows and the
     * version row; onClick tells them apart by id.
     */
    private void initViews() {
        tv_middle_title.setText("关于");
        mTvArrowTitle.setOnClickListener(this);
        mRltyServicePhone.setOnClickListener(this);
        mRltyServicePhoneShouHou.setOnClickListener(this);
        rltyCheckVersion.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_arrow_title) {
            // Goes through onBackPressed, so any back handling in the base classes also runs.
            onBackPressed();
        }
        else if (id == R.id.rlty_service_phone) {
            // Confirm runs checkPermissionAndCallPhone, inherited from the base activity; cancel
            // passes null, so it only dismisses.
            DialogUtil.showAlertDialog(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {
                @Override
                public void run() {
                    checkPermissionAndCallPhone();
                }
            }, null);
        }
        else if (id == R.id.rlty_service_phone_shouhou) {
            DialogUtil.showAlertDialog(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {
                @Override
                public void run() {
                    // This row passes a fixed number straight to callPhone rather than going
                    // through checkPermissionAndCallPhone.
                    callPhone("12345678");
                }
            }, null);
        }
        else if (id == R.id.rlty_check_version) {
            checkUpgrade();
        }
        // Tracked for every click, including ids that none of the branches handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 检测是否有更新
     */
    private void checkUpgrade() {
        // No result is handled here; the version text shown on screen is set only in onCreate.
        Beta.checkAppUpgrade();
    }

}
