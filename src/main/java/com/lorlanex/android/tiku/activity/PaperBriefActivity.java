/*
 * Shows a summary of one exam paper, including title, year, duration, question count, type and its
 * question groups, and lets the user open it in practice, recite or exam mode. It has two entry
 * paths. When a PaperInfo extra is supplied, loadPaperDetail fetches the content and fills the
 * header from that extra. When only a paper id arrives, loadPaperById fetches the content, fills
 * the header from the response and stores the returned paper info. In mock-exam mode the three
 * mode buttons are replaced by a single open button, which is disabled once the cached mock exams
 * already contain this exam. openPaper forwards a numeric mode code and the stored paper info to
 * ActUtils.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.storage.MockExamCache;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PaperBriefActivity extends BaseActivity implements View.OnClickListener {

    private PaperInfo paperInfo;
    private boolean isPackagesPaper;// 是否为套餐试卷
    /**
     * Read from the "intent_isWanRenMockExam" extra. It switches the button layout in onCreate and
     * selects mode 6 and the longer toPaperAct call.
     */
    private boolean isMockExam = false;
    private TenThousandExamModel.MockExam mockExam;
    /**
     * Only assigned on the load-by-id path, from the "intent_boxId" extra, falling back to the
     * current question box id when that extra is empty.
     */
    String boxId;

    @BindView(R.id.tv_middle_title) TextView mTvMiddleTitle;
    @BindView(R.id.btn_title_right) Button mBtnTitleRight;

    @BindView(R.id.rlyt_paper_container) RelativeLayout mRlytPaperContainer;
    @BindView(R.id.tv_paper_title) TextView mTvPaperTitle;/** 标题 */
    @BindView(R.id.tv_paper_year) TextView mTvPaperYear;/** 年份 */
    @BindView(R.id.tv_paper_duration) TextView mTvPaperDuration;/** 考试时间 */
    @BindView(R.id.tv_paper_count) TextView mTvPaperCount;/** 总题数 */
    @BindView(R.id.tv_paper_type) TextView mTvPaperType;/** 试卷类型 */
    @BindView(R.id.llyt_type_introduce_container) LinearLayout mLlytIntroduceContainer;

    @BindView(R.id.tv_paper_exercise_mode) TextView mTvPaperExerciseMode;/** 练习模式 */
    @BindView(R.id.tv_paper_recite_mode) TextView mTvPaperReciteMode;/** 背题模式 */
    @BindView(R.id.tv_paper_exam_mode) TextView mTvPaperExamMode;/** 考试模式 */
    @BindView(R.id.tv_open_paper) TextView mTvOpenPaper;/** 打开试卷 */
    @BindView(R.id.tv_arrow_title) TextView mTvArrowTitle;/** 标题右侧箭头 */
    @BindView(R.id.error_page) CryErrorPage mErrorPage;


    /**
     * Used when paperInfo arrived with the intent. The header comes from that paperInfo, while
     * only the group list comes from the loaded content. Content is fetched for the current
     * question box id.
     */
    private void loadPaperDetail() {
        showLoading();
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                PaperContent paperContent = (PaperContent) object;
                // A null result is routed to onDataFail, so empty data shows the same error page
                // as a failed load.
                if (null == paperContent) {
                    onDataFail(DataFailType.DATA_EMPTY);
                } else {
                    // Paper type 2 selects the first label and every other type selects the
                    // second. For example, answer_time 120 and total 50 render as "120分钟" and
                    // "50道".
                    String paperTypeText = paperInfo.type == 2 ? "历年真题" : "模拟考试";
                    showPaperInfo(paperInfo.title, String.valueOf(paperInfo.paper_year),
                            String.format("%d分钟", paperInfo.answer_time),
                            String.format("%d道", paperInfo.total),
                            paperTypeText);
                    addGroupViews(paperContent);
                    dismissLoading();
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                dismissLoading();
                mErrorPage.setVisibility(View.GONE);
                // Any failure type shows the error page with the generic unknown-error text.
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
            }
        };
        CommonDataLoader.getInstance().loadPaperContent(String.valueOf(paperInfo.id), EduPrefStore.getInstance().getCurrentQuestionBoxId(this),
                this, this, loadHandler);
    }

    private void bindClickListeners() {
        mTvPaperExerciseMode.setOnClickListener(this);
        mTvPaperReciteMode.setOnClickListener(this);
        mTvPaperExamMode.setOnClickListener(this);
        mTvOpenPaper.setOnClickListener(this);
    }

    /**
     * Sends only the paper id via the "/pagerBrief" route, so the activity takes the load-by-id
     * path. FLAG_ACTIVITY_NEW_TASK permits launching from a non-Activity context.
     */
    public static void startByRouter(Context context, String paperId) {
        DefaultUriRequest request = new DefaultUriRequest(context,
                "/pagerBrief");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("intent_paper_id", paperId);
        request.start();
    }

    /**
     * The type argument is a mode code: 2 for practice, 3 for recite, 4 for exam and 6 for mock
     * exam, as passed by onClick. It returns silently while paperInfo is still null, which is the
     * case before loadPaperById succeeds or after it fails. paperInfo.id must parse as a long.
     */
    private void openPaper(int type) {
        if (null == paperInfo) {
            return;
        }

        // Only the mock-exam call also passes boxId and the mockExam object.
        if (isMockExam) {
            ActUtils.toPaperAct(this, true, Long.parseLong(paperInfo.id), paperInfo.type,
                    paperInfo.sch_id, type, isPackagesPaper, boxId, mockExam);
        } else {
            ActUtils.toPaperAct(this, true, Long.parseLong(paperInfo.id), paperInfo.type,
                    paperInfo.sch_id, type, isPackagesPaper);
        }
    }

    protected void initTitleBar() {
        // The intent title is temporary: showPaperInfo later replaces the middle title with the
        // paper type label.
        String title = getIntent().getStringExtra("intent_extra_title");
        mTvMiddleTitle.setText(title);

        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

  @SensorsDataInstrumented
  @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paper_exercise_mode://练习模式
                MobclickAgent.onEvent(this, "Click_Practice");//练习
                HiidoUtil.onEvent(this, "Click_Practice");//练习
                GlobalUtils.onEventProxy(getApplicationContext(), "ZT_TestMode_Practice");
                openPaper(2);
                break;
            case R.id.tv_paper_recite_mode://背题模式
                openPaper(3);
                GlobalUtils.onEventProxy(getApplicationContext(), "ZT_TestMode_ShowAnswer");
                break;
            // The exam-mode button and the single open button share one branch. Mock exams open
            // with code 6, and all other papers open with code 4.
            case R.id.tv_paper_exam_mode://考试模式
            case R.id.tv_open_paper:
                MobclickAgent.onEvent(this, "Click_Exam");//考试
                HiidoUtil.onEvent(this, "Click_Exam");//考试
                GlobalUtils.onEventProxy(getApplicationContext(), "ZT_TestMode_Test");
                if (isMockExam) {
                    openPaper(6);
                } else {
                    openPaper(4);
                }
                break;
            default:
                break;
        }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paper_brief);
        ButterKnife.bind(this);

        initTitleBar();
        Intent intent = getIntent();
        // The extras must be read before the branch below, because a null paperInfo decides which
        // loader runs.
        paperInfo = intent.getParcelableExtra("intent_paperInfo");
        isPackagesPaper = intent.getBooleanExtra("intent_isPackagesPaper", false);
        isMockExam = intent.getBooleanExtra("intent_isWanRenMockExam", false);
        mockExam = (TenThousandExamModel.MockExam) intent.getSerializableExtra("intent_mockExam");

        // For mock exams only the open button is visible. Its enabled state and text depend on
        // whether MockExamCache already holds this mockExam.
        if (isMockExam) {
            mTvPaperExerciseMode.setVisibility(View.GONE);
            mTvPaperReciteMode.setVisibility(View.GONE);
            mTvPaperExamMode.setVisibility(View.GONE);
            mTvOpenPaper.setVisibility(View.VISIBLE);

            MockExamCache examCache = PrefStore.getInstance().getMockExamCache(this);
            if (examCache != null && examCache.contains(mockExam)) {
                mTvOpenPaper.setEnabled(false);
                mTvOpenPaper.setText("已交卷");
            } else {
                mTvOpenPaper.setEnabled(true);
                mTvOpenPaper.setText("打开试卷");
            }
        }

        // Intents from createIntent or startByRouter carry only "intent_paper_id", so they always
        // take this branch.
        if (paperInfo == null) {// 只有试卷id时按id加载
            String paperId = getIntent().getStringExtra("intent_paper_id");
            boxId = getIntent().getStringExtra("intent_boxId");
            if (TextUtils.isEmpty(boxId)) {
                boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
            }
            loadPaperById(paperId, boxId);
        } else {
            loadPaperDetail();
        }
        // Listeners are bound before any data arrives, which is why openPaper has to guard against
        // a null paperInfo.
        bindClickListeners();
    }

    public static Intent createIntent(Context context, String paperId) {
        Intent intent = new Intent(context, PaperBriefActivity.class);
        intent.putExtra("intent_paper_id", paperId);
        return intent;
    }

    private void loadPaperById(String paperId, String boxId) {
        showLoading();
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                PaperContent paperContent = (PaperContent) object;
                if (null == paperContent) {
                    onDataFail(DataFailType.DATA_EMPTY);
                } else {
                    String paperTypeText = paperContent.paper_info.type == 2 ? "历年真题" : "模拟考试";
                    showPaperInfo(paperContent.paper_info.title, String.valueOf(paperContent.paper_info.paper_year),
                            String.format("%d分钟", paperContent.paper_info.answer_time),
                            String.format("%d道", paperContent.paper_info.total),
                            paperTypeText);
                    addGroupViews(paperContent);
                    // paperInfo is assigned only after the views are filled, which enables
                    // openPaper for this path.
                    PaperBriefActivity.this.paperInfo = paperContent.paper_info;
                    dismissLoading();
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                dismissLoading();
                mErrorPage.setVisibility(View.GONE);
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
            }
        };
        CommonDataLoader.getInstance().loadPaperContent(paperId,
                boxId,
                this, this, loadHandler);
    }

    private void addGroupViews(PaperContent paperContent) {
        // If the question list or its group list is missing, no group views are added. Otherwise
        // each group appends a title view and then a description view, in list order, after the
        // container's existing children.
        if (paperContent.question_list == null || paperContent.question_list.group_list == null) {
            return;
        }
        List<PaperContent.Group> groupList = paperContent.question_list.group_list;
        for (PaperContent.Group group : groupList) {
            TextView[] textViews = createGroupViews(group);

            for (int i = 0; i < textViews.length; i++) {
                mLlytIntroduceContainer.addView(textViews[i]);
            }
        }
    }

    /**
     * Returns exactly two views. The first is the group name followed by a full-width colon, such
     * as "X：" for a group named X, with a 20 dp top margin. The second is the group description
     * with a 9 dp top margin. Both are indented 26 dp, use 13 dp text, and the description is
     * drawn in a lighter grey.
     */
    private TextView[] createGroupViews(PaperContent.Group group) {
        TextView groupTitleView = new TextView(this);
        LinearLayout.LayoutParams groupTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        groupTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        groupTitleView.setTextColor(0xff777777);
        groupTitleView.setText(String.format("%s：", group.group_name));
        int groupTitleTopMarginValue = (int) DpUtils.dp2px(getResources(), 20);
        int groupTitleLeftMarginValue = (int) DpUtils.dp2px(getResources(), 26);
        groupTitleParams.topMargin = groupTitleTopMarginValue;
        groupTitleParams.leftMargin = groupTitleLeftMarginValue;
        groupTitleView.setLayoutParams(groupTitleParams);

        TextView groupDescView = new TextView(this);
        LinearLayout.LayoutParams groupDescParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        groupDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        groupDescView.setTextColor(0xff999999);
        groupDescView.setText(group.group_desc);
        int groupDescTopMarginValue = (int) DpUtils.dp2px(getResources(), 9);
        int groupDescLeftMarginValue = (int) DpUtils.dp2px(getResources(), 26);
        groupDescParams.topMargin = groupDescTopMarginValue;
        groupDescParams.leftMargin = groupDescLeftMarginValue;
        groupDescView.setLayoutParams(groupDescParams);
        return new TextView[]{groupTitleView, groupDescView};
    }

    /**
     * All values arrive pre-formatted and are prefixed with their labels. The paper type text is
     * also reused as the screen title.
     */
    private void showPaperInfo(String title, String year, String duration, String totalCount, String paperType) {
        mTvPaperTitle.setText(title);
        mTvPaperYear.setText("年份：" + year);
        mTvPaperDuration.setText("考试时间：" + duration);
        mTvPaperCount.setText("总题数：" + totalCount);
        mTvPaperType.setText("试卷类型：" + paperType);

        mTvMiddleTitle.setText(paperType);
    }
}
