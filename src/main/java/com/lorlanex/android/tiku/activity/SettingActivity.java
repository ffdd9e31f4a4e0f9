/*
 * Settings screen with a title bar, a push on/off switch, a cache-size display with a clear
 * action, links to other screens and web pages, and logout. onCreate inflates the layout and binds
 * the fields with Butter Knife before initTitleBar and initViews, because both read those fields.
 * Most rows share this activity's onClick, which dispatches on view id. The push switch stores its
 * state in EduPrefStore and subscribes or unsubscribes push. The clear-cache and logout actions
 * run only after the user confirms a dialog.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SwitchButton;
import com.lorlanex.android.tiku.push.HQPushClient;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.DataCleanManager;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.PushUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.android.tiku.workers.CheckKickoffWorker;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.header)
    RelativeLayout mHeader;
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.tv_reset_pwd)
    TextView mResetPwd;
    /**
     * Push on/off switch; its checked state mirrors EduPrefStore.isPushOn.
     */
    @BindView(R.id.sb_jpush)
    SwitchButton mSwitchButtonJpush;
    @BindView(R.id.tv_question_number)
    TextView mQuestionNumber;
    @BindView(R.id.tv_feedback)
    TextView tvFeedBack;
    @BindView(R.id.tv_announce_list)
    TextView tvAnnounceList;
    /**
     * Shows the app data size read at creation; it is changed later only by the clear-cache
     * action.
     */
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rltClearCache;
    @BindView(R.id.tv_feed_back)
    TextView tvRealFeedBack;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    @BindView(R.id.btn_exit_logined)
    Button btnExitLogined;
    @BindView(R.id.tv_account_security)
    TextView tvAccount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        // Must come after setContentView, since the views are looked up in the inflated layout,
        // and before the init calls, which dereference the bound fields.
        ButterKnife.bind(this);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText("设置");
        // The back arrow uses its own listener rather than the shared onClick.
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_444444));
        // setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
        // size first, otherwise the arrow would not be drawn.
        Drawable arrowDraw = getResources().getDrawable(R.drawable.selector_common_back);
        arrowDraw.setBounds(0, 0, arrowDraw.getIntrinsicWidth(), arrowDraw.getIntrinsicHeight());
        mTvArrowTitle.setCompoundDrawables(arrowDraw, null, null, null);
        mHeader.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    private void initViews() {

        mResetPwd.setOnClickListener(this);

        // Blank on/off labels, so the switch shows no text.
        mSwitchButtonJpush.setTextOff("");
        mSwitchButtonJpush.setTextOn("");
        // The stored state is applied before the listener is attached, so restoring it fires no
        // analytics event and no push registration.
        mSwitchButtonJpush.setChecked(EduPrefStore.getInstance().isPushOn(SettingActivity.this));
        mSwitchButtonJpush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // 统计 推送设置
                MobclickAgent.onEvent(SettingActivity.this, "Push_Settings");
                HiidoUtil.onEvent(SettingActivity.this, "Push_Settings");
                GlobalUtils.onEventProxy(getApplicationContext(), "Setting_Push");
                // The preference is saved first, so the stored state matches the switch whichever
                // push branch runs next.
                EduPrefStore.getInstance().setPushOn(SettingActivity.this, checked);
                if (checked) {
                    // Turning push on binds the user id and exam topic first, then registers;
                    // turning it off clears subscriptions, then unregisters.
                    subscribePush();
                    PushUtils.register(getApplicationContext());
                } else {
                    HQPushClient.clearSubscriptions(getApplicationContext());
                    PushUtils.unregister(getApplicationContext());
                }
            }
        });

        mQuestionNumber.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        tvAnnounceList.setOnClickListener(this);
        rltClearCache.setOnClickListener(this);

        String applicationDataSize = DataCleanManager.getApplicationDataSize(SettingActivity.this);
        tvClearCache.setText(applicationDataSize);

        btnExitLogined.setOnClickListener(this);
        tvRealFeedBack.setOnClickListener(this);

        tvPrivate.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        // The user-agreement row has no bound field, so it is looked up directly.
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
    }

    /**
     * Binds push to the current user id and, when a second category is stored, subscribes to a
     * topic built from the push_subscribe_examid_string resource with that id. A null or empty
     * category skips the topic subscription.
     */
    private void subscribePush() {
        HQPushClient.bindUserId(getApplicationContext(), UserHelper.getUserId(getApplicationContext()));
        String examId = EduPrefStore.getInstance().getSecondCategory(getApplicationContext());
        if (!TextUtils.isEmpty(examId)) {
            HQPushClient.subscribeTopic(getApplicationContext(), getString(R.string.push_subscribe_examid_string, examId));
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.btn_exit_logined:
                showLogoutDialog();
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_question_number:
                ActUtils.toSelectQuestionAct(this, false);
                break;
            case R.id.tv_feed_back:
                ActUtils.toFeedBackAct(this, false);
                break;
            case R.id.tv_reset_pwd:
                ActUtils.toResetPwdAct(this, false);
                break;
            case R.id.tv_announce_list:
                ActUtils.toAnnounceAct(this, false);
                break;
            case R.id.tv_about:
                ActUtils.toAboutAct(this, false);
                break;
            case R.id.tv_user_protocol:
                BrowseActivity.openUrl(this, AppUtils.getUserProtocolUrl(this));
                break;
            case R.id.tv_private:
                BrowseActivity.openUrl(this, getString(R.string.private_protocol_url));
                break;
            case R.id.tv_account_security:
                AppRouter.startAccountSecurity(SettingActivity.this);
                break;
            case R.id.tv_feedback:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Needed when starting an activity from a non-activity context; harmless here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(getApplicationContext(), "您还未安装任何应用市场");
                    LocalLog.e(this, "feedback error", e);
                }
                break;
        }
    }

    private void showClearCacheDialog() {

        // The Runnable runs only on the confirm button; null means cancel just dismisses the
        // dialog.
        DialogUtil.showAlertDialog(this, "提示", "确定清除缓存吗？", "确定", "取消", new Runnable() {

            @Override
            public void run() {

                // 清除缓存操作
                DataCleanManager.cleanApplicationData(SettingActivity.this);
                // The label is set to 0KB directly rather than re-measuring the data size.
                tvClearCache.setText("0KB");
                ToastUtils.showShort(SettingActivity.this, "清除成功");

            }
        }, null);

    }

    private void showLogoutDialog() {
        // On confirm, the user is logged out, every activity is finished, the home route is
        // launched with the application context (this activity is among those finished), and the
        // kickoff-check worker is cancelled.
        DialogUtil.showAlertDialog(this, "提示", "确定要退出登录吗？", "确定", "取消", new Runnable() {
            @Override
            public void run() {
                UserHelper.logout(SettingActivity.this);
                TikuApp.getInstance().finishAllActivities();
                HomeActivity.launchHomeRoute(SettingActivity.this.getApplicationContext());
                CheckKickoffWorker.cancelWork(SettingActivity.this.getApplicationContext());
            }
        }, null);
    }

}
