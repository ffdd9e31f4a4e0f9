/*
 * Shows the result report for either a homework-style exercise or a paper attempt. It loads the
 * answers and question data, wraps them in an ExerciseReportDataConverter, and renders a score
 * header, a grid of per-question results and a tree list. Buttons open the wrong-only, full or
 * single-question solution screens. onCreate uses the "isHomeWork" extra to choose
 * initHomeworkData, whose ReportHandler callback builds the converter, or initPaperData, after
 * which onEventMainThread builds it from a ReportPaperMessage. Both paths then call refreshHeader,
 * setupGridView and loadPaperQuestions. Load failures reach showLoadError, whose retry page
 * reloads from the same intent extras, while a random banner is fetched independently.
 */
package com.lorlanex.android.tiku.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.edu24.data.server.response.BooleanRes;
import com.edu24.data.server.response.LongRes;
import com.google.gson.Gson;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.tiku.adapter.ReportGridViewAdapter;
import com.lorlanex.android.tiku.adapter.ReportTreeViewAdapter;
import com.lorlanex.android.tiku.common.base.BaseThemeActivity;
import com.lorlanex.android.tiku.common.message.ReportPaperMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ExerciseReportHeader;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.response.TikuBannerRes;
import com.lorlanex.android.tiku.dataconverter.ExerciseReportDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.model.view.ReportArc;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.net.DomainConfig;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.service.BackgroundMultiTaskService;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试卷考试报告
 */
public class ExerciseReportActivity extends BaseThemeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Serves both as the request code when launching solution screens and as the result code
     * onActivityResult expects back; only when both equal 1000 is the theme and adapter state
     * refreshed.
     */
    private static final int REQUEST_CODE = 1000;

    /**
     * Row data handed to ReportTreeViewAdapter in bindTreeAdapter; whatever this holds at that
     * moment becomes the tree list's content.
     */
    List<ReportTreeModel> treeModels;
    @BindView(R.id.lv_tree)
    ListView mLvTree;
    @BindView(R.id.bottom_llt)
    LinearLayout mBottomLlt;
    @BindView(R.id.rb_wrong_analysis)
    RadioButton mRbWrongAnalysis;
    @BindView(R.id.rb_all_analysis)
    RadioButton mRbAllAnalysis;
    /**
     * Shown by showLoadError or by a NullPointerException in bindTreeAdapter; showLoadError makes
     * the activity its click listener, so a tap reaches the retry branch of onClick.
     */
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    /**
     * Although named left, this is the llt_feedback view, which onClick treats as the wrong-answer
     * analysis button.
     */
    @BindView(R.id.llt_feedback)
    LinearLayout mLltLeft;
    /**
     * The llt_setting view, which onClick treats as the all-questions analysis button.
     */
    @BindView(R.id.llt_setting)
    LinearLayout mLltRight;
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    /**
     * ButterKnife.bind runs after the manual findViewById in onCreate, so the include_header view
     * bound here replaces the report_header_bar view assigned there.
     */
    @BindView(R.id.include_header)
    RelativeLayout mReportHeaderBar;


    /**
     * These header views all come from the view_report_list_header layout inflated in
     * initHeaderView, so they stay null until that method runs.
     */
    ExerciseReportHeader reportHeader;
    TextView reportNameView;

    StickyGridHeadersGridView reportGridView;
    private ReportTreeViewAdapter treeAdapter;
    private ReportGridViewAdapter gridAdapter;
    /**
     * Inflated once and attached as the ListView header in bindTreeAdapter, so the score header
     * and the grid scroll together with the tree rows.
     */
    View listHeaderView;///开头view
    LinearLayout paperTitleLayout;

    private TextView wrongQuestionCountView;

    /**
     * Null until a homework or paper load succeeds and replaced on every successful reload;
     * refreshHeader, setupGridView and startSolution dereference it without checks, while onClick
     * guards against null.
     */
    public ExerciseReportDataConverter dataConverter;
    /**
     * Set only by onDataReady; until then both analysis buttons ignore taps even when a converter
     * exists.
     */
    private boolean dataLoaded;
    /**
     * Read from the "isShowWrongQuestionTips" extra; false makes the paper title row INVISIBLE,
     * which keeps its space in the layout, rather than GONE.
     */
    private boolean showWrongTips;
    /**
     * Remembered so the greyed wrong-analysis button can be disabled again after returning from a
     * solution screen with REQUEST_CODE.
     */
    private boolean wrongAnalysisDisabled;
    /**
     * Overwritten in onCreate from the "isHomeWork" extra, which also defaults to true, and
     * decides every homework-versus-paper branch below.
     */
    private boolean isHomework = true;
    private boolean isRandomExercise; // 是否从随机进入
    private View adFooterView;
    @BindView(R.id.title_divider)
    View title_divider;

    private ImageView adImageView;
    private TextView adDescriptionView;
    /**
     * Optional serializable extra; when it is null, updateMockScore sends nothing.
     */
    private TenThousandExamModel.MockExam mockExam;

    /**
     * Created in onCreate and closed in onDestroy; startSolution writes the "solution_cache" entry
     * for the solution screens through it.
     */
    private SimpleDiskLruCache diskCache;

    private void disableWrongAnalysisButton() {//禁用错题解析
        // The null check lets this run safely even if view binding has not populated the button.
        if (mRbWrongAnalysis == null) {
            return;
        }
        mRbWrongAnalysis.setEnabled(false);
        // The greyed text colour depends on the theme: a lighter grey for the DAY theme and a
        // darker grey for any other theme.
        if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            mRbWrongAnalysis.setTextColor(0xFF969696);
        } else {
            mRbWrongAnalysis.setTextColor(0xFF404040);
        }
    }

    private void loadBanner() {
        // Requests banners for the user's stored second category and shows one chosen at random;
        // failures and unsuccessful responses are only logged, so the report looks the same
        // without a banner.
        String categoryId = EduPrefStore.getInstance().getSecondCategory(this);
        compositeSubscription.add(
                ApiFactory.getInstance().getTikuApi().getTikuBanner("1", categoryId,"3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TikuBannerRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "getTikuBanner onError: ",e);
                    }

                    @Override
                    public void onNext(TikuBannerRes tikuBannerRes) {
                        if (tikuBannerRes.isSuccessful()) {
                            if (tikuBannerRes.getData() != null && tikuBannerRes.getData().size() > 0) {
                                Random random = new Random();
                                // Picks uniformly among the returned banners; with three banners,
                                // nextInt(3) yields index 0, 1 or 2.
                                Banner banner = (Banner) tikuBannerRes.getData().get(random.nextInt(tikuBannerRes.getData().size()));
                                showBanner(banner);
                            }
                        } else {
                            YLog.error(this, "getTikuBanner onError: ",
                                    new HqException(tikuBannerRes.getMessage()));
                        }
                    }
                }));
    }

    private float getHeaderHeight() {
        // Section header height used by adjustGridHeight for each group header in paper mode.
        return DpUtils.dp2px(getResources(), 50);
    }

    private float getRowHeight() {
        // Height of one grid row used by adjustGridHeight when sizing the grid to its content.
        return DpUtils.dp2px(getResources(), 35);
    }

    /**
     * Looks up views inside listHeaderView, so it needs initHeaderView to have run first. It is
     * also called again from onActivityResult so colours follow a theme change made on the
     * solution screen.
     */
    public void applyTheme() {
        ThemePlugin.getInstance().applyBackground(mLvTree, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackground(mReportHeaderBar, R.color.bg_question_panel);

        getThemePlugin().applyDrawable(mTvArrowTitle, R.drawable.selector_common_back);

        ThemePlugin.getInstance().applyTextColor(mTvMiddleTitle, R.color.title_bar_title_text_color);
        ThemePlugin.getInstance().applyBackground(reportGridView, R.color.report_grid_bg);

        LinearLayout llytAboveList = (LinearLayout) listHeaderView.findViewById(R.id.llyt_above_list);
        TextView tvAboveList = (TextView) listHeaderView.findViewById(R.id.tv_above_list);
        ThemePlugin.getInstance().applyBackground(llytAboveList, R.color.common_bg_color);
        ThemePlugin.getInstance().applyTextColor(tvAboveList, R.color.question_paragraph_title_color);

        ThemePlugin.getInstance().applyBackground(paperTitleLayout, R.color.common_bg_color);
        ThemePlugin.getInstance().applyTextColor(reportNameView, R.color.report_paper_title_text);
        ThemePlugin.getInstance().applyBackground(mBottomLlt, R.color.report_bottom_analysis_bg);

        // Resets the ad image listener to the activity itself; showBanner replaces it with a
        // banner-specific listener once a banner is displayed.
        bindAdClickListener();
    }

    private void bindAdClickListener() {
        if (adImageView != null) {
            adImageView.setOnClickListener(this);
        }
    }

    private void updateTitle() {
        // Sets the title from the mode: a homework report is titled as an exercise report,
        // otherwise as a paper report.
        title_divider.setVisibility(View.GONE);
        mTvMiddleTitle.setText(isHomework? "练习报告" : "试卷报告");
    }

    private void initAdView() {
        // Inflated without a parent; bindTreeAdapter later adds it as the list footer, which is
        // where showBanner places the banner image and description.
        adFooterView = LayoutInflater.from(this).inflate(R.layout.layout_report_ad, null, false);
        adImageView = (ImageView) adFooterView.findViewById(R.id.tv_ad_image);
        adDescriptionView = (TextView) adFooterView.findViewById(R.id.tv_ad_description);
    }

    private void initHeaderView() {
        // Builds the list header holding the score header, paper title row and question grid; it
        // is made non-clickable so taps on it do not act as a list item click.
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.view_report_list_header, null, false);
        listHeaderView.setClickable(false);

        reportGridView = (StickyGridHeadersGridView) listHeaderView.findViewById(R.id.sticky_report_gv);

        reportHeader = (ExerciseReportHeader) listHeaderView.findViewById(R.id.header);

        reportNameView = (TextView) listHeaderView.findViewById(R.id.tv_report_name);

        paperTitleLayout = (LinearLayout) listHeaderView.findViewById(R.id.rlyt_paper_title);
        if (showWrongTips) {
            paperTitleLayout.setVisibility(View.VISIBLE);
        } else {
            paperTitleLayout.setVisibility(View.INVISIBLE);
        }
        // 仅拦截点击，不做处理
        paperTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        wrongQuestionCountView = (TextView) listHeaderView.findViewById(R.id.wrong_question_count);
    }



    /**
     * 绑定TreeView
     */
    final void bindTreeAdapter() {
        // Creates the tree adapter and attaches the header once, guarded by the header count so
        // repeated calls do not stack duplicate headers. The footer and adapter are attached
        // before setAdapter. A NullPointerException shows a generic error page, and
        // IllegalAccessException from the adapter is only printed.
        try {
            treeAdapter = new ReportTreeViewAdapter(mLvTree, this, treeModels, 0);
            if(mLvTree.getHeaderViewsCount() == 0){
                mLvTree.addHeaderView(listHeaderView);
            }

            if (adFooterView != null) {
                mLvTree.addFooterView(adFooterView);
            }
            mLvTree.setAdapter(treeAdapter);
        } catch (NullPointerException e) {
            mErrorPage.setErrorDest("未知的错误").show(true);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns its argument unchanged.
     */
    final String identity(String identity) {
        return identity;
    }

    final void onDataReady() {
        // Marks the data usable for the analysis buttons. Only a non-null, empty wrong-id list
        // disables wrong analysis: for example, ten questions all answered correctly give size 0
        // and disable it, while a null list leaves it enabled.
        dataLoaded = true;
        if (dataConverter != null && dataConverter.getWrongIds()!= null
                && dataConverter.getWrongIds().size() == 0) {
            wrongAnalysisDisabled = true;
            disableWrongAnalysisButton();
        }
    }

    private void sendFinishBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered for this action inside
        // the same app process hear it.
        Intent intent = new Intent("com.android.tiku.action.FINISH_ACTIVITY");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
        manager.sendBroadcast(intent);
    }

    /**
     * Static forwarder that lets ReportHandler reach the private showLoadError.
     */
    static void access$9600(ExerciseReportActivity activity, DataFailType failType) {
        activity.showLoadError(failType);
    }

    private void loadPaperQuestions(String qId) {
        // Passes the activity both as context and as loader environment;
        // ExerciseReportActivityClosure4 receives the loaded questions.
        CommonDataLoader.getInstance().loadQuestions(qId, this, this, new ExerciseReportActivityClosure4(this));
    }

    public void refreshHeader() {//刷新Header
        // Requires dataConverter to be set. In homework mode the header shows total, correct and
        // wrong counts with the converter title, while paper mode shows the score instead and
        // writes that score back to the mock exam record. In both modes the wrong-count label gets
        // a plus sign, so 3 wrong answers display as "+3".
        ReportArc reportArc = dataConverter.getReportArc(isHomework);

        if (isHomework) {
            reportHeader.initHeader(reportArc.total, reportArc.correct, reportArc.wrong,
                    dataConverter.getTitle());
            if (wrongQuestionCountView != null) {
                wrongQuestionCountView.setText("+" + reportArc.wrong);
            }
        } else {
            reportHeader.initHeader(reportArc.total, reportArc.correct, reportArc.wrong, reportArc.score);
            if (wrongQuestionCountView != null) {
                wrongQuestionCountView.setText("+" + reportArc.wrong);
            }
            // 回写必做
            updateMockScore(this, this, reportArc.score);
        }

    }

    public void setupGridView(boolean isHomework) {//加载grid
        // The grid lives inside the ListView header, so instead of scrolling on its own it is
        // sized by adjustGridHeight to fit every row. The isHomework flag controls both the
        // adapter's mode and whether group headers are counted in that height.
        reportGridView.setAreHeadersSticky(false);
        reportGridView.requestFocus();
        reportGridView.setOnItemClickListener(this);
        gridAdapter = new ReportGridViewAdapter(this, dataConverter.getGridItems(), R.layout.header, R.layout.item);
        gridAdapter.setSmartRandom(isRandomExercise);
        gridAdapter.setExerciseMode(isHomework);
        reportGridView.setAdapter(gridAdapter);
        reportGridView.setHeadersIgnorePadding(true);
        adjustGridHeight(reportGridView, gridAdapter, isHomework);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            applyTheme();

            if(treeAdapter != null){
                treeAdapter.notifyDataSetChanged();
            }

            if(gridAdapter != null){
                gridAdapter.notifyDataSetChanged();
            }
            if (wrongAnalysisDisabled) {
                disableWrongAnalysisButton();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the analysis buttons, back arrow and error page taps. Analysis opens only after
        // onDataReady; wrong analysis also needs at least one wrong id and uses solution type 2,
        // while full analysis uses type 3 with no id filter.
        switch (v.getId()) {
            case R.id.llt_feedback: {//错题解析
                if (dataConverter == null) {
                    return;
                }
                ArrayList<Long> arrayList = dataConverter.getWrongIds();
                if (dataLoaded && arrayList.size() > 0) {
                    MobclickAgent.onEvent(this, "Wrong_topic_parsing");
                    HiidoUtil.onEvent(this, "Wrong_topic_parsing");
                    GlobalUtils.onEventProxy(getApplicationContext(), "ZT_ErrorParsing");
                    startSolution(2, 0, arrayList, dataConverter.getGridItems());
                }
                break;
            }
            case R.id.llt_setting: {//全部解析
                if (dataConverter == null) {
                    return;
                }
                if (dataLoaded) {
                    MobclickAgent.onEvent(this, "All_analytical");
                    HiidoUtil.onEvent(this, "All_analytical");
                    GlobalUtils.onEventProxy(getApplicationContext(), "ZT_AllParsing");
                    startSolution(3, 0, null, dataConverter.getGridItems());
                }
                break;
            }
            case R.id.tv_arrow_title://返回
                sendFinishBroadcast();
                finish();
                break;
            case R.id.error_page:
            case R.id.iv_error_page:
                // Retry path: shows loading, hides the error page and reloads from the original
                // intent extras using the same method onCreate chose.
                showLoading();
                mErrorPage.show(false);
                if (isHomework) {
                    Intent intent = getIntent();
                    String homeworkId = intent.getStringExtra("homeworkId");
                    String userHomeworkId = intent.getStringExtra("userHomeworkId");
                    initHomeworkData(homeworkId, userHomeworkId);
                } else {
                    Intent intent = getIntent();
                    String paperId = intent.getStringExtra("paperId");
                    String userAnsId = intent.getStringExtra("userAnsId");
                    initPaperData(paperId, userAnsId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_report);

        mReportHeaderBar = (RelativeLayout) findViewById(R.id.report_header_bar);

        ButterKnife.bind(this);
        Intent intent = getIntent();
        isHomework = intent.getBooleanExtra("isHomeWork", true);
        intent.getLongExtra("updateTime", 0);
        showWrongTips = intent.getBooleanExtra("isShowWrongQuestionTips", false);

        // Starts the data load before the header views are inflated; the header and grid are
        // filled only when the load callback or ReportPaperMessage arrives.
        if (isHomework) {
            String homeworkId = intent.getStringExtra("homeworkId");
            String userHomeworkId = intent.getStringExtra("userHomeworkId");
            initHomeworkData(homeworkId, userHomeworkId);
        } else {
            String paperId = intent.getStringExtra("paperId");
            String userAnsId = intent.getStringExtra("userAnsId");
            initPaperData(paperId, userAnsId);
        }
        isRandomExercise = intent.getBooleanExtra("isRandomExercise", false);
        mockExam = (TenThousandExamModel.MockExam)intent.getSerializableExtra("mockExam");

        initHeaderView();
        initAdView();
        updateTitle();
        applyTheme();
        mTvMiddleTitle.setText("练习报告");

        mTvArrowTitle.setOnClickListener(this);

        mLltLeft.setOnClickListener(this);
        mLltRight.setOnClickListener(this);

        loadBanner();

        diskCache = new SimpleDiskLruCache(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        diskCache.close();
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. ON_BACK
     * carries the loaded paper and answers, ON_FAIL carries a failure type, and a transmit failure
     * shows a toast before reloading as the retry button does.
     */
    public void onEventMainThread(ReportPaperMessage message) {
        LogUtils.d(this, "onEventMainThread");
        switch (message.type) {
            case ON_BACK: {
                final PaperContent paperContent = (PaperContent) message.get("paperContent");
                final String qId = (String) message.get("qId");
                final PaperUserAnswer paperUserAnswer = (PaperUserAnswer) message.get("paperUserAnswer");
                // Builds the paper converter, then draws the header and the grid without homework
                // mode, so group headers count toward the grid height, and then loads question
                // details.
                dataConverter = new ExerciseReportDataConverter(paperContent, paperUserAnswer);
                refreshHeader();
                setupGridView(false);
                loadPaperQuestions(qId);

                String userPassport = UserHelper.getUserPassport(getApplicationContext());
                // Long.parseLong throws NumberFormatException if the passport or the "userAnsId"
                // extra is null or not numeric; the forecast score is posted with the paper's
                // category id, the passport and the answer id.
                saveForecastScore2(dataConverter.getForecastScore(), paperContent.paper_info.category_id, Long.parseLong(userPassport), Long.parseLong(getIntent().getStringExtra("userAnsId")));
                break;
            }
            case ON_FAIL: {
                showLoadError((DataFailType) message.get("failType"));
                break;
            }
            case ON_TRANSMIT_PARCELABLE_FAIL:
                ToastUtils.showShort(getApplicationContext(), "参数解析出错，重新加载");
                showLoading();
                mErrorPage.show(false);
                if (isHomework) {
                    Intent intent = getIntent();
                    String homeworkId = intent.getStringExtra("homeworkId");
                    String userHomeworkId = intent.getStringExtra("userHomeworkId");
                    initHomeworkData(homeworkId, userHomeworkId);
                } else {
                    Intent intent = getIntent();
                    String paperId = intent.getStringExtra("paperId");
                    String userAnsId = intent.getStringExtra("userAnsId");
                    initPaperData(paperId, userAnsId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static helper that calls identity and returns the same string it was given.
     */
    static String access$9900(ExerciseReportActivity activity, String identity) {
        activity.identity(identity);
        return identity;
    }

    private void initPaperData(String paperId, String userAnsId) {
        // Shows the full-screen loading fragment and asks the loader for paper data;
        // ExerciseReportActivityClosure2 keeps userAnsId for the follow-up work.
        LogUtils.d("initPaperData start-" + System.currentTimeMillis());
        String userPassport = UserHelper.getUserPassport(getApplicationContext());
        showLoadingFragment(BaseFullLoadingFragment.class);
        CommonDataLoader.getInstance().loadPaperData(paperId, userPassport, this, this, new ExerciseReportActivityClosure2(this, userAnsId));
    }

    /**
     * Static forwarder that lets code outside this class start the private background task.
     */
    static void access$10100(ExerciseReportActivity activity, String userAnsId, String qId, String userPassport, PaperContent paperContent) {
        activity.startBackgroundTask(userAnsId, qId, userPassport, paperContent);
    }

    private void initHomeworkData(String homeworkId, String userHomeworkId) {
        // The loader callback returns a map keyed by request URL; the loop below sorts its entries
        // into homework info and answers before a converter is built.
        showLoadingFragment(BaseFullLoadingFragment.class);
        String userPassport = UserHelper.getUserPassport(getApplicationContext());
        LogUtils.d("initHomeworkData start-" + System.currentTimeMillis());
        CommonDataLoader.getInstance().loadHomeworkData(this, this, new ReportHandler() {
            @Override
            public void onDataBack(Object result) {
                if (result != null) {
                    HomeworkAnswer homeworkAnswers = null;
                    Homeinfo homeworkOptions = null;
                    Gson gson = new Gson();
                    // Matches keys by substring against the two configured URLs; values that are
                    // not JSONObject are skipped, so either object may still be null when passed
                    // to the converter.
                    for (Map.Entry<String, Object> entry : ((Map<String, Object>) result).entrySet()) {
                        if (entry.getKey().contains(DomainConfig.getInstance().homeworkInfoUrl)) {
                            if (entry.getValue() instanceof JSONObject) {
                                homeworkOptions = gson.fromJson(((JSONObject) entry.getValue()).toString(), Homeinfo.class);
                            }
                        } else if (entry.getKey().contains(DomainConfig.getInstance().homeworkAnswerUrl)) {
                            if (entry.getValue() instanceof JSONObject) {
                                homeworkAnswers = gson.fromJson(((JSONObject) entry.getValue()).toString(), HomeworkAnswer.class);
                            }
                        }
                    }
                    // Builds the homework converter titled for chapter practice, then draws the
                    // header and a homework-mode grid before requesting the question ids the
                    // converter lists.
                    ExerciseReportActivity.this.dataConverter = new ExerciseReportDataConverter(homeworkAnswers, homeworkOptions, "章节练习");
                    refreshHeader();
                    setupGridView(true);
                    final String qId = dataConverter.getQuestionIds();
                    identity(qId);
                    loadPaperQuestions(qId);
                } else {
                    // A null result is treated like an empty data failure and shows the no-content
                    // retry page.
                    showLoadError(DataFailType.DATA_EMPTY);
                }
            }
        }, userHomeworkId, homeworkId, userPassport);
    }

    private void startBackgroundTask(String userAnsId, String qId, String userPassport, PaperContent paperContent) {
        // Hands the answer id, passport, question ids and paper content to
        // BackgroundMultiTaskService.
        BackgroundMultiTaskService.startTask(this, userAnsId, userPassport, qId, paperContent);
    }

    private void showLoadError(DataFailType dataFailType) {
        // Dismisses loading and picks the message by failure code: empty data, no network, or an
        // unknown-error fallback, each followed by a comma and the retry text.
        dismissLoading();
        if (dataFailType.getCode() == DataFailType.DATA_EMPTY.getCode()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).appendDest(",").appendDest(getResources().getString(R.string.retry)).show(true);
            }
        } else if (dataFailType.getCode() == DataFailType.DATA_NO_NET.getCode()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).appendDest(",").appendDest(getResources().getString(R.string.retry)).show(true);
            }
        } else {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).appendDest(",").appendDest(getResources().getString(R.string.retry)).show(true);
            }
        }
        mErrorPage.show(true);
        // Registering the activity here makes a tap on the error page reach the retry branch of
        // onClick.
        mErrorPage.setOnClickListener(this);
    }

    @TargetApi(11)
    public void adjustGridHeight(StickyGridHeadersGridView gridView, ReportGridViewAdapter adapter, boolean isHomework) {//重设Grid的高度
        // Computes the grid height from its contents so it can sit unscrolled inside the list
        // header. Example with group counts of 13 and 6 in paper mode: rows are 3 and 1, so
        // numRows is 4 with (3+1)+(1+1)=6 spacings, and two headers add 100dp to 4×35dp plus the
        // spacings. A grid with no rows keeps its current height.
        int headerCount = 0;
        Map<Integer, Integer> groupCount = adapter.countByGroup();
        if (isHomework) {
            headerCount = 0;
        } else {
            // Paper mode adds one sticky header per group; homework mode counts none.
            headerCount = groupCount.keySet().size();
        }
        float totalItemHeight = 0;
        float totalVerticalSpacing = 0;
        int numRows = 0;
        for (int count : groupCount.values()) {
            final int numColumns = 6;
            // Ceiling division over the six columns: 13 items give 13/6=2 plus 1 for the
            // remainder, making 3 rows.
            final int rows = count / numColumns + (count % numColumns == 0 ? 0 : 1);
            numRows += rows;
            totalVerticalSpacing += (rows + 1) * getGridSpacing(gridView);
        }
        totalItemHeight += getRowHeight() * numRows;
        LogUtils.d(this, "gridIssue totalItemHeight =" + totalItemHeight);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (numRows > 0) {
            // Adding 0.5 before the int cast rounds to the nearest pixel rather than truncating.
            params.height = (int) (totalItemHeight + totalVerticalSpacing + getHeaderHeight() * headerCount + 0.5f);
            LogUtils.d(this, "numRows=" + numRows);
            LogUtils.d(this, "gridIssue headerCount=" + headerCount);
            gridView.setLayoutParams(params);
        }
    }

    private int getGridSpacing(GridView gridView) {
        // getVerticalSpacing only exists from API 16, so older devices fall back to 5dp rounded to
        // whole pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return gridView.getVerticalSpacing();
        } else {
            return (int) (DpUtils.dp2px(getResources(), 5) + 0.5f);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Maps the tapped grid item to its index in the solution sequence and opens
        // single-question analysis, type 1; any exception, such as a tap before the converter
        // exists, is only printed.
        try {
            ReportQuestionItem reportQuestionItem = gridAdapter.getItem(position);
            startSolution(1, dataConverter.getPosition(reportQuestionItem), null, dataConverter.getGridItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开解析页
     * count 解析类型：1 单题解析，2 错题解析，3 全部解析
     */
    @SuppressLint("DefaultLocale")
    private void startSolution(int count, int curPos, ArrayList<Long> wrongIds, ArrayList<ReportQuestionItem> datas) {

        // A position of 0 is not written, leaving DataToSolution's default; null wrong ids or
        // items are likewise left unset. The object is cached under "solution_cache" and also
        // passed to the launch call with REQUEST_CODE, so the result returns to onActivityResult.
        DataToSolution dataToSolution = new DataToSolution();
        dataToSolution.type = count;
        if (curPos != 0) {
            dataToSolution.position = curPos;
        }
        if (wrongIds != null) {
            dataToSolution.wrongIds = wrongIds;
        }
        if (datas != null) {
            dataToSolution.gridItems = datas;
        }
        if (isHomework) {
            dataToSolution.homeinfo = dataConverter.getHomeinfo();
            dataToSolution.homeworkAnswer = dataConverter.getHomeworkAnswer();

            diskCache.setParcelable("solution_cache", dataToSolution);
            // Random exercises always use the smart-practice title; otherwise the converter's
            // title is shown.
            if (isRandomExercise) {
                ActUtils.toHomeworkSolutionAct(this, false, dataToSolution, "智能练习", REQUEST_CODE);
            } else {
                ActUtils.toHomeworkSolutionAct(this, false, dataToSolution, dataConverter.getTitle(), REQUEST_CODE);
            }
        } else {
            dataToSolution.paperContent = dataConverter.getPaperContent();
            dataToSolution.paperUserAnswer = dataConverter.getPaperUserAnswer();
            prepareSolution(dataToSolution);
            // The packaged-paper flag comes from the intent; a failed cache write in paper mode is
            // logged and the solution screen still opens.
            boolean isPackagesPaper = getIntent() != null && getIntent().getBooleanExtra("isPackagesPaper", false);
            try {
                diskCache.setParcelable("solution_cache", dataToSolution);
            } catch (Exception e) {
                YLog.error(this, "startSolution: ",e);
            }
            ActUtils.toPaperSolutionAct(this, false, dataToSolution, REQUEST_CODE, isPackagesPaper);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back arrow: it broadcasts the finish action,
        // closes this screen and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendFinishBroadcast();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void prepareSolution(DataToSolution dataToSolution) {
    }

    /**
     * 展示banner图片
     */
    private void showBanner(final Banner banner) {
        // Skips work once the activity is finishing, since the banner request can complete after
        // the user has left.
        if (isFinishing()) {
            return;
        }
        if (adImageView != null) {
            // Only an available banner is shown: it hides the header's description text, loads the
            // image with a placeholder and installs a click that opens the banner target.
            if (banner.isAvailable()) {
                reportHeader.findViewById(R.id.tv_desc).setVisibility(View.GONE);
                DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(this).load(banner.path);
                drawableRequestBuilder.placeholder(R.mipmap.report_banner_default);
                drawableRequestBuilder.into(adImageView);
                adImageView.setVisibility(View.VISIBLE);
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Banner.jumpByBanner(ExerciseReportActivity.this, banner, "试题解析", "答题报告", null);

                    }
                });

                // The description row appears only for a non-empty description.
                if (!TextUtils.isEmpty(banner.description)) {
                    adDescriptionView.setVisibility(View.VISIBLE);
                    adDescriptionView.setText(banner.description);
                }
            }
        }
    }


    /**
     * 回写必做的分数
     */
    public void updateMockScore(Context context, IEnvironment env, float checkScore) {
        // Posts the paper score for the mock exam from the intent extra, narrowing its category
        // ids to int; the response is only logged, so a failure does not affect the report.
        if (mockExam != null) {
            ApiFactory.getInstance().getJApi().updateMockApply(
                    UserHelper.getUserPassport(this),
                    (int) mockExam.category_id,
                    mockExam.id,
                    mockExam.mock_exam_id,
                    (int) mockExam.second_category,
                    null,
                    mockExam.isResit,
                    checkScore,
                    mockExam.answerTime,
                    mockExam.userAnswerId
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LongRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            YLog.error(this, "updateMockApply onError: ",e);
                        }

                        @Override
                        public void onNext(LongRes longRes) {
                            YLog.info(this, "updateMockApply onNext: " + longRes.getData());
                        }
                    });
        }
    }

    private void saveForecastScore2(double score, long subjectId, long expId, long logId) {
        // Sends the forecast score for the given subject, user and answer record; the outcome is
        // only logged.
        ApiFactory.getInstance().getJApi().saveForecastScore(
                UserHelper.getUserPassport(this),
                subjectId,
                expId,
                score,
                logId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BooleanRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, "saveForecastScore onError: ",e);
                    }

                    @Override
                    public void onNext(BooleanRes booleanRes) {
                        YLog.info(this, "saveForecastScore onNext: " + booleanRes.data);
                    }
                });
    }

    /**
     * Base for load callbacks: subclasses provide onDataBack, while every failure is routed
     * through access$9600 to showLoadError.
     */
    abstract class ReportHandler implements IBaseLoadHandler {
        @Override
        public void onDataFail(DataFailType failType) {
            ExerciseReportActivity.access$9600(ExerciseReportActivity.this, failType);
        }
    }
}
