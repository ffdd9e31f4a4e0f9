/*
 * Runs one paper-exercise session. It loads a paper, flattens its groups into a list of tip pages
 * and question pages, and shows them in a ViewPager whose last page is an answer card. Question
 * bodies are fetched lazily, and the answers are submitted at the end. initViews reads the intent
 * extras and any saved record, works out the start delay and remaining time, and then calls
 * canRectify. canRectify's callback runs buildQuestionWrappers, restores saved answers, attaches
 * PaperAdapter and installs the page listener. Submission runs fetchAnswersAndSubmit, then
 * loadQuestions if any bodies are still missing, then submitPaper, then openExerciseReport. The
 * shared questionList, wrapperMap and fragmentRefs tie the adapter, the loaders and bindQuestion
 * together; in mode 6 a pre-start countdown and onTimeChange gate and end the exam.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.server.response.LongRes;
import com.lorlanex.android.tiku.common.CountTimeView;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.BasePracticesHeader;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.dataloader.question.QuestionLoader;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.frg.QuestionTipsFragment;
import com.lorlanex.android.tiku.model.CategoryModel;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperUserAnswerBrief;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.MockExamCache;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.ui.mockexam.report.MockReportActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ApiUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.TikuStatAgent;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaperActivity extends BaseQuestionActivity implements BasePracticesHeader.OnTimeCountListener {

    /**
     * Null until canRectify's load callback assigns it; buildQuestionWrappers reads its paper_info
     * title and group_list.
     */
    private PaperContent paperContent;

    /**
     * Taken from the "boxId" string extra, or from the stored current box id when that extra is
     * empty; it keys the loaders and the saved exercise record.
     */
    private long boxId;
    private long paperId;

    // 套卷类型 //exam_type，2-历年真题，3-综合真题，4-全真机考，5-精讲章节，6-高频考点
    private int paperType;
    /**
     * Only passed on to submitPaperAnswers.
     */
    private long techId;

    /**
     * Null until the paper content arrives, so the navigation and keyboard handlers check it and
     * do nothing before loading ends.
     */
    private PaperAdapter pagerAdapter;
    /**
     * Question id to a weak reference of a question fragment still waiting for its body.
     * createQuestionFragment adds entries; onQuestionsLoaded removes them once content is
     * delivered, and destroyItem removes them when the pager drops the page.
     */
    private Map<Long, WeakReference<QuestionFragment>> fragmentRefs = new LinkedHashMap<>();
    /**
     * Holds only question wrappers (type 0), keyed by question id in insertion order. Its running
     * size numbers the questions in buildQuestionWrappers, and a repeated id replaces the earlier
     * entry.
     */
    private Map<Long, QuestionWrapper> wrapperMap = new LinkedHashMap<>();
    /**
     * Created in buildQuestionWrappers with every question id and a batch size of 20; it stays
     * null when the paper has no groups.
     */
    private QuestionLoader questionLoader;

    /**
     * Loaded only when the intent flag says a record exists; when it is non-null it supplies the
     * start and end times, the saved answers, the page and the header time.
     */
    private PaperExerciseRecord exerciseRecord;

    /**
     * Shows the pre-start countdown; visible only in mode 6 while the start time is still ahead.
     */
    private CountTimeView countTimeView;
    /**
     * Created only alongside a visible countTimeView and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Made false during the mode-6 pre-start countdown; onThirdClick ignores presses while it is
     * false.
     */
    public boolean examStarted = true;

    /**
     * Makes the five-minute warning in onTimeChange fire at most once.
     */
    private boolean hasShownFiveMinWarning = false;

    // 是否是套餐试卷-用于跳转解析
    private boolean isPackagesPaper;

    /**
     * Read from the "mockExam" serializable extra, which start2 does not put, so it is null when
     * the screen is opened through start2.
     */
    private TenThousandExamModel.MockExam mockExam;

    // 考试倒计时，答题倒计时时长
    private int preStartDelay;
    /**
     * Epoch milliseconds, from the saved record first, else from mockExam; both stay 0 when
     * neither exists.
     */
    private long startTime;
    private long endTime;
    /**
     * Milliseconds of answering time left. initViews derives it from the schedule, canRectify
     * overwrites it for mock exams, and onTimeChange subtracts the header's elapsed seconds from
     * it.
     */
    private long remainTime;

    /**
     * Set once an automatic submission at time-out has started, so later ticks cannot trigger
     * another.
     */
    private boolean isForceSubmitted = false;  // 添加标志，防止重复提交
    /**
     * True from fetchAnswersAndSubmit until a failure handler resets it; while true it suppresses
     * both the warning and the forced submission.
     */
    private boolean isSubmitting = false;

    public static void start2(Context context, long paperId, int paperType, long techId
            , int exerciseMode, boolean isPackagesPaper, boolean hasPaperExerciseRecord) {
        // No "boxId" or "mockExam" extra is added here, so initViews falls back to the stored box
        // id and leaves mockExam null.
        Intent intent = new Intent(context, PaperActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("paperType", paperType);
        intent.putExtra("techId", techId);
        intent.putExtra("exerciseMode", exerciseMode);
        intent.putExtra("isPackagesPaper", isPackagesPaper);
        intent.putExtra("extra_has_paper_exercise_record", hasPaperExerciseRecord);
        context.startActivity(intent);
    }

  @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before registerLayoutListener and already starts the paper load through
        // canRectify.
        super.onCreate(savedInstanceState);
        initViews();
        registerLayoutListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views and the header after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(CommonMessage event) {
        super.onEventMainThread(event);
        // SUBMIT_HOMEWORK is posted by onThirdClick, and QUESTION_ANSWER_CARD_ITEM_JUMP by the
        // answer card; other message types are left to the base class.
        CommonMessage.Type type = event.type;
        switch (type) {
            case SUBMIT_HOMEWORK:
                boolean isAllDone = (boolean) event.get("isAllDone");
                // A fully answered paper is submitted at once; otherwise the user must confirm,
                // and mode 6 shows the force-submit wording.
                if (isAllDone) {
                    fetchAnswersAndSubmit();
                } else if (practiceMode == 6) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.tips_unalldone_force_submit);
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        fetchAnswersAndSubmit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton(R.string.common_cancel, null);
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.tip_unalldone_submit);
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        fetchAnswersAndSubmit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton(R.string.common_cancel, null);
                    builder.show();
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                int itemPosition = (int) event.get("position");
                int groupIndex = (int) event.get("group_index");
                if (EduPrefStore.getInstance().isAnswerCardPopupMode(this) && answerCardFragment != null) {
                    answerCardFragment.closeCard();
                }
                // The target page is the sum of the two values carried by the message, for example
                // group_index 5 and position 2 land on page 7.
                int topicIndex = groupIndex + itemPosition;
                practicesViewPager.setCurrentItem(topicIndex);
                break;
        }
    }

    @Override
    public void onFirstClick() {
        // Does nothing before the paper has loaded or when it has no pages.
        if (pagerAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }

        int currentPosition = practicesViewPager.getCurrentItem();
        if (currentPosition == 0) {
            return;
        }

        //MobclickAgent sdk
        MobclickAgent.onEvent(this, "Previous");
        //Hiido sdk
        HiidoUtil.onEvent(this, "Previous");
        //MobclickAgent sdk
        MobclickAgent.onEvent(this, "ZT_Previous");
        //Hiido sdk
        HiidoUtil.onEvent(this, "ZT_Previous");
        // Pre-decrement moves exactly one page back; page 0 returned earlier.
        practicesViewPager.setCurrentItem(--currentPosition);
    }

    @Override
    public void onLastClick() {
        // Same guard as onFirstClick; the pre-increment below moves one page forward.
        if (pagerAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }

        int currentPosition = practicesViewPager.getCurrentItem();
        if (currentPosition == pagerAdapter.getCount()) {
            return;
        }

        //MobclickAgent sdk
        MobclickAgent.onEvent(this, "Next");
        //Hiido sdk
        HiidoUtil.onEvent(this, "Next");
        //MobclickAgent sdk
        MobclickAgent.onEvent(this, "ZT_Next");
        //Hiido sdk
        HiidoUtil.onEvent(this, "ZT_Next");
        practicesViewPager.setCurrentItem(++currentPosition);
    }

    @Override
    public void onMiddleRightClick(View v) {
        // In mode 6 the middle-right header action is swallowed instead of reaching the base
        // class.
        if (practiceMode == 6) {
            // 模考模式下不响应
            return;
        }
        super.onMiddleRightClick(v);
    }

    @Override
    public void onThirdClick() {
        // Ignored during the pre-start countdown and on the answer-card page, whose index equals
        // questionList.size().
        if (!examStarted) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();
        if (currentItem >= questionList.size()) {
            return;
        }
        // In modes 4 and 6 this bottom-bar slot submits. The event goes through EventBus and comes
        // back to onEventMainThread, which decides whether a confirmation is needed.
        if (practiceMode == 4 || practiceMode == 6) {
            if (questionList == null || questionList.size() <= 0) {
                return;
            }
            boolean isAllDone = QuestionAnswerCardFragment.isAllAnswered(questionList);
            CommonMessage message = new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK);
            message.put("isAllDone", isAllDone);
            EventBus.getDefault().post(message);
        } else {
            // 显示答案
            QuestionWrapper question = questionList.get(currentItem);
            // The first press on an unrevealed question reveals its answer and turns the button
            // into a favorite toggle; mode 3 skips this because its wrappers start revealed.
            if (question.isShowAnswer != 1 && practiceMode != 3) {

                QuestionMessage showAnswerMessage = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
                question.isShowAnswer = 1;
                showAnswerMessage.put("qId", question.questionId);
                EventBus.getDefault().post(showAnswerMessage);

                // A question with no cached collect status counts as not collected.
                boolean isCollect = collectStatusMap.containsKey(question.questionId) && collectStatusMap.get(question.questionId);
                String label = isCollect ? getString(R.string.unfavorite) : getString(R.string.favorite);
                int drawableResId = R.drawable.selector_bottom_collect;

                mBottomBar.changeDrawable(3, drawableResId, label);
                mBottomBar.changeStatus(3, isCollect);

                //Mobclick sdk
                MobclickAgent.onEvent(this, "ZT_ViewAnswers");
                //hiido sdk
                HiidoUtil.onEvent(this, "ZT_ViewAnswers");
                return;
            }

            // Packaged papers cannot be collected, so the toggle is blocked with a toast.
            if (isPackagesPaper) {
                ToastUtils.showShort(this, "套餐专享试卷题目暂不支持收藏");
                return;
            }
            toggleCollect(question);

            refreshCollectIcon(question);
        }
    }

    private void initMenuPopup() {
        String label;
        int drawableResId;
        // Relabels bottom slot 3: a collection button in mode 3, a submit button in modes 4 and 6;
        // other modes keep the base class's default.
        if (practiceMode == 3) {
            drawableResId = R.drawable.selector_bottom_collect;
            label = getString(R.string.collection);
            mBottomBar.changeDrawable(3, drawableResId, label);
        } else if (practiceMode == 4 || practiceMode == 6) {
            drawableResId = R.drawable.selector_bottom_submit;
            label = getString(R.string.submit);
            mBottomBar.changeDrawable(3, drawableResId, label);
        }
    }

    private void initViews() {

        Intent intent = getIntent();
        String intentBoxId = getIntent().getStringExtra("boxId");
        if (TextUtils.isEmpty(intentBoxId)) {
            // Long.parseLong throws NumberFormatException when the stored id is not numeric.
            boxId = Long.parseLong(EduPrefStore.getInstance().getCurrentQuestionBoxId(this));
        } else {
            boxId = Long.parseLong(intentBoxId);
        }

        paperId = intent.getLongExtra("paperId", 0L);
        paperType = intent.getIntExtra("paperType", 0);
        techId = intent.getLongExtra("techId", 0L);
        //练习模式
        practiceMode = intent.getIntExtra("exerciseMode", 1);
        isPackagesPaper = intent.getBooleanExtra("isPackagesPaper", false);

        // 加载上次用户作答数据
        boolean hasLastRecord = intent.getBooleanExtra("extra_has_paper_exercise_record", false);
        if (hasLastRecord) {
            exerciseRecord = EduPrefStore.getPaperExerciseRecord(this, boxId, paperType);
        }

        mockExam = (TenThousandExamModel.MockExam) getIntent().getSerializableExtra("mockExam");
        // A saved record's schedule wins over the mock exam's so that a resumed exam keeps its
        // original window.
        if (hasExerciseRecord()) {
            startTime = exerciseRecord.startTime;
            endTime = exerciseRecord.endTime;
        } else {
            if (mockExam != null) {
                startTime = mockExam.mock_start_time;
                endTime = mockExam.mock_end_time;
            }
        }

        // start delay
        int delay = (int) (startTime - System.currentTimeMillis());
        preStartDelay = delay > 0 ? delay : 0;

        long current = System.currentTimeMillis();
        // Before the start this is the full window (endTime - startTime); after it, it is the time
        // left until endTime. Values below 0 are clamped, and with no schedule both times are 0,
        // so the result is 0.
        remainTime = endTime - Math.max(startTime, current);
        remainTime = remainTime < 0 ? 0 : remainTime;

        // Only mode 6 waits for the start; other modes keep the default of true.
        if (practiceMode == 6) {
            examStarted = preStartDelay <= 0;
        }

        // 设置头部title
        initHeaderTitle();

        EduPrefStore.getInstance().setPaperChanged(this, false);

        countTimeView = (CountTimeView) findViewById(R.id.count_time_view);
        practicesHeader.setOnTimeCountListener(this);

        // The countdown shows only in mode 6 while the start is still ahead; otherwise the header
        // timer is started by canRectify's load callback instead.
        if (practiceMode != 6
                || preStartDelay <= 0) {
            // 普通模式或已经开始考试的不显示countdown
            countTimeView.setVisibility(View.GONE);
        } else {
            // show time view
            countTimeView.setVisibility(View.VISIBLE);

            // The timer counts down preStartDelay in one-second ticks.
            countDownTimer = new CountDownTimer(preStartDelay, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    countTimeView.setTime(millisUntilFinished);
                    // Each tick keeps the answer cards disabled until the exam opens.
                    examStarted = false;
                    updateAnswerCards(false);
                }

                @Override
                public void onFinish() {
                    countTimeView.setVisibility(View.GONE);
                    // onFinish opens answering and starts the header timer; canRectify skipped
                    // starting it because this view was visible.
                    examStarted = true;
                    updateAnswerCards(true);
                    ToastUtils.showShort(PaperActivity.this, "考试开始");
                    practicesHeader.startTiming();
                }
            };
            countDownTimer.start();
        }
        // Starts the paper load; the rest of the setup continues in that callback.
        canRectify();

        initMenuPopup();
    }

    /**
     * 设置头部title
     */
    private void initHeaderTitle() {

        // Header titles exist only for paper types 2 to 6; any other type leaves the header
        // untouched.
        switch (String.valueOf(paperType)) {
            case "2":
                practicesHeader.initPaper(getString(R.string.history_exam_paper),  practiceMode);
                break;
            case "3":
                practicesHeader.initPaper(getString(R.string.test_exam_paper), practiceMode);
                break;
            case "4":
                practicesHeader.initPaper(getString(R.string.full_real_machine_exam), practiceMode);
                break;
            case "5":
                practicesHeader.initPaper(getString(R.string.jing_jiang),practiceMode);
                break;
            case "6":
                practicesHeader.initPaper(getString(R.string.high_frequency_exam),practiceMode);
                break;
        }
    }

    /**
     * 是否有用户作答记录
     */
    private boolean hasExerciseRecord() {
        // Non-null only when the intent flag was set and EduPrefStore returned a record.
        return exerciseRecord != null;
    }

    private boolean canSaveRecord() {
        // Only modes 2, 4 and 6 save progress when the user chooses save-and-exit in
        // onBackPressed.
        if (practiceMode == 4
                || practiceMode == 2
                || practiceMode == 6) {
            return true;
        }
        return false;
    }

    @Override
    protected int getExerciseType() {
        // Constant exercise type reported to BaseQuestionActivity for paper sessions.
        return 4;
    }

    @Override
    protected long getPaperId() {
        return paperId;
    }

    private void canRectify() {
        // The loading indicator stays up until the callback dismisses it; onDataBack routes a null
        // result to onDataFail.
        showLoading();
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            // data load finish.
            @Override
            public void onDataBack(Object data) {
                paperContent = (PaperContent) data;
                if (paperContent == null) {
                    this.onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                dismissLoading();
                // Wrappers must exist before the adapter is created, because getCount and getItem
                // read questionList.
                buildQuestionWrappers();

                CategoryModel categoryModel = CategoryModel.create(getApplicationContext());
                String sourceType;
                if (mockExam != null) {
                    sourceType = "万人模考";
                    // answer_time is in minutes, for example 90 becomes 5,400,000 ms; 0 falls back
                    // to 240 minutes, which is 14,400,000 ms. This replaces the schedule-based
                    // value from initViews.
                    remainTime = (paperContent.paper_info.answer_time == 0) ?
                            240 * 60L * 1000 : paperContent.paper_info.answer_time * 60L * 1000;
                } else {
                    sourceType = TextUtils.equals(String.valueOf(paperType), "5") ? "精讲章节" : "真题·模考";
                }
                TikuStatAgent.INSTANCE.startTest(sourceType, categoryModel.getSecondCategoryName(), String.valueOf(categoryModel.getSecondCategoryId()),
                        categoryModel.getCategoryName(), String.valueOf(categoryModel.getCategoryId()), questionList.size());

                // Baseline for the answer duration that submitPaper computes.
                startTimeMillis = System.currentTimeMillis();

                // 存在对应试卷的作答信息
                if (hasExerciseRecord()) {
                    // 恢复答题数据
                    restoreLastAnswers();
                }
                pagerAdapter = new PaperAdapter(getSupportFragmentManager());
                practicesViewPager.setAdapter(pagerAdapter);

                // 跳转到作答记录
                if (hasExerciseRecord()) {
                    practicesViewPager.setCurrentItem(exerciseRecord.index);
                    practicesHeader.setCurrentTime(exerciseRecord.time);
                } else if (startTime != 0 && endTime != 0){
                    int off = (int) (System.currentTimeMillis() - startTime);
                    if (off > 0) {
                        practicesHeader.setCurrentTime(practicesHeader.getCurrentTime() + (off / 1000));
                    }
                }

                // Must run after the adapter is set, because it compares the saved index with
                // getCount.
                updatePageButtons();

                practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        hideKeyboard();
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The last page is the answer card: header timing controls are disabled,
                        // the card list is refreshed, and the next button (slot 4) is turned off.
                        if ((position + 1) >= pagerAdapter.getCount()) {
                            // 最后一页是答题卡
                            practicesHeader.setAvailable(false);
                            if (secondAnswerCardFragment != null
                                    && secondAnswerCardFragment.adapter != null) {
                                secondAnswerCardFragment.adapter.notifyDataSetChanged();
                            }
                            mBottomBar.changeEnable(4, false);
                        } else {
                            // 正常试题页面
                            if (!practicesHeader.available) {
                                practicesHeader.setAvailable(true);
                            }
                            // On page 0 only the previous button (slot 1) is disabled; middle
                            // pages re-enable both buttons.
                            if (position == 0) {
                                // 第一页
                                mBottomBar.changeEnable(1, false);
                            } else {
                                // 中间页面
                                if (!mBottomBar.isEnable(1)) {
                                    mBottomBar.changeEnable(1, true);
                                }
                                if (!mBottomBar.isEnable(4)) {
                                    mBottomBar.changeEnable(4, true);
                                }
                            }
                        }

                        updateBottomBar(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // 倒计时未显示时开始计时
                if (countTimeView.getVisibility() != View.VISIBLE) {
                    practicesHeader.startTiming();
                }
            }

            // data load fail
            @Override
            public void onDataFail(DataFailType failType) {
                // A failed load only hides the loading indicator; no pages or adapter are created.
                dismissLoading();
            }
        };
        CommonDataLoader.getInstance().loadPaperContent(String.valueOf(paperId), String.valueOf(boxId), this, this, handler);
    }

    private void restoreLastAnswers() {
        // Saved answer lists are attached to wrappers by question id; wrappers with no entry or an
        // empty list keep their fresh empty list.
        Map<Long, List<QuestionWrapper.Answer>> answerMap = exerciseRecord.questionAnswerMap;
        Log.i("PaperActivity", "loadLastAnswers: restore answer size: " + answerMap.size());
        if (answerMap.size() > 0) {
            for (QuestionWrapper wrapper : questionList) {
                List<QuestionWrapper.Answer> answers = answerMap.get(wrapper.questionId);
                if (answers != null && answers.size() > 0) {
                    wrapper.answers = answers;
                }
            }
        }
    }

    private void openExerciseReport() {
        // Runs after a successful submit. It fetches the user's answer records and treats the
        // first one as this submission's id and score.
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object userAnswerList) {
                List<PaperUserAnswerBrief> records = (List<PaperUserAnswerBrief>) userAnswerList;
                // An empty result is handled as a failure, which re-enables the answer cards and
                // clears isSubmitting.
                if (records == null || records.size() == 0) {
                    this.onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }


                long userAnswerId = records.get(0).id;
                float score = records.get(0).score;

                // 已经上传成功了
                EduPrefStore.getInstance().setPaperUploaded(PaperActivity.this, true);
                // Mock exams: the answer id is stored on mockExam, the exam is added to the local
                // mock-exam cache if it is missing, and the server is updated before the report
                // opens.
                if (practiceMode == 6 && mockExam != null) {
                    // 模拟考试模式下跳转到专门的报告页
                    mockExam.userAnswerId = userAnswerId;
                    TenThousandSimExamActivity.lastExamId = mockExam.course_id;

                    // 通知显示课程报名弹窗
                    CommonMessage message = new CommonMessage(CommonMessage.Type.ON_SHOW_COURSE_APPLY_DIALOG);
                    EventBus.getDefault().post(message);

                    MockExamCache cache = PrefStore.getInstance().getMockExamCache(PaperActivity.this);
                    boolean exit = false;
                    if (cache != null) {
                        exit = cache.contains(mockExam);
                    } else {
                        cache = new MockExamCache();
                    }
                    // The cache is saved only when a new model was added.
                    if (!exit) {
                        MockExamCache.CacheModel model = new MockExamCache.CacheModel();
                        model.examId = mockExam.id;
                        model.secondCategory = mockExam.second_category;
                        model.paperId = mockExam.paper_id;
                        cache.cacheModels.add(model);
                        PrefStore.getInstance().saveMockExamCache(PaperActivity.this, cache);
                    }
                    //更新模考考试情况api
                    ApiFactory.getInstance().getJApi().updateMockApply(
                            UserHelper.getUserPassport(PaperActivity.this),
                            (int) mockExam.category_id, mockExam.id, mockExam.mock_exam_id, (int) mockExam.second_category,
                            null, mockExam.isResit, score, mockExam.answerTime, mockExam.userAnswerId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<LongRes>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On error only a log line is written; the user stays on this
                                    // screen.
                                    YLog.error(this, "updateMockApply onError: ", e);
                                }

                                @Override
                                public void onNext(LongRes longRes) {
                                    YLog.info(this, "updateMockApply onNext: " + longRes.getData());
                                    // The mock report opens and this activity finishes only after
                                    // the update call succeeds.
                                    MockReportActivity.startWithExam(PaperActivity.this,
                                            (int) mockExam.category_id, mockExam.mock_exam_id, mockExam.mockApplyId, mockExam);
                                    finish();
                                }
                            });
                } else {
                    // Other modes open the generic exercise report; this activity is not finished
                    // here.
                    ActUtils.toExerciseReportAct(PaperActivity.this, false, String.valueOf(0),
                            String.valueOf(0), String.valueOf(paperId),
                            String.valueOf(userAnswerId), false, true, isPackagesPaper, false);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                ToastUtils.show(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
                //如果提交失败，要把切换按钮打开
                updateAnswerCards(true);
                isSubmitting = false;
            }
        };
        CommonDataLoader.getInstance().loadPaperUserAnswers(String.valueOf(boxId), String.valueOf(paperId), this, this
                , handler);
    }

    private void buildQuestionWrappers() {
        //用于获取题目内容重新赋值paperName，
        paperName = paperContent.paper_info.title;
        //统计题目总数
        int index = ExerciseDataConverter.countTopics(paperContent);
        List<PaperContent.Group> groupList = paperContent.question_list.group_list;
        if (groupList != null && groupList.size() > 0) {
            List<Long> questionIdList = new ArrayList<>();

            // Flattens the groups. For example, group A with ids [11, 12] and group B with [13]
            // give tipA, q11, q12, tipB, q13, numbered 1, 2 and 3, and the pager shows 6 pages
            // including the answer card.
            for (int groupIndex = 0; groupIndex < groupList.size(); groupIndex++) {
                PaperContent.Group group = groupList.get(groupIndex);
                QuestionWrapper questionWrapper = new QuestionWrapper();
                questionWrapper.group = group;
                questionWrapper.groupIndex = groupIndex;
                questionWrapper.type = 1;
                // Mode 3 starts every wrapper with its answer revealed.
                questionWrapper.isShowAnswer = practiceMode == 3 ? 1 : 0;
                questionList.add(questionWrapper);
                List<Long> questionIds = group.question_id_list;
                if (questionIds != null && questionIds.size() > 0) {
                    for (int i = 0; i < questionIds.size(); i++) {
                        Long questionId = questionIds.get(i);
                        // Null ids are skipped, so they neither get a page nor shift the
                        // numbering.
                        if (questionId != null) {
                            questionIdList.add(questionId);
                            QuestionWrapper wrapper = new QuestionWrapper();
                            wrapper.titleName = paperName;
                            wrapper.questionId = questionId;
                            wrapper.type = 0;
                            wrapper.answers = new ArrayList<>();
                            wrapper.topicTotalCount = index;
                            // Read before put, so the first question gets 1, the second 2, and so
                            // on across groups.
                            wrapper.startTopicIndex = wrapperMap.size() + 1;
                            wrapper.isShowAnswer = practiceMode == 3 ? 1 : 0;
                            questionList.add(wrapper);
                            wrapperMap.put(wrapper.questionId, wrapper);
                        }
                    }
                }
            }
            // Bodies are fetched on demand through loadQuestion; the ids are given in the paper's
            // order.
            questionLoader = new QuestionLoader(this, this,
                    questionIdList, 20, loadHandler);
        }
    }

    private void updatePageButtons() {
        // 不存在对应试卷的作答记录
        if (exerciseRecord == null) {
            mBottomBar.changeEnable(1, false);
            return;
        }
        int index = exerciseRecord.index;
        // The saved index decides the buttons: on the last page (the answer card) next is off, on
        // page 0 previous is off, and anywhere else both are on.
        if (index == pagerAdapter.getCount() - 1) {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, false);
        } else if (index == 0) {
            mBottomBar.changeEnable(1, false);
            mBottomBar.changeEnable(4, true);
        } else {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, true);
        }
    }

    /**
     * Receives the results of questionLoader: it hides the loading indicator and binds the fetched
     * bodies into the wrappers and any waiting fragments.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {

        @Override
        public void onDataBack(Object data) {
            dismissLoading();
            onQuestionsLoaded((List<Question>) data);
        }

        @Override
        public void onDataFail(DataFailType failType) {
            dismissLoading();
        }
    };

    /**
     * Pages map to questionList positions, plus one final answer-card page.
     */
    private class PaperAdapter extends FragmentPagerAdapter {

        public PaperAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The answer-card page has no wrapper, so there is no weak reference to drop for it.
            if (position >= questionList.size()) {
                return;
            }
            fragmentRefs.remove(questionList.get(position).questionId);
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no pager state for the fragments.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return questionList.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {
            // Type 1 wrappers become tip pages and type 0 wrappers become question pages; any
            // other type yields null.
            if (position < questionList.size()) {
                QuestionWrapper question = questionList.get(position);
                switch (question.type) {
                    case 1:
                        return createTipsFragment(question);
                    case 0:
                        return createQuestionFragment(question);
                }
            } else {
                // The field is reassigned whenever the card page is rebuilt, so onPageSelected
                // refreshes the current instance.
                secondAnswerCardFragment = QuestionAnswerCardFragment.newInstance(questionList,
                        paperName, 3, true, practiceMode);
                return secondAnswerCardFragment;
            }
            return null;
        }
    }

    private Fragment createTipsFragment(QuestionWrapper question) {
        QuestionTipsFragment fragment = new QuestionTipsFragment();

        Bundle args = new Bundle();
        // The wrapper travels in the fragment arguments as a Parcelable.
        args.putParcelable("questionWrapper", question);
        fragment.setArguments(args);

        return fragment;
    }

    private Fragment createQuestionFragment(QuestionWrapper question) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("questionWrapper", question);
        fragment.setArguments(args);

        // Collect status is fetched whenever a question with unknown status gets a page.
        if (!collectStatusMap.containsKey(question.questionId)) {
            loadCollectStatus();
        }

        // A missing body is requested now; onQuestionsLoaded later pushes it to this fragment
        // through fragmentRefs.
        if (question.question == null) {
            loadQuestion(question.questionId);
        }
        fragment.setEventListener(questionEventListener);
        fragmentRefs.put(question.questionId, new WeakReference<>(fragment));

        return fragment;
    }

    /**
     * Starts a submission: it locks the answer cards, marks isSubmitting, and submits at once only
     * when every question body is already loaded.
     */
    private void fetchAnswersAndSubmit() {
        showLoading();
        updateAnswerCards(false);
        isSubmitting = true;
        // This local map shadows the field of the same name; only its keys are used.
        Map<Long, QuestionWrapper> wrapperMap = ExerciseDataConverter.findUnloadedQuestions(questionList);
        // 题目内容未加载的试题需先加载再提交
        if (wrapperMap == null || wrapperMap.size() == 0) {
            submitPaper();
        } else {
            // Copies the ids of unloaded questions into an array for loadQuestions; once they are
            // fetched and bound, loadQuestions calls submitPaper.
            Set<Long> keys = wrapperMap.keySet();
            Iterator<Long> iterator = keys.iterator();
            int index = 0;
            long[] ids = new long[keys.size()];
            while (iterator.hasNext()) {
                Long key = iterator.next();
                ids[index] = key;
                index++;
            }
            loadQuestions(ids);
        }
    }

    private void submitPaper() {
        // Answer data is built from questionList, so every wrapper must already have its answer
        // slots from bindQuestion.
        String answerData = ExerciseDataConverter.buildAnswerData(questionList);
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object data) {
                // A successful submit deletes the saved record, broadcasts a paper-list refresh,
                // and then fetches the report; the loading indicator stays up through that.
                EduPrefStore.removePaperExerciseRecord(getApplicationContext(), boxId, paperType, paperId);
                // 发送广播刷新试卷列表
                Intent intent = new Intent("com.android.tiku.action.UPDATE_PAPER_LIST");
                sendBroadcast(intent);

                openExerciseReport();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                ToastUtils.show(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
                //如果提交失败，要把切换按钮打开
                updateAnswerCards(true);
                isSubmitting = false;
            }
        };
        elapsedMillis = System.currentTimeMillis();
        CategoryModel categoryModel = CategoryModel.create(getApplicationContext());
        // 提交耗时
        long answerTime = (elapsedMillis - startTimeMillis) / 1000;
        String sourceType;
        if (mockExam != null) {
            // Stored on mockExam so that openExerciseReport can send it with updateMockApply.
            mockExam.answerTime = answerTime;
            sourceType = "万人模考";
        } else {
            sourceType = TextUtils.equals(String.valueOf(paperType), "5") ? "精讲章节" : "真题·模考";
        }
        TikuStatAgent.INSTANCE.submitTest(sourceType, categoryModel.getSecondCategoryName(), String.valueOf(categoryModel.getSecondCategoryId()),
                categoryModel.getCategoryName(), String.valueOf(categoryModel.getCategoryId()), answerTime, questionList.size());

        ApiUtils.savePracticeDuration(UserHelper.getUserPassport(this),
                categoryModel.getCategoryId(), boxId, answerTime);

        QuestionDataLoader.getInstance().submitPaperAnswers(this, this, boxId, techId, paperId, paperType, startTimeMillis,
                elapsedMillis, answerData, handler);
    }

    private void loadQuestions(long[] ids) {
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object data) {
                List<Question> questions = (List<Question>) data;
                // The paper is submitted only when at least one question came back, and only after
                // binding, so the new answer slots are included.
                if (questions != null && questions.size() > 0) {
                    // bind question answers first.
                    onQuestionsLoaded(questions);
                    // then submit paper.
                    submitPaper();
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                ToastUtils.show(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
                //如果提交失败，要把切换按钮打开
                updateAnswerCards(true);
                isSubmitting = false;
            }
        };
        // The box id here is parsed as an int from the stored current box id rather than taken
        // from the boxId field.
        QuestionDataLoader.getInstance().loadQuestionsByIds(this, this, handler,
                Integer.parseInt(EduPrefStore.getInstance().getCurrentQuestionBoxId(this)), ids);
    }

    private void loadQuestion(long questionId) {
        // The loading indicator is dismissed by loadHandler on either outcome.
        showLoading();
        questionLoader.load(questionId);
    }

    private void onQuestionsLoaded(List<Question> questions) {
        if (questions != null && questions.size() > 0) {
            for (int index = 0; index < questions.size(); index++) {
                Question question = questions.get(index);
                // The wrapper is found by question id; a question without a wrapper is skipped
                // inside bindQuestion.
                QuestionWrapper wrapper = wrapperMap.get(question.id);
                bindQuestion(question, wrapper);

                // Questions with no waiting fragment are only bound into their wrapper.
                WeakReference<QuestionFragment> ref = fragmentRefs.get(question.id);
                if (ref == null) {
                    continue;
                }
                QuestionFragment fragment = fragmentRefs.get(question.id).get();
                if (fragment != null) {
                    fragment.setQuestion(wrapper);
                }
                // The reference is dropped once delivered, so a later load of the same id does not
                // reach the fragment again.
                fragmentRefs.remove(question.id);
            }
        }
    }

    /**
     * Attaches a fetched question to its wrapper and makes sure the wrapper holds one Answer per
     * topic, in topic order, before the question is shown or submitted.
     */
    private void bindQuestion(Question question, QuestionWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        wrapper.question = question;
        // The converter runs before topic_list is read.
        ExerciseDataConverter.convertQuestion(question);
        List<Question.Topic> topics = question.topic_list;
        if (topics != null && topics.size() > 0) {
            int childIndex = 0;
            for (Question.Topic topic : topics) {
                QuestionWrapper.Answer answer;
                // Missing slots are appended, and existing ones (for example restored answers) are
                // reused by position, so saved answers line up with topics.
                if (wrapper.answers == null || wrapper.answers.size() == 0
                        || wrapper.answers.size() < (childIndex + 1)) {
                    answer = new QuestionWrapper.Answer();
                    wrapper.answers.add(answer);
                } else {
                    answer = wrapper.answers.get(childIndex);
                }
                answer.topicId = topic.id;
                answer.questionId = question.id;
                answer.qtype = topic.qtype;
                if (answer.optionAnswers == null) {
                    answer.optionAnswers = new ArrayList<>();
                }
                if (answer.blankAnswers == null) {
                    List<Question.Option> options = topic.option_list;
                    // One blank per option, or a single blank when a topic has no options; for
                    // example 4 options give 4 blanks.
                    int blankCount = options == null || options.size() == 0 ? 1 :
                            topic.option_list.size();
                    answer.blankAnswers = new String[blankCount];
                }

                childIndex++;
            }
        }
        // The question title is replaced with the paper name stored on the wrapper.
        wrapper.question.title = wrapper.titleName;
    }

    /**
     * 拦截返回键事件，选择
     */
    @Override
    public void onBackPressed() {
        // The back key is handled in priority order: the solution popup, then the popup answer
        // card, then the pause overlay, then leaving by mode.
        if (solutionPopupShown) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionPopupShown = false;
        } else {

            if (EduPrefStore.getInstance().isAnswerCardPopupMode(this) && answerCardFragment != null) {
                answerCardFragment.closeCard();
                return;
            }

            if (llytPause.getVisibility() == View.VISIBLE) {
                llytPause.setVisibility(View.GONE);
                // Closing the pause overlay resumes the header timer.
                practicesHeader.startTiming();
            } else {
                // Mode 3 exits directly; mode 6 can only leave by submitting; the other modes
                // offer save-and-exit, exit or cancel.
                if (practiceMode == 3) {
                    finish();
                } else if (practiceMode == 6) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.tips_unalldone_force_submit);
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        fetchAnswersAndSubmit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton(R.string.common_cancel, null);
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.tip_unalldone_exit);
                    builder.setPositiveButton(R.string.save_and_exit, (dialog, which) -> {
                        // The old record is removed and a new one is saved with the current
                        // answers, page, schedule and, in modes 4 and 6, the header time; then the
                        // list is told to refresh.
                        if (canSaveRecord()) {
                            EduPrefStore.removePaperExerciseRecord(getApplicationContext(), boxId, paperType, paperId);

                            Map<Long, List<QuestionWrapper.Answer>> answerData = getAnswerMap();
                            PaperExerciseRecord exerciseRecordab = new PaperExerciseRecord(boxId, paperId, paperType,
                                    answerData, 0, practiceMode, practicesViewPager.getCurrentItem(), startTime, endTime);
                            if (practiceMode == 4
                                    || practiceMode == 6) {
                                exerciseRecordab.time = practicesHeader.getCurrentTime();
                            }
                            EduPrefStore.savePaperExerciseRecord(getApplicationContext(), boxId, paperType, exerciseRecordab);
                            Intent intent = new Intent("com.android.tiku.action.UPDATE_PAPER_LIST");
                            sendBroadcast(intent);
                        }
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton("直接退出", (dialog, which) -> {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNeutralButton(R.string.common_cancel, null);
                    builder.show();
                }
            }
        }
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        try {
            // dataChanged is set by onKeyboardShown, so a hide is reported only after the keyboard
            // has been shown.
            if (!dataChanged) {
                LogUtils.d("key board init state, do nothing");
                return;
            }

            if (practicesViewPager != null && pagerAdapter != null
                    && questionList != null && questionList.size() > 0) {
                // The event is addressed to the question on the current page through its id.
                int current = practicesViewPager.getCurrentItem();
                QuestionWrapper question = questionList.get(current);
                long quid = question.questionId;

                EventBus bus = EventBus.getDefault();

                CommonMessage message = new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT);
                message.put("qId", quid);
                bus.post(message);
            }
        } catch (Exception e) {
            // Exceptions are caught and only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        LogUtils.i("onShowKeyboard " + height);
        try {
            if (practicesViewPager != null && pagerAdapter != null
                    && questionList != null && questionList.size() > 0) {
                int current = practicesViewPager.getCurrentItem();
                QuestionWrapper question = questionList.get(current);
                long quid = question.questionId;

                EventBus bus = EventBus.getDefault();
                CommonMessage message = new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT);
                // Sends the question id and the keyboard height to the fragment showing the
                // current page.
                message.put("qId", quid);
                message.put("height", height);
                bus.post(message);
                dataChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /******* begin time count view listener ********/
    @Override
    public void onTimeChange(int secondTime) {
        if (practiceMode != 6) {
            // 不是考试模式
            return;
        }
        if (remainTime <= 0) {
            return;
        }
        // Milliseconds still left. For example, with remainTime at 5,400,000 ms, 5,100 elapsed
        // seconds leave 300,000, which triggers the warning, and 5,400 seconds leave 0, which
        // triggers the forced submission.
        int currTimeMs = (int) (remainTime - secondTime * 1000);
        if (!hasShownFiveMinWarning && !isSubmitting && currTimeMs <= 5 * 60 * 1000) {
            ToastUtils.show(this, "离考试结束还剩5分钟，请抓紧时间答题", 2000);
            hasShownFiveMinWarning = true;
            YLog.info("time change: ", "结束前5分钟提示："
                    + mockExam.mock_start_time + " / " + mockExam.mock_end_time
                    + " / " + remainTime + " / " + secondTime + " / " + currTimeMs);
        }
        // The forced submission runs once and is skipped when the user is already submitting.
        if (currTimeMs <= 0 && !isForceSubmitted && !isSubmitting) {
            ToastUtils.show(this, "考试已结束，正在交卷", 2000);
            isForceSubmitted = true;  // 设置标志，防止重复提交
            fetchAnswersAndSubmit();
            YLog.info("time change: ","强制交卷："
                    + mockExam.mock_start_time + " / " + mockExam.mock_end_time
                    + " / " + remainTime + " / " + secondTime + " / " + currTimeMs);
        }
    }
}
