/*
 * Collects a user's feedback text and optional phone number and submits it together with a zip of
 * local log files. onCreate binds the views, configures the log-upload feedback controller
 * singleton, then wires the title bar. A tap on the submit button is validated in onClick and
 * handed to sendFeedback, which zips the logs and submits on an io thread while a progress dialog
 * shows on the main thread. Success clears the form and closes the screen; an error is reported to
 * analytics and shown as a toast.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.edu.CLog;
import com.zaltenex.edu.module.feedback.FeedbackController;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.DeviceUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.FeedbackLogLevelEnum;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.android.tiku.utils.local_log.ZipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for both the back arrow and the submit button, so onClick branches on
 * the view id.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.ett_content)
    EditText ettContent;
    @BindView(R.id.ett_phone)
    EditText ettPhone;
    @BindView(R.id.cb_upload_log)
    CheckBox cbUploadLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        ButterKnife.bind(this);

        // The singleton is set up here because sendFeedback later calls feedback on the same
        // instance. It receives the app id, the endpoint, the channel, the version code and name,
        // device info and the shared OkHttp client.
        com.lorlanex.android.tiku.utils.local_log.FeedbackController.getInstance().init(
                Manifest.getAppId(this),
                "https://feedback.example/feedback.php",
                ChannelUtils.getChannel(this),
                "1",
                String.valueOf(Manifest.getVersionCode(this)),
                Manifest.getVersionName(this),
                DeviceUtils.collectDeviceInfo(this),
                null,
                OkHttpHelper.getOkHttpClient());
        // This must follow ButterKnife.bind, because setupTitleBar dereferences the bound views.
        setupTitleBar();
    }

    private void setupTitleBar() {
        mTvMiddleTitle.setText("意见反馈");

        mTvArrowTitle.setOnClickListener(this);

        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("提交");
        btnTitleRight.setOnClickListener(this);
    }

    /**
     * Feedback is submitted twice. The first call goes through the module FeedbackController with
     * type 2. The second goes through the local_log controller with the zip path. Without a
     * logged-in user, id 0 and an empty name are sent. Only the second call's boolean reaches
     * onNext.
     */
    private void sendFeedback(String content, boolean checkIsClick) {
        Log.i("FeedBackActivity", "send local log info to server");
        User user = UserHelper.getUser(this);

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    String appId  = Manifest.getAppId(getApplicationContext());
                    // The log file name includes the app id only when YLog reports that it does,
                    // and it is dated with the current time.
                    File yLogFile = LocalLog.getLogFilePath(YLog.hasAppIdInFileName() ? YLog.getLogFileName(appId, new Date()) : YLog.getLogFileName(new Date()));
                    // The zip is written as log.zip in the same directory as the main log file.
                    File yLogZipFile = new File(yLogFile.getParent() + File.separator + "log.zip");
                    List<String> levelLogPathList = CLog.getLogFilePaths(appId);

                    // The array has one slot for the main log plus one per level log. With three
                    // level paths its length is 4, and they fill indices 1 to 3. Slot 0 is left
                    // null when the main log file does not exist.
                    File[] input = new File[1 + levelLogPathList.size()];
                    if (yLogFile.exists()) {
                        input[0] = yLogFile;
                    }
                    for(int i = 0; i < levelLogPathList.size(); i++) {
                        input[i + 1] = new File(levelLogPathList.get(i));
                    }
                    ZipUtils.compress(input, yLogZipFile);
                    FeedbackController.submitFeedback(FeedBackActivity.this,
                            Manifest.getAppId(FeedBackActivity.this),
                            ChannelUtils.getChannel(FeedBackActivity.this), 2,
                            user != null ? user.getId() : 0L,
                            user != null ? user.getName() : "", content);

                    boolean ret = com.lorlanex.android.tiku.utils.local_log.FeedbackController.getInstance()
                            .feedback(content,
                                    yLogZipFile.getAbsolutePath(),
                                    user != null ? user.getName() : "",
                                    user != null ? user.getId() : 0,
                                    FeedbackLogLevelEnum.FEEDBACK);
                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Exceptions from zipping or from either submission are routed to onError on
                    // the main thread.
                    subscriber.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // The later subscribeOn(mainThread) governs this doOnSubscribe, so the dialog is
                // shown on the UI thread. The earlier subscribeOn(io) still decides where the work
                // above runs.
                ProgressDialogUtil.showProgressDialog(FeedBackActivity.this);
            }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The cause is wrapped so that the analytics report keeps the original stack.
                MobclickAgent.reportError(getApplicationContext(), new Exception("feedback error", e));
                ProgressDialogUtil.dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "反馈失败，请稍后重试");
            }

            @Override
            public void onNext(Boolean ret) {
                ProgressDialogUtil.dismissProgressDialog();
                ettContent.setText(null);
                cbUploadLog.setChecked(false);
                ToastUtils.showShort(getApplicationContext(), "反馈成功");
                // Closing the screen follows the clearing of the input, so the form is not left
                // holding the sent text.
                finish();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_right:
                // The submit button's text is read here. Only a tap on the submit button reaches
                // this branch.
                String content = ettContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(this, "反馈内容不能为空");
                    // Tracking runs before the early return so that a rejected empty submission is
                    // still recorded.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String phone = ettPhone.getText().toString();
                StringBuilder builder = new StringBuilder(content);
                if (!TextUtils.isEmpty(phone)) {
                    // The phone number is appended after an HTML line break. For example, "slow"
                    // with phone 12345 becomes "slow<br>12345". An empty phone leaves the content
                    // unchanged.
                    builder.append("<br>").append(phone);
                }

                sendFeedback(builder.toString(), cbUploadLog.isChecked());
                break;
            case R.id.tv_arrow_title:
                // The back arrow behaves like the system back action.
                onBackPressed();
                break;
        }
        // Both branches fall through to here, so every handled click is recorded for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
