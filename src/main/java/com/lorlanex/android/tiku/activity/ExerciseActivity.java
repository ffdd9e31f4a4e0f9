/*
 * Runs one practice session of questions. onCreate reads the launch intent and stored preferences
 * and picks one of three flows: wrong questions when type is 4, a chapter exercise when type is 2,
 * and otherwise a random daily set. Each flow either restores a saved HomeworkRecord or asks
 * QuestionDataLoader for a Homework, and the shared homeworkLoadHandler receives the result.
 * applyHomework wraps each Question in a QuestionWrapper with empty answer slots, restores any
 * saved answers, and builds a ViewPager whose extra last page is an answer card. Paging, keyboard
 * and bottom-bar events post EventBus messages keyed by question id; submitting sends the answers
 * with their timing and opens the report, while backing out can save progress for types 1 and 2.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionNumSelectPopupWindow;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.CategoryModel;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ApiUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.TikuStatAgent;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Passes itself as both the Context and the IEnvironment argument to the data loaders.
 * questionList, practiceMode, exerciseType, mBottomBar, practicesViewPager and the other
 * undeclared fields are inherited from BaseQuestionActivity.
 */
public class ExerciseActivity extends BaseQuestionActivity implements IEnvironment {

    /**
     * Saved progress read from preferences; in the chapter flow it holds a ChapterHomeworkRecord.
     * When it is non-null, restoreRecord reopens it and restoreLastAnswers copies its answers into
     * the freshly built wrappers.
     */
    private HomeworkRecord homeworkRecord;
    /**
     * Page that initPager opens first: 0 for a fresh load, or the index stored in a restored
     * record.
     */
    private int currentIndex;
    /**
     * Material id sent with every load and submit; the random flow overwrites it with a randomly
     * chosen material.
     */
    private long techId;
    private long boxId;
    private int objId;
    private int objType;
    private int mode;
    /**
     * Question type filter taken from the intent, or -1 when the extra is absent.
     */
    private int qType;
    /**
     * Requested question count; loadQuestions overwrites the intent value with the count stored in
     * preferences.
     */
    private int qNum;
    /**
     * Either "0" or "1", read from the NeedSelectQNum config property (default "0") in onCreate
     * before any load compares it with equals.
     */
    private String needSelectQNum;
    /**
     * When true, the random flow ignores any saved record and loads a new set.
     */
    private boolean newStart;
    /**
     * Loaded or restored paper; submitHomework reads homework.exerciseInfo.id, so it must be set
     * before a submit.
     */
    private Homework homework;
    private QuestionAdapter questionAdapter;
    private PopupWindow tipPopup;
    private QuestionNumSelectPopupWindow questionNumSelectPopup;
    /**
     * Full-screen window that hosts questionNumSelectPopup; dismissing it for any reason triggers
     * loadQuestions.
     */
    private PopupWindow questionNumPopup;
    /**
     * Parcelable passed in for chapter exercises; when non-null it is handed to MyIntentService
     * after each submit.
     */
    private ChapterExerciseParams chapterExerciseParams;
    private BackTipPopupWindow backTipPopup;
    /**
     * Label reported to TikuStatAgent when the test starts and when it is submitted; it is set per
     * flow in onCreate.
     */
    private String testName;

    // 收集当前答题页面哪些题目获取了焦点
    private List<Long> collectedQuestionIds = new ArrayList<>();

    /**
     * Number of Question objects in the loaded paper (not the number of topics), set by
     * buildQuestionWrappers.
     */
    public int totalQuestionCount;

    /**
     * Launch helper that fills the extras onCreate reads. It sets no exerciseMode or box_id extra,
     * so onCreate falls back to practice mode 1 and, for type 2, to box id 0.
     */
    public static void start(Context context, long techId, int objId, int objType, int mode, int type,
                             String title, boolean newStart) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("tech_id", techId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("newStart", newStart);
        context.startActivity(intent);
    }

    /**
     * Forwards the theme change to the back-tip popup when one exists, in addition to the base
     * activity.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        if (backTipPopup != null) {
            backTipPopup.applyTheme();
        }
    }

    /**
     * 根据不同练习模式加载收藏图标
     */
    private void updateCollectIcon() {
        // Mode 3 is recite mode, where answers are shown from the start (see
        // buildQuestionWrappers). Bottom slot 3 is therefore a collect button from the first page
        // on, which matches the collect branch in onThirdClick.
        if (practiceMode == 3) {
            String label = getString(R.string.collection);
            int drawableResId = R.drawable.selector_bottom_collect;
            mBottomBar.changeDrawable(3, drawableResId, label);
        }
    }

    /**
     * The checks run in priority order, and each one consumes the press: close the solution popup,
     * close a popup answer card, leave while the count chooser is still up, leave when nothing is
     * loaded, save a recite record in mode 3, and otherwise ask whether to save.
     */
    @Override
    public void onBackPressed() {
        if (solutionPopupShown) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionPopupShown = false;
            return;
        }

        if (EduPrefStore.getInstance().isAnswerCardPopupMode(this)) {
            if (answerCardFragment != null) {
                answerCardFragment.closeCard();
                return;
            }
        }

        // If the count chooser is still showing, no questions have been loaded yet, so there is no
        // progress to keep.
        if ((questionNumSelectPopup != null && questionNumSelectPopup.isShown())) {
            finish();
            return;
        }

        // 题目数据为空没有用户操作
        if (questionList == null || questionList.size() == 0) {
            finish();
            return;
        }

        // Recite mode sends the ids of every page viewed (duplicates included) without a prompt.
        // reciteHandler only logs the outcome, and the activity finishes at once.
        if (practiceMode == 3) {
            // 背题模式
            QuestionDataLoader.getInstance().saveReciteRecord(this, boxId, techId, objId, objType, collectedQuestionIds, reciteHandler);
            finish();
            return;
        }

        GlobalUtils.onEventProxy(getApplicationContext(), "ZT_Back");
        // Only types 1 and 2 can resume later. Other types, such as wrong-question practice (4),
        // get an OK button that just finishes and no cancel button.
        boolean isKeepProgress = (exerciseType == 1)
                || (exerciseType == 2);
        String message = getString( isKeepProgress ?
                R.string.save_and_exit : R.string.ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.tip_unalldone_exit);
        builder.setPositiveButton(message, (dialog, which) -> {
            if (exerciseType == 1) {
                // The record stores the current pager index and the answer map, so restoreRecord
                // can reopen on the same page with the same answers.
                HomeworkRecord homeworkRecord = new HomeworkRecord(boxId, techId,
                        practicesViewPager.getCurrentItem(), homework, getAnswerMap());
                EduPrefStore.saveHomeworkRecord(getApplicationContext(), boxId, homeworkRecord);
            } else if (exerciseType == 2) {
                // A chapter record is stored per box and carries objId; onCreate restores it only
                // when hasRecord(objId) matches the chapter being opened.
                ChapterHomeworkRecord chapterHomeworkRecord = new ChapterHomeworkRecord(
                        objId, boxId, techId, practicesViewPager.getCurrentItem(), homework, getAnswerMap());
                EduPrefStore.saveChapterHomeworkRecord(getApplicationContext(), boxId, chapterHomeworkRecord);
                // 发送广播通知章节列表刷新
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
            }
            finish();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("直接退出", (dialog, which) -> {
            finish();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        if (isKeepProgress) {
            builder.setNeutralButton(R.string.common_cancel, null);
        }
        builder.show();
    }

    /**
     * Maps each failure kind to the error page text. Any other kind shows no page, but the header
     * is disabled in every case.
     */
    private void handleDataFail(DataFailType dataFailType) {
        switch (dataFailType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest("数据返回失败").show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getString(R.string.common_no_net)).show(true);
                break;
            default:
                break;
        }
        practicesHeader.setEnable(false);
    }

    /**
     * Order matters: wrappers are built, saved answers replace their slots, and only then does
     * initPager hand the wrappers to fragments. The first id is recorded here because the page set
     * before the listener is attached fires no onPageSelected.
     */
    private void applyHomework() {
        buildQuestionWrappers(homework.questionList);
        restoreLastAnswers();
        initPager();
        if (questionList != null && questionList.size() > 0) {
            collectedQuestionIds.add(questionList.get(0).questionId);
        }
    }

    /**
     * questionIndex counts questions from 1, while topicIndex runs across all topics of the whole
     * paper. For two questions with 3 and 2 topics, startTopicIndex is 1 and 2, and the answers
     * get questionIndex 1, 2, 3 and then 4, 5. An empty or null list leaves questionList and
     * totalQuestionCount untouched.
     */
    private void buildQuestionWrappers(List<Question> questions) {
        if (questions == null || questions.size() <= 0) {
            return;
        }
        totalQuestionCount = questions.size();
        int questionIndex = 1;
        int topicIndex = 1;
        for (Question question : questions) {
            QuestionWrapper wrap = new QuestionWrapper();
            // Called for its effect on question before it is wrapped; no return value is used.
            ExerciseDataConverter.convertQuestion(question);
            wrap.question = question;
            wrap.questionId = question.id;
            wrap.startTopicIndex = questionIndex;
            wrap.answers = new ArrayList<>();
            wrap.topicTotalCount = totalQuestionCount;
            // 背题模式默认显示答案
            wrap.isShowAnswer = (practiceMode == 3) ? 1 : 0;

            if (question.topic_list != null && question.topic_list.size() > 0) {
                for (Question.Topic topic : question.topic_list) {
                    QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.questionIndex = topicIndex;//计算题号
                    answer.qtype = topic.qtype;
                    answer.optionAnswers = new ArrayList<>();
                    // One blank slot per option, with at least one slot: a topic with 4 options
                    // gets 4, and a topic with a null or empty option list gets 1.
                    answer.blankAnswers =
                            new String[topic.option_list == null || topic.option_list.size() == 0 ?
                                    1 : topic.option_list.size()];
                    wrap.answers.add(answer);
                    topicIndex++;
                }
            }
            questionIndex++;
            questionList.add(wrap);
        }
    }

    private void initPager() {
        // Every question fragment receives paperName as its title, and the adapter writes that
        // title onto each Question.
        questionAdapter = new QuestionAdapter(getSupportFragmentManager(), this.paperName);
        practicesViewPager.setAdapter(questionAdapter);
        // Set before the listener is attached, so the first page triggers no onPageSelected;
        // updateNavigationState sets the bar for it instead.
        practicesViewPager.setCurrentItem(currentIndex);
        practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any swipe movement closes the soft keyboard, so text input never stays open
                // across pages.
                hideKeyboard();
            }

            @Override
            public void onPageSelected(final int position) {
                if (questionAdapter == null || questionList == null || questionList.size() == 0) {
                    return;
                }

                // The last page is the answer card, because getCount is the question count plus
                // one. With 5 questions the count is 6 and position 5 is the card: the header is
                // disabled, the card list is refreshed to show the latest answers, and slot 4 is
                // turned off.
                if (position + 1 >= questionAdapter.getCount()) {
                    practicesHeader.setAvailable(false);
                    if (secondAnswerCardFragment != null) {
                        secondAnswerCardFragment.adapter.notifyDataSetChanged();
                    }
                    mBottomBar.changeEnable(4, false);
                } else {
                    QuestionWrapper wrapper = questionList.get(position);
                    if (wrapper != null) {
                        // The id is appended on every visit, so going back to a page adds it
                        // again.
                        collectedQuestionIds.add(wrapper.questionId);
                    }
                    if (!practicesHeader.available) {
                        practicesHeader.setAvailable(true);
                    }
                    // Slot 1 is disabled on the first page. On other question pages, slots 1 and 4
                    // are turned back on only if they are off.
                    if (position == 0) {
                        mBottomBar.changeEnable(1, false);
                    } else {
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
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 根据当前位置设置导航栏
        updateNavigationState();
    }

    /**
     * Sets slots 1 and 4 for the page that initPager opened. With 3 questions the count is 4:
     * currentIndex 3 (the card) gives 1 on and 4 off, 0 gives 1 off and 4 on, and 1 or 2 enables
     * both. The last-page test comes first, so with no questions (count 1) index 0 takes that
     * branch.
     */
    private void updateNavigationState() {
        if (currentIndex == questionAdapter.getCount() - 1) {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, false);
        } else if (currentIndex == 0) {
            mBottomBar.changeEnable(1, false);
            mBottomBar.changeEnable(4, true);
        } else {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, true);
        }
    }

    /**
     * Shows the question-count chooser full screen. Saving dismisses it and restarts the timer,
     * and the dismiss listener then runs loadQuestions, which reads the chosen count back from
     * preferences.
     */
    private void showQuestionNumSelect() {
        if (isFinishing()) {
            return;
        }
        questionNumSelectPopup = new QuestionNumSelectPopupWindow(this);
        questionNumSelectPopup.setOnQuestionNumSelectClickListener(new QuestionNumSelectPopupWindow.QuestionNumSelectClickListener() {
            @Override
            public void onSaveClickListener() {
                MobclickAgent.onEvent(ExerciseActivity.this, "conserve");
                HiidoUtil.onEvent(ExerciseActivity.this, "conserve");
                questionNumPopup.dismiss();
                startTimeMillis = System.currentTimeMillis();
            }
        });
        questionNumPopup = new PopupWindow(questionNumSelectPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        questionNumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loadQuestions();
            }
        });
        // The activity may have started finishing while the chooser was being built; showing a
        // window on a finishing activity can fail, so this is checked again right before showing.
        if (isFinishing()) {
            return;
        }
        questionNumPopup.showAsDropDown(findViewById(R.id.v_top));
        questionNumPopup.setAnimationStyle(R.anim.popupwindow);
        questionNumPopup.update();
    }

    /**
     * qNum always comes from preferences here. Chapter exercises load through loadChapterQuestions
     * in recite mode and through loadQuestionsByMode otherwise; other types pick a random cached
     * material, or fetch the materials first when the cache is empty.
     */
    private void loadQuestions() {
        qNum = EduPrefStore.getInstance().getExerciseQuestionNum(this);
        if (exerciseType == 2) {
            if (practiceMode == 3) {
                loadChapterQuestions();
            } else {
                loadQuestionsByMode();
            }
        } else {
            List<Materiale> materialeList = MaterialeStorage.getInstance().getMateriales(EduPrefStore.getInstance().getQuestionBoxCategoryId(this));
            if (materialeList != null && materialeList.size() != 0) {
                // Math.random is in [0, 1), so with 4 materials floor(random × 4) gives an index
                // from 0 to 3.
                int index = (int) Math.floor(Math.random() * materialeList.size());
                techId = materialeList.get(index).getId();
                loadQuestionsByMaterial();
            } else {
                loadMaterialAndQuestions();
            }
        }
    }

    private void loadWrongQuestions() {
        // objId and objType are widened to long for this loader. The result goes to the same
        // homeworkLoadHandler as every other load path.
        QuestionDataLoader.getInstance().loadWrongHomework(this, this, boxId, techId, qNum, qType, (long) objId, (long) objType, homeworkLoadHandler);
    }

    private void loadQuestionsByMode() {
        showLoading();
        // This overload also passes mode, which the recite-mode call in loadChapterQuestions does
        // not.
        if (needSelectQNum.equals("1")) {
            QuestionDataLoader.getInstance().loadHomework(this, this, boxId, techId, objId, objType,
                    mode, qNum, qType, homeworkLoadHandler);
        } else {
            QuestionDataLoader.getInstance().loadHomework(this, this, boxId, techId, objId, objType,
                    mode, qNum, qType, homeworkLoadHandler);
        }
    }

    /**
     * 根据教材id加载题目
     */
    private void loadQuestionsByMaterial() {
        showLoading();
        // Loads a paper for the material chosen in techId, with the count taken from qNum.
        QuestionDataLoader.getInstance().loadMaterialHomework(this, this, boxId, techId, qNum, homeworkLoadHandler);
    }

    /**
     * 章节练习加载试卷
     */
    private void loadChapterQuestions() {
        showLoading();
        if (needSelectQNum.equals("1")) {
            QuestionDataLoader.getInstance().loadHomework(this, this, boxId, techId, objId, objType, qNum, qType, homeworkLoadHandler);
        } else {
            QuestionDataLoader.getInstance().loadHomework(this, this, boxId, techId, objId, objType, qNum, qType, homeworkLoadHandler);
        }
    }

    /**
     * Shared by every load path. Null data is treated as an empty result through the handler's own
     * onDataFail, and any other data is cast to Homework before the pager is built.
     */
    private IBaseLoadHandler homeworkLoadHandler = new IBaseLoadHandler() {

        @Override
        public void onDataBack(Object data) {
            dismissLoading();
            if (data == null) {
                onDataFail(DataFailType.DATA_EMPTY);
            } else {
                ExerciseActivity.this.homework = (Homework) data;
                applyHomework();
            }
        }

        @Override
        public void onDataFail(DataFailType type) {
            dismissLoading();
            handleDataFail(type);
        }
    };

    /**
     * Takes the paper, techId and page index from the saved record, so a later submit uses the
     * same material. applyHomework then restores the answers from that same record.
     */
    private void restoreRecord() {
        if (homeworkRecord != null) {
            this.homework = homeworkRecord.mHomework;
            this.techId = homeworkRecord.techId;
            this.currentIndex = homeworkRecord.index;
            applyHomework();
        }
    }

    /**
     * 恢复答题数据
     */
    private void restoreLastAnswers() {
        // Replaces each wrapper's whole answer list with the saved list for its question id.
        // Wrappers with no saved list, or an empty one, keep the fresh slots from
        // buildQuestionWrappers.
        if (homeworkRecord == null) {
            return;
        }
        Map<Long, List<QuestionWrapper.Answer>> questionAnswerMap = homeworkRecord.questionAnswerMap;
        if (questionAnswerMap == null) {
            return;
        }
        Log.i("ExerciseActivity", "restoreLastAnswers: restore answer size: " + questionAnswerMap.size());
        if (questionAnswerMap.size() > 0) {
            for (QuestionWrapper qw : questionList) {
                List<QuestionWrapper.Answer> answers = questionAnswerMap.get(qw.questionId);
                if (answers != null && answers.size() > 0) {
                    qw.answers = answers;
                }
            }
        }

    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        LogUtils.i("onHideKeyboard ");
        try {
            // 当前键盘的状态并没有改变，因此不进行事件的发送
            if (!dataChanged) {
                LogUtils.d("key board init state, do nothing");
                return;
            }

            if (practicesViewPager != null && questionAdapter != null &&
                    questionList != null && questionList.size() > 0) {
                // On the answer card page this index is one past questionList; the resulting
                // exception is caught and logged below.
                int index = practicesViewPager.getCurrentItem();
                QuestionWrapper questionWrapper = questionList.get(index);
                long qId = questionWrapper.questionId;
                BaseMessage baseMessage = new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT);
                baseMessage.put("qId", qId);
                EventBus.getDefault().post(baseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The box id serves as the paper id for the base class.
     */
    @Override
    protected long getPaperId() {
        return boxId;
    }

    @Override
    protected int getExerciseType() {
        // Returns 3 to the base class whatever the exerciseType field holds.
        return 3;
    }

    @Override
    public void onEventMainThread(CommonMessage baseMessage) {
        // The base class handles the message first; this method adds answer-card jumps and submit
        // requests.
        super.onEventMainThread(baseMessage);
        switch (baseMessage.type) {
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                // The target page comes in the message as a boxed int; a popup card is closed
                // before the pager moves.
                int index = (int) baseMessage.get("position");
                if (EduPrefStore.getInstance().isAnswerCardPopupMode(this)) {
                    if (answerCardFragment != null) {
                        answerCardFragment.closeCard();
                    }
                }
                practicesViewPager.setCurrentItem(index);
                break;
            case SUBMIT_HOMEWORK:
                // A partly answered paper needs confirmation before submitting, while a fully
                // answered one is submitted at once.
                boolean isAllDone = (boolean) baseMessage.get("isAllDone");
                if (!isAllDone) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.tip_unalldone_submit);
                    builder.setPositiveButton("确定", (dialog, which) -> {
                        submitHomework();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setNegativeButton(R.string.common_cancel, null);
                    builder.show();
                } else {
                    submitHomework();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFirstClick() {
        if (questionAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }
        int index = practicesViewPager.getCurrentItem();
        // Nothing happens on the first page. Each move back logs two events to each of two
        // analytics trackers.
        if (index == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "Previous");
        HiidoUtil.onEvent(this, "Previous");

        MobclickAgent.onEvent(ExerciseActivity.this, "ZT_Previous");
        HiidoUtil.onEvent(ExerciseActivity.this, "ZT_Previous");
        // 切换上一题
        practicesViewPager.setCurrentItem(index - 1);
    }

    @Override
    public void onLastClick() {
        if (questionAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }
        int index = practicesViewPager.getCurrentItem();
        if (index == questionAdapter.getCount()) {
            return;
        }
        MobclickAgent.onEvent(this, "Next");
        HiidoUtil.onEvent(this, "Next");

        MobclickAgent.onEvent(ExerciseActivity.this, "ZT_Next");
        HiidoUtil.onEvent(ExerciseActivity.this, "ZT_Next");

        // From the card page (count - 1), ViewPager clamps the requested index to the last page.
        practicesViewPager.setCurrentItem(index + 1);
    }

    @Override
    public void onThirdClick() {
        int currentIndex = practicesViewPager.getCurrentItem();
        // On the answer card page there is no question, so the button does nothing.
        if (currentIndex >= questionList.size()) {
            return;
        }

        QuestionWrapper questionWrapper = questionList.get(currentIndex);
        // Once the answer is visible, or always in recite mode, the button toggles collect.
        // Otherwise the first press reveals the answer and turns the button into a collect button,
        // so the second press collects.
        if (questionWrapper.isShowAnswer == 1 || practiceMode == 3) {
            toggleCollect(questionWrapper);
            refreshCollectIcon(questionWrapper);
        } else {
            BaseMessage baseMessage = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
            // 如果已去答案，则更改标志位
            questionWrapper.isShowAnswer = 1;
            baseMessage.put("qId", questionWrapper.questionId);
            EventBus.getDefault().post(baseMessage);

            boolean isFavorite = false;
            // An unknown collect status counts as not collected until the status has been loaded
            // into collectStatusMap.
            if (collectStatusMap.containsKey(questionWrapper.questionId)) {
                isFavorite = collectStatusMap.get(questionWrapper.questionId);
            }
            String label = getString(isFavorite ? R.string.unfavorite : R.string.favorite);
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, label);
            mBottomBar.changeStatus(3, isFavorite);
            MobclickAgent.onEvent(this, "ZT_ViewAnswers");
            HiidoUtil.onEvent(this, "ZT_ViewAnswers");
        }
    }

    @Override
    protected void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        LogUtils.i("onShowKeyboard " + height);
        try {
            if (practicesViewPager != null && questionAdapter != null &&
                    questionList != null && questionList.size() > 0) {
                int index = practicesViewPager.getCurrentItem();
                QuestionWrapper questionWrapper = questionList.get(index);
                long qId = questionWrapper.questionId;
                BaseMessage baseMessage = new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT);
                baseMessage.put("qId", qId);
                baseMessage.put("height", height);
                EventBus.getDefault().post(baseMessage);
                // Set only after the show message was posted, which arms onKeyboardHidden to
                // report the matching hide.
                dataChanged = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitHomework() {
        // The answers are serialized before the request starts. updateAnswerCards(false) locks the
        // cards while the request is in flight, and the failure path unlocks them.
        String answersJson = ExerciseDataConverter.buildAnswerData(questionList);
        showLoading();
        updateAnswerCards(false);
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                SubmitHomework submitHomework = (SubmitHomework) data;
                if (submitHomework != null) {
                    // On success the report screen opens. The smart-random flag is true when
                    // paperName contains that string resource, and the saved progress for this box
                    // is cleared so the next start does not restore it.
                    EduPrefStore.getInstance().setPaperUploaded(ExerciseActivity.this, true);
                    ActUtils.toExerciseReportAct(ExerciseActivity.this, true,
                            String.valueOf(submitHomework.homeworkId),
                            String.valueOf(submitHomework.user_homework_id), "", "",
                            paperName.contains(
                                    getString(R.string.smart_random_exercise)
                            ),
                            true, false, exerciseType == 2);

                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL));
                    if (exerciseType == 2) {
                        // 章节练习
                        EduPrefStore.clearChapterHomeworkRecord(getApplicationContext(), boxId);
                        // 发送广播通知章节列表刷新
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
                    } else {
                        EduPrefStore.clearHomeworkRecord(getApplicationContext(), boxId);
                    }
                } else {
                    // A null result is routed through onDataFail, so the user sees the failure
                    // toast and the cards are unlocked again.
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                dismissLoading();
                ToastUtils.show(ExerciseActivity.this, "提交失败", 0);
                updateAnswerCards(true);
            }
        };
        // 统计做题耗时
        elapsedMillis = System.currentTimeMillis();
        // Duration is now minus startTimeMillis, truncated to whole seconds: starting at 1000 ms
        // and submitting at 61500 ms gives 60500 ms, which is 60 s. The stats and the duration are
        // sent before the submit result is known.
        long durationMillis = elapsedMillis - startTimeMillis;
        long durationSeconds = durationMillis / 1000;
        CategoryModel categoryModel = CategoryModel.create(getApplicationContext());
        // 插桩数据统计
        TikuStatAgent.INSTANCE.submitTest(testName, categoryModel.getSecondCategoryName(),
                String.valueOf(categoryModel.getSecondCategoryId()), categoryModel.getCategoryName(),
                String.valueOf(categoryModel.getCategoryId()), durationSeconds, questionList.size());

        ApiUtils.savePracticeDuration(UserHelper.getUserPassport(this),
                categoryModel.getCategoryId(), boxId, durationSeconds);

        // The request carries both the start timestamp and the submit timestamp along with the
        // answers.
        QuestionDataLoader.getInstance().submitHomework(this, this, boxId, techId, startTimeMillis,
                elapsedMillis, homework.exerciseInfo.id, answersJson, handler);

        if (chapterExerciseParams != null) {
            // The chapter parameters are saved whether or not the submit later succeeds.
            MyIntentService.saveChapterExercise(this, chapterExerciseParams);
        }
    }

    /**
     * Fetches the materials for the current category and caches them, so later calls to
     * loadQuestions can pick from the cache. It then loads a paper for one material chosen at
     * random, or shows an error when the list is empty.
     */
    public void loadMaterialAndQuestions() {
        CommonDataLoader.getInstance().loadCategoryMaterials(this, this, EduPrefStore.getInstance().getQuestionBoxCategoryId(this), new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object data) {
                List<Materiale> materialeList = (List<Materiale>) data;
                if (materialeList != null && materialeList.size() > 0) {
                    MaterialeStorage.getInstance().saveMateriales(materialeList);
                    int index = (int) Math.floor(Math.random() * materialeList.size());
                    techId = materialeList.get(index).getId();
                    loadQuestionsByMaterial();
                } else {
                    mErrorPage.setErrorDest("没有对应教材").show(true);
                    practicesHeader.setEnable(false);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                handleDataFail(type);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The default box id comes from preferences, and Long.parseLong needs that stored value to
        // be numeric. The wrong-question and chapter flows may replace it.
        this.boxId = Long.parseLong(EduPrefStore.getInstance().getCurrentQuestionBoxId(this));
        this.exerciseType = intent.getIntExtra("type", 1);
        this.paperName = intent.getStringExtra("title");
        // The practice mode comes from the exerciseMode extra and defaults to 1 when the extra is
        // absent.
        this.practiceMode = intent.getIntExtra("exerciseMode", 1);
        PropertiesUtils propertiesUtils = PropertiesUtils.getInstance();
        Properties prop = propertiesUtils.getProperties(this, Constants.CONFIG_FILE_NAME);
        this.needSelectQNum = prop.getProperty("NeedSelectQNum", "0");

        String categoryIdString = EduPrefStore.getInstance().getQuestionBoxCategoryId(this);
        String c3NameString = EduPrefStore.getInstance().getQuestionBoxCategoryName(this);
        String c2IdString = EduPrefStore.getInstance().getSecondCategory(this);
        // The stored second-level category id must parse as an int to look up its name for the
        // stats call.
        String c2CategoryName = ServiceFactory.getCategoryService().getCategoryName(Integer.parseInt(c2IdString));

        if (exerciseType == 4) {
            // 错题本
            long boxId = intent.getLongExtra("box_id", 0);
            // For wrong-question practice, box_id replaces the stored box only when it is
            // positive.
            if (boxId > 0) {
                this.boxId = boxId;
            }
            this.techId = intent.getLongExtra("tech_id", 0);
            this.objId = intent.getIntExtra("obj_id", 0);
            this.objType = intent.getIntExtra("obj_type", 0);
            this.qType = intent.getIntExtra("q_type", -1);
            this.qNum = intent.getIntExtra("qNum", 0);
            practicesHeader.initExercise(getString(R.string.wrong_exercise));
            loadWrongQuestions();
            // 开始做题的时间
            startTimeMillis = System.currentTimeMillis();
            testName = "错题本";
        } else if (exerciseType == 2) {
            // For chapter exercises, box_id always replaces the stored box, even when the extra is
            // absent and the value is 0.
            this.boxId = intent.getLongExtra("box_id", 0);
            this.techId = intent.getLongExtra("tech_id", 0);
            this.objId = intent.getIntExtra("obj_id", 0);
            this.objType = intent.getIntExtra("obj_type", 0);
            this.mode = intent.getIntExtra("mode", 2);
            this.qType = intent.getIntExtra("q_type", -1);
            this.qNum = intent.getIntExtra("qNum", 0);
            this.chapterExerciseParams = intent.getParcelableExtra("chapter_exercise_params");
            practicesHeader.initExercise(getString(R.string.chapter_exercise));
            startTimeMillis = System.currentTimeMillis();
            testName = "章节练习";

            ChapterHomeworkRecord chapterHomeworkRecord = EduPrefStore.getChapterHomeworkRecord(this,
                    Long.valueOf(this.boxId));
            // A saved record for this chapter is restored first. Otherwise, when the config
            // property is "0" and the tip preference is on, the count chooser opens 200 ms later,
            // and its dismissal loads the questions.
            if (chapterHomeworkRecord != null && chapterHomeworkRecord.hasRecord(objId)) {
                homeworkRecord = chapterHomeworkRecord;
                restoreRecord();
            } else if (needSelectQNum.equals("0") &&
                    EduPrefStore.getInstance().isSelectQuestionTipShow(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showQuestionNumSelect();
                    }
                }, 200);
            } else {
                loadQuestions();
            }
        } else {
            // newStart defaults to true, so a saved random set is restored only when the caller
            // passes false and a record exists.
            newStart = getIntent().getBooleanExtra("newStart", true);
            practicesHeader.initExercise(getString(R.string.random_exercise));
            homeworkRecord = EduPrefStore.getHomeworkRecord(this, boxId);
            if (newStart || homeworkRecord == null) {
                loadQuestions();
            } else {
                restoreRecord();
            }
            // The timer starts now even for a restored set, so the reported duration covers only
            // this sitting.
            startTimeMillis = System.currentTimeMillis();
            testName = "每日一练";
        }
        // 进入测试插桩
        TikuStatAgent.INSTANCE.startTest(testName, c3NameString, categoryIdString,
                c2CategoryName, c2IdString, qNum);

        // Run after every flow so that recite mode shows the collect button on the bottom bar.
        updateCollectIcon();
        registerLayoutListener();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed is dismissed first.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Receives the result of the recite record saved on back press and only logs success or
     * failure.
     */
    private IBaseLoadHandler reciteHandler = new IBaseLoadHandler() {

        @Override
        public void onDataBack(Object data) {
            LogUtils.e("post recite success---------------------------");
        }

        @Override
        public void onDataFail(DataFailType type) {
            LogUtils.e("post recite failure---------------------------");
        }
    };

    /**
     * Pages 0 to n-1 show the questions and page n shows the answer card, where n is
     * questionList.size(). FragmentPagerAdapter calls getItem only for pages whose fragment is not
     * already held by the fragment manager.
     */
    private class QuestionAdapter extends FragmentPagerAdapter {

        private final String title;

        public QuestionAdapter(FragmentManager fm, String title) {
            super(fm);
            this.title = title;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The extra page is the answer card: 5 questions give 6 pages.
            return questionList.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position >= questionList.size()) {
                // The card is kept in secondAnswerCardFragment so onPageSelected can refresh its
                // list when the user reaches the last page.
                secondAnswerCardFragment = QuestionAnswerCardFragment.newInstance(questionList,
                        title, exerciseType, true, practiceMode);
                fragment = secondAnswerCardFragment;
            } else {
                QuestionWrapper questionWrapper = questionList.get(position);
                // Triggers a collect-status load for a question whose status is not yet in
                // collectStatusMap.
                if (!collectStatusMap.containsKey(questionWrapper.questionId)) {
                    loadCollectStatus();
                }
                // Overwrites each question's title with the paper title before the fragment is
                // created.
                questionWrapper.question.title = title;
                QuestionFragment questionFragment = QuestionFragment.newInstance(questionWrapper);
                questionFragment.setEventListener(questionEventListener);
                fragment = questionFragment;
            }

            return fragment;
        }
    }

}
