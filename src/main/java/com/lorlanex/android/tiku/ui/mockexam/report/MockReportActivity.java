/*
 * Shows a mock-exam report. readIntentExtras reads the ids, loadData asks the presenter for the
 * report, and onGetMockReportSuccess or onGetMockReportFailed fills or replaces the screen. A
 * successful report fills score, time and ranking texts and builds one row view per paper detail.
 * It also shows a suggestion and an optional course card, and sets whether sharing is enabled.
 * While the activity is resumed and the card's group is a discounted-limit one, a handler rebinds
 * the card once a second. When the activity was opened with an exam extra, the parsed score is
 * also uploaded as a forecast score.
 */
package com.lorlanex.android.tiku.ui.mockexam.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.edu24.data.server.response.BooleanRes;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;
import com.lorlanex.android.tiku.activity.NewPaperSolutionActivity;
import com.lorlanex.android.tiku.base.BaseReportActivity;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.mockexam.bean.MockReportBean;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.mockexam.widget.MockReportPaperCaseItemView;
import com.lorlanex.android.tiku.ui.mockexam.widget.MockReportPaperItemView;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.CustomScrollView;
import com.lorlanex.android.tiku.widgets.MockShareReportView;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import io.vov.vitamio.utils.SignalHandler;

import java.text.SimpleDateFormat;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 模考报告
 */
public class MockReportActivity extends BaseReportActivity<MockReportPresenter> implements
        MockReportContract.View {

    @BindView(R.id.tv_score)
    TextView mTvScore;

    @BindView(R.id.tv_spend_time)
    TextView mTvSpendTime;

    @BindView(R.id.constraint_layout3)
    ConstraintLayout mConstraintLayout3;

    @BindView(R.id.tv_suggest)
    TextView mTvSuggest;

    @BindView(R.id.tv_category_name)
    TextView mTvCategoryName;

    @BindView(R.id.tv_accuracy)
    TextView mTvAccuracy;

    @BindView(R.id.tv_top_score)
    TextView mTvTopScore;

    @BindView(R.id.tv_submit_paper_time)
    TextView mTvSubmitPaperTime;

    @BindView(R.id.tv_submit_paper_range)
    TextView mTvSubmitPaperRange;

    @BindView(R.id.tv_defeated)
    TextView mTvDefeated;

    @BindView(R.id.tv_rank_for_score)
    TextView mTvRankForScore;

    @BindView(R.id.tv_rank_for_time)
    TextView mTvRankForTime;

    @BindView(R.id.title_case_question)
    TextView mCaseQuestionTitle;

    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;

    @BindView(R.id.tv_wrong_analysis)
    TextView mTvWrongAnalysis;

    @BindView(R.id.tv_suggest_label)
    TextView mTvSuggestLabel;

    @BindView(R.id.tv_accuracy_label)
    TextView mTvAccuracyLabel;

    @BindView(R.id.tv_defeated_label)
    TextView mTvDefeatedLabel;

    @BindView(R.id.tv_rank_for_score_label)
    TextView mTvRankForScoreLabel;
    @BindView(R.id.tv_paper_overview_label)
    TextView mTvPaperOverviewLabel;
    @BindView(R.id.tv_rank_for_time_label)
    TextView mTvRankForTimeLabel;
    @BindView(R.id.tv_top_score_label)
    TextView mTvTopScoreLabel;
    @BindView(R.id.paper_summary_container)
    LinearLayout mPaperSummaryContainer;
    @BindView(R.id.scroll_view)
    CustomScrollView mScrollView;
    @BindView(R.id.case_question_container)
    LinearLayout mCaseQuestionContainer;
    @BindView(R.id.single_question_container)
    LinearLayout mSingleQuestionContainer;
    @BindView(R.id.constraint_layout_1)
    ConstraintLayout mConstraintLayout1;
    @BindView(R.id.tv_all_analysis)
    TextView mTvAllAnalysis;
    @BindView(R.id.course_view)
    ConstraintLayout mCourseView;
    @BindView(R.id.iv_black_vertical_line)
    View mIvBlackVerticalLine;
    @BindView(R.id.guide_line_1)
    Guideline mGuideLine1;
    @BindView(R.id.group)
    Group mGroup;

    private MockReportBean reportBean;
    private GoodsCardViewHolderDelegate goodsCardDelegate;

    private GoodsGroupListBean goodsGroupBean;
    /**
     * Created lazily by scheduleRefresh. Drives the once-a-second rebinding of the course card.
     */
    RefreshHandler refreshHandler;

    /**
     * True only when a course card has been bound and its goods group is discounted-limit. It
     * decides whether the refresh loop runs, not anything about the title bar.
     */
    private boolean setTitleBarWhite(){
        return goodsGroupBean != null && goodsCardDelegate != null && goodsGroupBean.isDiscountedLimit();
    }

    /**
     * Any pending message 0 is removed before a new one is queued. This keeps at most one tick
     * pending even though onResume, the report callback and the handler itself all call this.
     */
    private void scheduleRefresh(){
        if (refreshHandler == null) {
            refreshHandler = new RefreshHandler(this);
        }
        if (refreshHandler.hasMessages(0)) {
            refreshHandler.removeMessages(0);
        }
        refreshHandler.a();
        // Message 0 is delivered to RefreshHandler after 1000 ms. That handler rebinds the card
        // and calls back here, forming a one-second loop.
        refreshHandler.sendMessageDelayed(
                refreshHandler.obtainMessage(0),
                1000L
        );
    }

    private void scheduleRefreshIfDiscounted() {
        if (setTitleBarWhite()) {
            scheduleRefresh();
        }
    }

    /**
     * Called from onStop. No call is made when the handler was never created, which happens when
     * no discounted card was shown.
     */
    private void cancelRefresh() {
        if (refreshHandler != null) {
            refreshHandler.b();
        }
    }
    /**
     * Each message rebinds the card from the activity's current goodsGroupBean. It then
     * reschedules only if the group is still discounted-limit, so the loop ends by itself once
     * that condition fails.
     */
    private static class RefreshHandler extends SignalHandler<MockReportActivity> {

        public RefreshHandler(MockReportActivity activity) {
            super(activity);
        }

        @Override
        protected void a(MockReportActivity subject, Message msg) {
            // If the activity, bean or card delegate is missing, the tick does nothing and
            // schedules nothing, which ends the loop.
            if (subject != null && subject.goodsGroupBean != null && subject.goodsCardDelegate != null) {
                subject.goodsCardDelegate.bind(subject.goodsGroupBean);
                subject.scheduleRefreshIfDiscounted();
            }
        }
    }

    /**
     * Read from the intent extras in readIntentExtras, defaulting to 0. They are passed with
     * categoryId to the report request.
     */
    private long mockId;
    private long mockApplyId;

    @Override
    protected int getBlackShareIcon() {
        // When sharing is disabled, the gray share icon is returned for both the light and dark
        // title variants.
        return shareEnabled?super.getBlackShareIcon():setTitleBarTransparent();
    }

    @Override
    protected void loadData() {
        // The request result comes back through onGetMockReportSuccess or onGetMockReportFailed.
        if (presenter != null) {
            presenter.getMockReport(UserHelper.getAuthorization(), categoryId, mockId, mockApplyId);
        }
    }

    @Override
    protected CustomScrollView getScrollView() {
        return mScrollView;
    }

    @Override
    protected int getWhiteShareIcon() {
        return shareEnabled?super.getWhiteShareIcon():setTitleBarTransparent();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // These keys must match the ones written by start and startWithExam.
        mockId = getIntent().getLongExtra("extra_mock_id", 0);
        mockApplyId = getIntent().getLongExtra("extra_mock_apply_id", 0);
    }

    protected int setTitleBarTransparent() {
        return R.mipmap.mock_ic_share_gray;
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleRefreshIfDiscounted();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefresh();
    }
    @Override
    protected ShareImageContentView createShareContentView(boolean lightTitle) {
        //创建分享模考报告图片
        MockShareReportView mockShareReportView = new MockShareReportView(this);
        mockShareReportView.setReportContent(reportBean);
        return mockShareReportView;
    }

    /**
     * Stays true until a report arrives. It is then true only for resit or all-data reports and
     * chooses the share icon and its enabled state.
     */
    private boolean shareEnabled = true;

    @Override
    protected void toggleShare(boolean show) {
        // Ignored until a report is loaded, because createShareContentView builds the share image
        // from reportBean.
        if (reportBean!=null) {
            super.toggleShare(show);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base activity's setup sees the light title style.
        lightTitle = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGetMockReportFailed(Throwable e) {
        showError();
    }

    @Override
    public void onGetMockReportSuccess(MockReportBean reportBean) {
        this.reportBean = reportBean;
        if (reportBean != null) {
            // Sharing is allowed only for resit reports or reports whose data is complete.
            shareEnabled = reportBean.isResit() || reportBean.isAllData();
            showContent();
            mTvCategoryName.setText(reportBean.getCategoryName());
            // The submit time is formatted as year.month.day hour:minute with the device's default
            // locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            mTvSubmitPaperTime.setText("交卷时间: " + simpleDateFormat.format(reportBean.getSubmitTime()));
            mTvSpendTime.setText("用时:" + reportBean.getUseTime() + "分钟");

            // An empty ranking shows the "未更新" placeholder instead of a blank after the label.
            if (TextUtils.isEmpty(reportBean.getRanking())) {
                mTvSubmitPaperRange.setText("交卷名次:未更新");
            } else {
                mTvSubmitPaperRange.setText("交卷名次:" + reportBean.getRanking());
            }

            mTvScore.setText(reportBean.getScore());
            // Resit reports hide the view group and reuse the score-ranking slot to show the time
            // ranking under a relabeled title.
            if (reportBean.isResit()) {
                mGroup.setVisibility(View.GONE);
                mTvRankForScoreLabel.setText("考试时间排名");
                mTvRankForScore.setText(reportBean.getRankingForTime());
            }else{
                mGroup.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(reportBean.getDefeated())) {
                    mTvDefeated.setText("未更新");
                } else {
                    mTvDefeated.setText(reportBean.getDefeated());
                }

                if (TextUtils.isEmpty(reportBean.getTopScore())){
                    mTvTopScore.setText("未更新");
                } else {
                    mTvTopScore.setText(reportBean.getTopScore());
                }
                String rankingForScore = reportBean.getRankingForScore();
                if (TextUtils.isEmpty(rankingForScore)) {
                    mTvRankForScore.setText("未更新");
                } else {
                    // Everything from the slash to the end is grayed. For "12/300", index is 2, so
                    // "/300" is gray and "12" keeps the default color.
                    if (rankingForScore.contains("/")) {
                        SpannableString spannableString = new SpannableString(rankingForScore);
                        int index = rankingForScore.indexOf("/");
                        spannableString.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#9A9A9A")),
                                index,
                                rankingForScore.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        mTvRankForScore.setText(spannableString);
                    } else {
                        mTvRankForScore.setText(rankingForScore);
                    }
                }
                if (TextUtils.isEmpty(reportBean.getRankingForTime())) {
                    mTvRankForTime.setText("未更新");
                } else {
                    mTvRankForTime.setText(reportBean.getRankingForTime());
                }
            }


            mTvAccuracy.setText(reportBean.getAccuracy());
            // The total is prefixed with a slash to read as "score/total", for example "/100"
            // after "86". When the total is empty, the view keeps its layout text.
            if (!TextUtils.isEmpty(reportBean.getTotalScore())){
                mTvTotalScore.setText("/" + reportBean.getTotalScore());
            }
            // Disabled sharing shows the gray icon and stops the icon from being clicked.
            if (!shareEnabled) {
                shareIcon.setImageResource(setTitleBarTransparent());
                shareIcon.setEnabled(false);
            }
            List<MockReportBean.MockReportPaperDetail> myMockReportPaperDetailList = reportBean.getMyMockReportPaperDetailList();
            // A detail with its own child list is a case-question group: each child becomes a case
            // item in the case container, and the case title is shown. A detail without children
            // becomes one plain item in the single-question container.
            if (myMockReportPaperDetailList != null && myMockReportPaperDetailList.size() > 0) {
                mPaperSummaryContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < myMockReportPaperDetailList.size(); i++) {
                    MockReportBean.MockReportPaperDetail mockReportPaperDetail = myMockReportPaperDetailList.get(i);
                    if (mockReportPaperDetail.getMyMockReportPaperDetailList() != null && mockReportPaperDetail.getMyMockReportPaperDetailList().size() > 0) {
                        mCaseQuestionContainer.setVisibility(View.VISIBLE);
                        mCaseQuestionTitle.setVisibility(View.VISIBLE);
                        for (MockReportBean.MockReportPaperDetail paperDetail : mockReportPaperDetail.getMyMockReportPaperDetailList()) {
                            MockReportPaperItemView itemView = new MockReportPaperCaseItemView(this);
                            itemView.showDetail(paperDetail);
                            mCaseQuestionContainer.addView(itemView);
                        }
                    } else {
                        MockReportPaperItemView itemView = new MockReportPaperItemView(this);
                        itemView.showDetail(mockReportPaperDetail);
                        mSingleQuestionContainer.addView(itemView);
                    }
                }
            }else{
                mPaperSummaryContainer.setVisibility(View.GONE);
            }


            //课程推荐
            goodsGroupBean = reportBean.getGoodsGroupListBean();
            // The whole recommendation section is hidden only when there is neither a suggestion
            // nor a goods group. Otherwise each of the two parts is shown or hidden on its own.
            if (TextUtils.isEmpty(reportBean.getSuggest()) && goodsGroupBean == null) {
                mConstraintLayout3.setVisibility(View.GONE);
            } else {
                mConstraintLayout3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(reportBean.getSuggest())) {
                    mTvSuggestLabel.setVisibility(View.GONE);
                    mTvSuggest.setVisibility(View.GONE);
                } else {
                    mTvSuggestLabel.setVisibility(View.VISIBLE);
                    mTvSuggest.setVisibility(View.VISIBLE);
                    mTvSuggest.setText(reportBean.getSuggest());
                }
                if (goodsGroupBean != null) {
                    mCourseView.setVisibility(View.VISIBLE);
                    // The delegate must exist before scheduleRefreshIfDiscounted, which requires
                    // both it and goodsGroupBean to be non-null before starting the loop.
                    goodsCardDelegate = GoodsCardViewHolderDelegate.create(mCourseView, null);
                    goodsCardDelegate.bind(goodsGroupBean);
                    mCourseView.setBackground(getResources().getDrawable(R.drawable.mock_bg_item_course));


                    scheduleRefreshIfDiscounted();
                    mCourseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // goodsGroupBean is read when the click happens, so the current field
                            // value supplies the id. The two strings label the source page and
                            // element.
                            GoodsDetailActivity.start(v.getContext(), goodsGroupBean.id, "模考报告页", "商品卡片");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    mCourseView.setVisibility(View.GONE);
                }
            }
            // Only startWithExam puts this extra, so the forecast-score upload happens only for
            // that entry point.
            TenThousandExamModel.MockExam mockExam = (TenThousandExamModel.MockExam) getIntent().getSerializableExtra("extra_mock_exam");
            if (mockExam != null) {
                String userId = String.valueOf(UserHelper.getUserId(getApplicationContext()));
                try {
                    // A non-numeric or null score is caught and logged, and nothing is uploaded.
                    // For example, "86.5" parses to 86.5 and is sent.
                    double score = Double.parseDouble(reportBean.getScore());
                    // The exam's category_id is narrowed to int, and the user id is round-tripped
                    // through a String into a long.
                    uploadForecastScore(score, (int) mockExam.category_id, Long.parseLong(userId), mockExam.userAnswerId);
                } catch (NumberFormatException | NullPointerException e) {
                    YLog.error(this, "parse score failed: ", e);
                }
            }
        }else {
            // A null report shows the empty state, and the report views stay unfilled.
            showEmpty();
        }
    }
    /**
     * Each analysis screen opens only when its question-id list is non-empty. The last argument
     * differs: 2 for the wrong-question analysis and 3 for the full analysis.
     */
    @OnClick({R.id.tv_wrong_analysis, R.id.tv_all_analysis, R.id.back_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wrong_analysis:
                if (reportBean != null && reportBean.getWrongQuestionIdList() != null && reportBean.getWrongQuestionIdList().size() > 0) {
                    NewPaperSolutionActivity.start(MockReportActivity.this, reportBean.getPaperId(), reportBean.getUserAnswerId(), reportBean.getWrongQuestionIdList(), reportBean.getAllQuestionIdList(), 2);
                }
                break;
            case R.id.tv_all_analysis:
                if (reportBean != null && reportBean.getAllQuestionIdList() != null && reportBean.getAllQuestionIdList().size() > 0) {
                    NewPaperSolutionActivity.start(MockReportActivity.this, reportBean.getPaperId(), reportBean.getUserAnswerId(), reportBean.getWrongQuestionIdList(), reportBean.getAllQuestionIdList(), 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same as start but also passes the exam, which enables the forecast-score upload after the
     * report loads.
     */
    public static void startWithExam(Context context, int categoryId, long mockId, long mockApplyId, TenThousandExamModel.MockExam exam) {
        Intent intent = new Intent(context, MockReportActivity.class);
        intent.putExtra("extra_mock_id", mockId);
        intent.putExtra("extra_mock_apply_id", mockApplyId);
        intent.putExtra("extra_category_id", categoryId);
        intent.putExtra("extra_mock_exam", exam);
        context.startActivity(intent);
    }

    @Override
    protected MockReportPresenter createPresenter() {
        return new MockReportPresenter();
    }

    /**
     * Opens the report without an exam extra, so no forecast score is uploaded.
     */
    public static void start(Context context, int categoryId, long mockId, long mockApplyId) {
        Intent intent = new Intent(context, MockReportActivity.class);
        intent.putExtra("extra_mock_id", mockId);
        intent.putExtra("extra_mock_apply_id", mockApplyId);
        intent.putExtra("extra_category_id", categoryId);
        context.startActivity(intent);
    }

    /**
     * 上传预计得分
     * @param forecastScore 得分
     * @param categoryId 课程id
     * @param userId 用户Id
     * @param userAnswerId 答题Id
     */
    private void uploadForecastScore(double forecastScore,int categoryId, long userId, long userAnswerId) {
        // The request runs on the io scheduler and its callbacks run on the main thread. Both
        // success and failure are only logged, and nothing on screen depends on the result.
        ApiFactory
                .getInstance()
                .getJApi()
                .saveForecastScore(UserHelper.getUserPassport(this),categoryId,userId,forecastScore, userAnswerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BooleanRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The upload is not retried, and an error here does not affect the
                        // displayed report.
                        YLog.error(this,"saveForecastScore onError: ", e);
                    }

                    @Override
                    public void onNext(BooleanRes booleanRes) {
                        YLog.info(this,"saveForecastScore onNext: " + booleanRes.data);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout for the base activity to inflate; the bound views above must exist
        // in it.
        return R.layout.activity_mock_report;
    }
}
