/*
 * Shows the end-of-round report for a brush session: the correct-answer count, a tiered
 * description, the start time, and either the all-finished layout or a link to the exercise
 * record. The launch values arrive as intent extras written by start and read once in
 * applyIntentData. onCreate then asks the presenter for the rank data of boxId. The result comes
 * back through loadHandler, which stores it in rankList and reveals the share button only when it
 * carries user_info. Each share path reads rankList.user_info to build a bitmap, then hands that
 * bitmap to WXApi or to a system share chooser.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BrushRankListFragment;
import com.lorlanex.android.tiku.model.BrushRankList;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.ui.exerciserecord.ExerciseRecordActivity;
import com.lorlanex.android.tiku.utils.FileUtil;
import com.lorlanex.android.tiku.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BrushReportActivity extends BaseActivity implements IBrushRankListPrestener.IBrushRankView, View.OnClickListener {
    /**
     * These extra keys are shared by start and applyIntentData. The key strings do not match the
     * constant names, so both sides must go through the constants rather than literal text.
     */
    private static final String EXTRA_RIGHT_BRUSH_DESC = "extra_right_brush_count";
    private static final String EXTRA_BRUSH_START_TIME = "extra_brush_start_time";
    private static final String EXTRA_IS_FINISH_ALL = "extra_is_all_right";
    private static final String EXTRA_BOX_ID = "extra_box_id";

    /**
     * The pattern puts two spaces between the date and the time. It uses the device's default time
     * zone, so a start time of 0 is shown as the epoch instant in local time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.CHINA);
    private TextView notAllFinishCountView;
    private TextView challengeStartTimeView;
    private TextView rightRangeDescView;
    private TextView allFinishCountView;
    private View allFinishLayout;
    private TextView recordAnalysisView;

    /**
     * The presenter is created in onCreate before loadRankData calls it. It reports back through
     * getBaseLoadHandler.
     */
    private IBrushRankListPrestener presenter;
    /**
     * This stays null until the presenter's data arrives. The share actions that read it can only
     * be reached once shareView has been made visible.
     */
    private BrushRankList rankList;
    private View shareView;

    /**
     * Created in onCreate with the app id from Constants. Only the two WeChat share targets use
     * it.
     */
    private WXApi wxApi;
    /**
     * Built lazily on the first share tap and reused after that, so its listener is created only
     * once.
     */
    private ShareMenuWindow shareMenuWindow;

    /**
     * Both values come from the launch extras. rightCount drives the tier text and the styled
     * count, while boxId selects which rank list to load and which share bitmap to build.
     */
    private int rightCount;
    private long boxId;

    /**
     * Receives the presenter's result. onDataBack hides the loading before anything else,
     * including the null case that it routes to onDataFail.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            dismissLoading();
            if (data == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            rankList = (BrushRankList) data;
            // The share button is revealed only when user_info exists, because every share branch
            // passes rankList.user_info into the bitmap builder.
            if (rankList != null && rankList.user_info != null) {
                shareView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onDataFail(DataFailType failType) {
            
        }
    };
    /**
     * Anchor view for the share popup.
     */
    private View rootView;

    /**
     * These three presenter hooks all hand back the activity itself or its handler, so the
     * activity serves as context, environment and callback target.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public IEnvironment getEnvironment() {
        return this;
    }

    @Override
    public IBaseLoadHandler getBaseLoadHandler() {
        return loadHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_report);

        rootView = findViewById(R.id.root_view);
        View arrowTitleView = findViewById(R.id.tv_arrow_title);
        TextView midTitle = (TextView) findViewById(R.id.tv_middle_title);

        notAllFinishCountView = (TextView) findViewById(R.id.brush_report_not_all_finish_count_view);
        allFinishLayout = findViewById(R.id.brush_report_all_finish_layout);
        allFinishCountView = (TextView) findViewById(R.id.brush_report_all_finish_count_view);

        challengeStartTimeView = (TextView) findViewById(R.id.brush_report_challenge_start_time);
        rightRangeDescView = (TextView) findViewById(R.id.brush_report_desc_view);
        View showRankView = findViewById(R.id.brush_report_show_rank_view);
        recordAnalysisView = (TextView) findViewById(R.id.show_brush_record_analysis_view);
        shareView = findViewById(R.id.brush_report_share_view);
        // This must run after every findViewById above, because it writes straight into those
        // views.
        applyIntentData();


        arrowTitleView.setOnClickListener(this);
        showRankView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        recordAnalysisView.setOnClickListener(this);

        midTitle.setText(getString(R.string.brush_report_notice_string));

        // The presenter is built before loadRankData, which calls it on the last line.
        presenter = new BrushRankListPresenter(this);
        wxApi = new WXApi(this, Constants.WX_APP_ID);

        loadRankData(true);
    }

    /**
     * Reads the launch extras, falling back to 0 or false when one is absent. It then renders the
     * tier text, the matching layout variant with its styled count, and the start time.
     */
    private void applyIntentData() {
        rightCount = getIntent().getIntExtra(EXTRA_RIGHT_BRUSH_DESC, 0);
        long startTime = getIntent().getLongExtra(EXTRA_BRUSH_START_TIME, 0);
        boolean isAllFinish = getIntent().getBooleanExtra(EXTRA_IS_FINISH_ALL, false);
        boxId = getIntent().getLongExtra(EXTRA_BOX_ID, 0);


        // rightCount is assigned just above, so the tier lookup sees the launch value and not the
        // field default.
        updateRightRangeDesc();
        // The all-finished case shows its dedicated layout and hides the record link. Otherwise
        // the plain count view and the record link with its colored text are shown.
        if (isAllFinish) {
            allFinishLayout.setVisibility(View.VISIBLE);
            notAllFinishCountView.setVisibility(View.GONE);
            recordAnalysisView.setVisibility(View.GONE);
            applyRightCountStyle(allFinishCountView);
        } else {
            allFinishLayout.setVisibility(View.GONE);
            notAllFinishCountView.setVisibility(View.VISIBLE);
            recordAnalysisView.setVisibility(View.VISIBLE);
            applyRightCountStyle(notAllFinishCountView);
            showAnalysisDesc();
        }

        challengeStartTimeView.setText("挑战时间： " + dateFormat.format(new Date(startTime)));
    }



    /**
     * Colors the resource text from offset 6 to its end. The string must be at least 6 characters
     * long, or setSpan throws.
     */
    private void showAnalysisDesc() {
        String descString = getString(R.string.brush_show_record_analysis_desc);
        recordAnalysisView.setText(descString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(descString);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.brush_show_analysis_color));
        spannableStringBuilder.setSpan(colorSpan, 6, descString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordAnalysisView.setText(spannableStringBuilder);
    }

    /**
     * Formats the count into the resource template, then makes the first rightCountLength
     * characters bold and 80dp. This relies on the count leading the formatted text. For example,
     * if getCountOfNumber returns 2 for 37, characters 0 and 1 are enlarged.
     */
    private void applyRightCountStyle(TextView textView) {
        String rightString = getString(R.string.brush_question_report_right_num_string, rightCount);
        int rightCountLength = Utils.getCountOfNumber(rightCount);
        textView.setText(rightString);
        // The spans are laid over a fresh copy of the text just set, and the copy then replaces
        // the plain text.
        Spannable s = new SpannableStringBuilder(textView.getText().toString());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(80, true);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, rightCountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(absoluteSizeSpan, 0, rightCountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }

    /**
     * Picks one of five entries from the range array: 0–10 gives entry 0, 11–25 gives 1, 26–40
     * gives 2, 41–55 gives 3, and anything above 55 gives 4. For example, 30 fails the first two
     * tests and shows entry 2. A negative count matches no branch and leaves the view's laid-out
     * text. The array needs at least five entries.
     */
    private void updateRightRangeDesc() {
        if (rightCount >= 0 && rightCount <= 10) {
            rightRangeDescView.setText(getResources().getStringArray(R.array.brush_report_right_range_desc)[0]);
        } else if (rightCount > 10 && rightCount <= 25) {
            rightRangeDescView.setText(getResources().getStringArray(R.array.brush_report_right_range_desc)[1]);
        } else if (rightCount > 25 && rightCount <= 40) {
            rightRangeDescView.setText(getResources().getStringArray(R.array.brush_report_right_range_desc)[2]);
        } else if (rightCount > 40 && rightCount <= 55) {
            rightRangeDescView.setText(getResources().getStringArray(R.array.brush_report_right_range_desc)[3]);
        } else if (rightCount > 55) {
            rightRangeDescView.setText(getResources().getStringArray(R.array.brush_report_right_range_desc)[4]);
        }
    }

    /**
     * Loading is shown only on the first load. The request passes boxId and 100 to the presenter,
     * and its answer arrives in loadHandler.
     */
    private void loadRankData(boolean isFirstLoad) {
        if (isFirstLoad) {
            showLoading();
        }
        presenter.getBrushRankData(boxId, 100);
    }

    /**
     * Back simply closes the screen. The rank button posts ON_REFRESH_BRUSH_INFO on EventBus
     * before closing, so a subscriber elsewhere can refresh. The record link opens
     * ExerciseRecordActivity and then closes this screen. The tracking call runs after the switch
     * for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
            case R.id.brush_report_show_rank_view:
                CommonMessage commonMessage = new CommonMessage(CommonMessage.Type.ON_REFRESH_BRUSH_INFO);
                EventBus.getDefault().post(commonMessage);
                finish();
                break;
            case R.id.brush_report_share_view:
                showShareMenu(rootView);
                break;
            case R.id.show_brush_record_analysis_view:
                ExerciseRecordActivity.start(this);
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The two WeChat targets differ only in the int passed to wxApi.shareImage: 1 for
     * share_friend_circle and 0 for share_wechat. share_more goes through the system chooser
     * instead.
     */
    private void showShareMenu(View rootView) {
        if (shareMenuWindow == null) {
            shareMenuWindow = new ShareMenuWindow(this, new ShareMenuWindow.OnShareMenuSelectListener() {
                @Override
                public void onShareMenuSelected(int selectId) {
                    switch (selectId) {
                        case R.id.share_friend_circle:
                            BrushRankListFragment.createShareBitmap(BrushReportActivity.this,
                                    boxId,
                                    rankList.user_info,
                                    new BrushRankListFragment.OnLoadBitMapListener() {
                                        @Override
                                        public void onBitmapBack(Bitmap bitmap) {
                                            wxApi.shareImage(BrushReportActivity.this, 1, bitmap);
                                        }
                                    });
                            break;
                        case R.id.share_wechat:
                            BrushRankListFragment.createShareBitmap(BrushReportActivity.this,
                                    boxId,
                                    rankList.user_info,
                                    new BrushRankListFragment.OnLoadBitMapListener() {
                                        @Override
                                        public void onBitmapBack(Bitmap bitmap) {
                                            wxApi.shareImage(BrushReportActivity.this, 0, bitmap);
                                        }
                                    });
                            break;
                        case R.id.share_more:
                            shareReportImage();
                            break;
                            
                    }
                }
            });
        }
        // The menu is shown anchored to the root view on every call, whether it was just built or
        // reused.
        shareMenuWindow.showAt(rootView);
    }

    /**
     * Shows loading, renders the report bitmap through BrushRankListFragment, writes it to a file,
     * and offers the file to any app that accepts ACTION_SEND with an image type.
     */
    private void shareReportImage() {
        showLoading();
        BrushRankListFragment.createShareBitmap(BrushReportActivity.this,
                boxId,
                rankList.user_info,
                new BrushRankListFragment.OnLoadBitMapListener() {
                    @Override
                    public void onBitmapBack(Bitmap bitmap) {
                        File file = null;
                        try {
                            file = Utils.bitMap2File(bitmap);
                        } catch (Exception e) {
                            YLog.error(this, "share out img error " + e);
                        } finally {
                            dismissLoading();
                        }
                        // A failed write leaves file null, so nothing is shared and only the error
                        // log records it.
                        if (file != null && file.exists() && file.isFile()) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            // The stream extra uses the Uri from FileUtil.getFileUri, not the raw
                            // file path.
                            share.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(getApplicationContext(), file));
                            startActivity(Intent.createChooser(share, getString(R.string.share_to)));
                        }
                    }
                });
    }

    /**
     * Packs the report values under the extra keys that applyIntentData reads. The isAllRight
     * argument is the value that method reads as isAllFinish.
     */
    public static void start(Context context, int rightCount, long startTime, boolean isAllRight, long boxId) {
        Intent intent = new Intent(context, BrushReportActivity.class);
        intent.putExtra(EXTRA_RIGHT_BRUSH_DESC, rightCount);
        intent.putExtra(EXTRA_BRUSH_START_TIME, startTime);
        intent.putExtra(EXTRA_IS_FINISH_ALL, isAllRight);
        intent.putExtra(EXTRA_BOX_ID, boxId);
        context.startActivity(intent);
    }
}
