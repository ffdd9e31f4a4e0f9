/*
 * Base screen for working through a list of questions: it binds a pager of question pages, a
 * header with a clock, a bottom bar, an answer-card container and a pause view, and subclasses
 * supply the paper id and exercise type. onCreate binds the views, applies the theme, wires the
 * header, settings menu, pause view and bottom bar back to this activity and registers with
 * EventBus; onDestroy undoes that setup. Favourite state lives in collectStatusMap keyed by
 * question id: loadCollectStatus and toggleCollect send requests whose handlers fill the map and
 * repaint bottom-bar item 3 only if the pager still shows the question the reply is for.
 * autoSwitch and showAnswer are static, so the settings menu's choices are shared by all instances
 * of this class.
 */
package com.lorlanex.android.tiku.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.utils.ImageUtil;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.activity.brushquestion.WXApi;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.BasePracticesHeader;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PopWindow.CollectPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.common.ui.question.BottomBar;
import com.lorlanex.android.tiku.common.ui.question.TipsPauseView;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the header's callbacks (back, menu, answer card, pause) itself; subclasses must supply
 * getPaperId and getExerciseType, which the rectify paths pass on.
 */
public abstract class BaseQuestionActivity extends BaseActivity implements BasePracticesHeader.OnViewClickListener, BottomBar.OnItemClickListener {

    private static final String TAG = "BaseQuestionActivity";

    @BindView(R.id.practices_viewPager)
    ViewPager practicesViewPager;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.fl_answer_card)
    FrameLayout flAnswerCard;
    @BindView(R.id.practices_header)
    PracticesHeader practicesHeader;
    /**
     * 答题暂停界面
     */
    @BindView(R.id.llyt_pause)
    TipsPauseView llytPause;
    /**
     * Static, so a value set from the settings menu outlasts this activity; initViews resets
     * autoSwitch to true on each creation, while showAnswer keeps whatever the menu last set.
     */
    public static boolean autoSwitch = true;
    public static boolean showAnswer = false;

    // 题目列表
    protected ArrayList<QuestionWrapper> questionList = new ArrayList<>();

    // 收藏状态map
    protected Map<Long, Boolean> collectStatusMap = new HashMap<>();

    // 菜单
    protected PopupWindow menuPopup;
    // 菜单布局
    protected QuestionSettingMenuPopupWindow settingMenu;
    @BindView(R.id.bottom_navi)
    BottomBar mBottomBar;
    @BindView(R.id.bottom_navi_divider)
    View mBottomBarTopDivider;

    protected long elapsedMillis;

    // 收藏icon
    protected boolean collected = false;

    /**
     * Mode number set by subclasses; in this class, modes 4 and 6 make updateBottomBar leave the
     * bottom bar alone, and mode 3 lets the favourite button and the rectify entry appear even
     * when the question's isShowAnswer is not 1.
     */
    protected int practiceMode;

    /**
     * Passed to the answer card fragment when it is opened.
     */
    protected String paperName;
    /**
     * Kept in a field so a new bubble can close a previous one still showing, and so the delayed
     * task in showCollectPopup can close it.
     */
    private  PopupWindow collectPopup;
    private CollectPopupWindow collectPopupContent;
    /**
     * Assigned when the answer card is opened from the header; secondAnswerCardFragment is never
     * assigned in this class, and updateAnswerCards null-checks both before use.
     */
    protected QuestionAnswerCardFragment answerCardFragment;
    protected QuestionAnswerCardFragment secondAnswerCardFragment;

    protected long startTimeMillis;

    protected int exerciseType;

    // 解析悬浮窗口是否显示
    protected boolean solutionPopupShown;

    protected boolean dataChanged;

    /**
     * Assigned only in registerLayoutListener, so it stays null until that runs; the share path in
     * questionEventListener screenshots this view.
     */
    private ViewGroup questionRoot;

    /**
     * Decimal text of the id last looked up by loadCollectStatus; an id of 0 becomes "0", which
     * stops the request.
     */
    String questionIdText;

    /**
     * Callbacks from the settings menu: toggles write the static flags, the three size choices
     * only redraw the pager, and the day/night choices restyle the whole screen and post a
     * ThemeMessage so other EventBus subscribers restyle too.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListCollectClick() {
            menuPopup.dismiss();
        }

        @Override
        public void onDisplayListRectifyClick() {
            // Reports a problem with the question on the current page; the bounds check means an
            // empty list or a stale page index opens nothing.
            int currentItemIndex = practicesViewPager.getCurrentItem();
            if (currentItemIndex >= 0 && currentItemIndex < questionList.size()) {
                QuestionWrapper questionWrapper = questionList.get(currentItemIndex);

                long questionId = questionWrapper.questionId;
                int exercisetype = getExerciseType();
                long exercisePaperId = getPaperId();
                ActUtils.toCommitQBugAct(BaseQuestionActivity.this, questionId, exercisetype, exercisePaperId, false);
            }
        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean checked) {
            showAnswer = checked;
        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean checked) {
            autoSwitch = checked;
        }

        @Override
        public void onDisplayListSizeBigClick() {
            // No size value travels through this callback; refreshDisplay(false) reapplies view
            // styling to the pager pages so they pick up the new setting.
            refreshDisplay(false);
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            refreshDisplay(false);
        }

        @Override
        public void onDisplayListSizeSmallClick() {
            refreshDisplay(false);
        }

        @Override
        public void onRadioButtonDayClick() {
            //切换到日间
            MobclickAgent.onEvent(BaseQuestionActivity.this, "Daytime_mode");
            HiidoUtil.onEvent(BaseQuestionActivity.this, "Daytime_mode");
            // applyTheme restyles this activity's own views, refreshDisplay then restyles the
            // pager pages, and the posted message reaches anything else listening on EventBus.
            applyTheme();
            refreshDisplay(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onRadioButtonNightClick() {
            //切换到夜间
            MobclickAgent.onEvent(BaseQuestionActivity.this, "night_mode");
            HiidoUtil.onEvent(BaseQuestionActivity.this, "night_mode");
            applyTheme();
            refreshDisplay(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public boolean getCollectStatus() {
            // Lets the menu draw its star from the collected flag, which CollectLoadHandler and
            // AddOrDeleteCollectHandler keep in step with the current page.
            return collected;
        }
    };

    /**
     * Given to question pages through this protected field so their own buttons can reach rectify
     * and share; here the id comes from the page itself, not from the pager position.
     */
    protected IQuestionEventListener questionEventListener = new IQuestionEventListener() {
        @Override
        public void onDisplayListRectifyClick(long questionId) {
            int exercisetype = getExerciseType();
            long exercisePaperId = getPaperId();
            ActUtils.toCommitQBugAct(BaseQuestionActivity.this, questionId, exercisetype, exercisePaperId, false);
        }

        @Override
        public void onShareToFriendClick(long questionId) {
            BaseQuestionActivity activity = BaseQuestionActivity.this;
            BaseQuestionActivity.shareToFriend(activity, questionId, activity.questionRoot);
        }
    };


    /**
     * Called from onStop; the null and isShowing checks let it run before the menu exists or when
     * it is already closed.
     */
    private void dismissMenuPopup() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View view) {
        // Skips the click if the views are not bound, since the menu placement and rectify check
        // read the pager.
        if (practicesViewPager == null) {
            return;
        }

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            //get the window width
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Offsets are relative to the header's left and bottom edges: on a 1080 px wide screen
            // at density 3, x = 1080 - 169 dp (507 px) = 573 px and y = -15 dp = -45 px, so the
            // menu's right part lines up near the screen edge and overlaps the header by 15 dp.
            menuPopup.showAsDropDown(practicesHeader, (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0 - DpUtils.dp2px(BaseQuestionActivity.this, 15));
            // Recomputed on each opening because whether rectify is allowed depends on the
            // question currently shown.
            settingMenu.showRectifyBtn(canRectify());
            settingMenu.render();
        }
    }

    @Override
    public void onMiddleLeftClick(View view) {
        // Opens the answer card as a fragment in fl_answer_card, tagged with the class name so a
        // second tap while it is attached adds nothing; the back-stack entry lets the back key
        // remove it.
        Log.w(TAG, "list<quetionwrpper> =" + questionList.size());
        MobclickAgent.onEvent(BaseQuestionActivity.this, "answer_sheet");
        HiidoUtil.onEvent(BaseQuestionActivity.this, "answer_sheet");
        // Records the opening even when the card is already attached, since this runs before the
        // tag lookup.
        EduPrefStore.getInstance().setAnswerCardOpened(BaseQuestionActivity.this, true);
        Fragment f = getSupportFragmentManager().findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName());
        if (f == null) {
            // The fragment is built from questionList, paperName, exerciseType and practiceMode as
            // they stand at the moment of opening.
            answerCardFragment = QuestionAnswerCardFragment.newInstance(questionList, paperName, exerciseType, false, practiceMode);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_answer_card, answerCardFragment, QuestionAnswerCardFragment.class.getSimpleName());
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
        hideKeyboard();
    }

    @Override
    public void onSecondClick() {
        Log.w(TAG, "list<quetionwrpper> =" + questionList.size());
        MobclickAgent.onEvent(BaseQuestionActivity.this, "answer_sheet");
        HiidoUtil.onEvent(BaseQuestionActivity.this, "answer_sheet");
        MobclickAgent.onEvent(BaseQuestionActivity.this, "ZT_AnswerSheet");
        HiidoUtil.onEvent(BaseQuestionActivity.this, "ZT_AnswerSheet");
        EduPrefStore.getInstance().setAnswerCardOpened(BaseQuestionActivity.this, true);
        Fragment f = getSupportFragmentManager().findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName());
        if (f == null) {
            answerCardFragment = QuestionAnswerCardFragment.newInstance(questionList, paperName, exerciseType, false, practiceMode);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_answer_card, answerCardFragment, QuestionAnswerCardFragment.class.getSimpleName());
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
        hideKeyboard();
    }

    /**
     * 暂停
     *
     * @param view
     */
    @Override
    public void onMiddleRightClick(View view) {
        // The pause view covers the questions while the header clock is stopped; the clock
        // restarts only through the continue callback set in bindPauseListener.
        llytPause.setVisibility(View.VISIBLE);
        practicesHeader.stopTiming();
    }


    protected void hideKeyboard() {
        // The decor view's token closes the keyboard whichever view in the window holds focus; a
        // null service is simply skipped.
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 加载当前题目的收藏状态
     */
    protected void loadCollectStatus() {
        // Only the current page is queried; the reply arrives in CollectLoadHandler, possibly
        // after the user has swiped on, so the handler carries the id and compares it again. With
        // an empty list, size() - 1 is -1, so nothing is sent.
        int index = practicesViewPager.getCurrentItem();
        if (index >= 0 && index <= questionList.size() - 1) {
            long questionId = questionList.get(index).questionId;

            questionIdText = String.valueOf(questionId);

            CollectLoadHandler handler = new CollectLoadHandler(questionId);
            // An id of 0 is skipped, leaving the handler built above unused.
            if (!TextUtils.isEmpty(questionIdText) && !questionIdText.equals("0")) {
                CommonDataLoader.getInstance().getCollectStatus(BaseQuestionActivity.this, this, UserHelper.getUserPassport(this), questionIdText, handler);
            }
        }
    }

    /**
     * 根据根布局高度的变化判断键盘显示或隐藏
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // With the window shrinking for the keyboard, e.g. root 1920 px and content top 72 px:
            // without a keyboard questionRoot is 1848 px, the difference 72 is not above 72, so
            // hidden; with an 800 px keyboard it is 1048 px, difference 872, so
            // onKeyboardShown(800).
            final int heightDiff = questionRoot.getRootView().getHeight() - questionRoot.getHeight();
            int activityTop = getWindow().findViewById(android.R.id.content).getTop();
            if (heightDiff <= activityTop) {
                onKeyboardHidden();
            } else {
                onKeyboardShown(heightDiff - activityTop);
            }
        }
    };

    /**
     * Blocks a second registration and tells onDestroy whether there is a listener to remove.
     */
    private boolean layoutListenerAdded = false;

    /**
     * Not called in this class; a subclass calls it once its layout contains R.id.question_root,
     * which it must, since the lookup result is used without a null check.
     */
    protected void registerLayoutListener() {
        if (layoutListenerAdded) {
            return;
        }
        questionRoot = (ViewGroup) findViewById(R.id.question_root);
        questionRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListenerAdded = true;
    }

    /**
     * Hook receiving the keyboard height in pixels, empty here; it runs on each global layout
     * pass, so it can fire many times while the keyboard stays open.
     */
    protected void onKeyboardShown(int hight) {
    }

    /**
     * Also runs on each layout pass while no keyboard is shown, not only once on closing.
     */
    protected void onKeyboardHidden() {
    }

    /**
     * Needs the ButterKnife bindings, which is why onCreate calls it after bind; it restyles the
     * pager and divider backgrounds and lets the header and bottom bar restyle themselves.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(practicesViewPager, R.color.bg_question_panel);
        getThemePlugin().applyBackground(mBottomBarTopDivider, R.color.bottom_bar_divider_bg_color);
        practicesHeader.applyTheme();
        mBottomBar.applyTheme();
    }

    /**
     * Shows the question pages again in the theme and font size the settings menu set; with {@code wholeScreen}
     * the header and bottom bar too.
     */
    protected void refreshDisplay(boolean wholeScreen) {
        if (wholeScreen) {
            applyTheme();
        } else {
            ThemeUtils.applyThemeToViews(practicesViewPager);
        }
    }

    /**
     * Sets bottom-bar item 3 for the question at index. In mode 1 with isShowAnswer 0 it shows a
     * disabled see-answer button; in mode 3, or with isShowAnswer 1, it shows favourite or
     * unfavourite from collectStatusMap, treating an id missing from the map as not favourited.
     */
    protected void updateBottomBar(int index) {
        if (index >= questionList.size()) {
            return;
        }

        if (practiceMode == 4 || practiceMode == 6) {
            return;
        }
        QuestionWrapper questionWrapper = questionList.get(index);
        if (practiceMode != 3 && questionWrapper.isShowAnswer != 1) {
            //显示答案按钮不可用
            mBottomBar.changeDrawable(3, R.drawable.selector_see_answer, getString(R.string.see_answer));
            mBottomBar.changeStatus(3, false);
            return;
        }

        boolean status = false;
        if (collectStatusMap.containsKey(questionWrapper.questionId)) {
            status = collectStatusMap.get(questionWrapper.questionId);
        }
        String text = getString(status ? R.string.unfavorite : R.string.favorite);
        mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, text);
        mBottomBar.changeStatus(3, status);
    }


    /**
     * Same star drawing as the end of updateBottomBar but with no mode checks; CollectLoadHandler
     * applies those checks before calling it.
     */
    protected void refreshCollectIcon(QuestionWrapper questionWrapper) {
        boolean status = false;
        if (collectStatusMap.containsKey(questionWrapper.questionId)) {
            status = collectStatusMap.get(questionWrapper.questionId);
        }
        String text = getString(status ? R.string.unfavorite : R.string.favorite);
        mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, text);
        mBottomBar.changeStatus(3, status);
    }


    /**
     * 收藏题目
     */
    protected void toggleCollect(QuestionWrapper currqw) {
        MobclickAgent.onEvent(BaseQuestionActivity.this, "collect");
        HiidoUtil.onEvent(BaseQuestionActivity.this, "collect");

        // The analytics events are logged even when this check stops the request.
        if (practicesViewPager.getCurrentItem() >= questionList.size()) {
            return;
        }

        // State 1 is sent when the map says the question is favourited and 0 otherwise; on success
        // AddOrDeleteCollectHandler treats 0 as now favourited and 1 as now removed.
        int collectState = 0;
        if (collectStatusMap.containsKey(currqw.questionId) && collectStatusMap.get(currqw.questionId)) {
            collectState = 1;
        }
        AddOrDeleteCollectHandler handler = new AddOrDeleteCollectHandler(collectState, currqw.questionId);
        CommonDataLoader.getInstance().addOrDeleteCollection(BaseQuestionActivity.this, this, UserHelper.getUserPassport(this), String.valueOf(currqw.questionId),
                String.valueOf(collectState), handler);
    }

    /**
     * Runs after the views are bound; resets autoSwitch to true on each creation while showAnswer
     * is left as last set.
     */
    private void initViews() {
        // Paired with the shutdown of the same executor in onDestroy.
        HtmlParseExecutor.init();
        practicesHeader.setOnViewClickListener(this);
        autoSwitch = true;
        initMenuPopup();
        bindPauseListener();
        bindBottomBarListener();
    }

    private void bindBottomBarListener() {
        mBottomBar.setOnItemClickListener(this);
    }

    private void bindPauseListener() {
        llytPause.setOnContinueClickListener(new TipsPauseView.OnContinueClickListener() {
            @Override
            public void onContinueClick(View view) {
                MobclickAgent.onEvent(BaseQuestionActivity.this, "rest");
                HiidoUtil.onEvent(BaseQuestionActivity.this, "rest");
                practicesHeader.startTiming();
            }
        });
    }

    /**
     * Builds the settings menu once per activity; a non-null background with focusable and
     * outside-touchable set lets a tap outside close it, and onRightClick toggles it.
     */
    private void initMenuPopup() {
        settingMenu = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        menuPopup = new PopupWindow(settingMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setBackgroundDrawable(new ColorDrawable(0));
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        menuPopup.setAnimationStyle(R.anim.popupwindow);
        menuPopup.update();
        // Hidden at first; onRightClick decides for each question before showing the menu.
        settingMenu.showRectifyBtn(false);
    }

    /**
     * 是否可以纠错
     */
    private boolean canRectify() {
        int index = practicesViewPager.getCurrentItem();
        if (index >= 0 && index < questionList.size()) {
            QuestionWrapper qw = questionList.get(index);

            if (practiceMode == 3 && qw.questionId != 0 || qw.questionId != 0 && qw.isShowAnswer == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paper id sent with rectify reports.
     */
    protected abstract long getPaperId();

    /**
     * Exercise type sent with rectify reports; the answer card is built from the exerciseType
     * field instead of this method.
     */
    protected abstract int getExerciseType();

    /**
     * Shows a full-screen bubble below the header for 700 ms, created fresh on each call from the
     * collect action; skipped once the activity is finishing, since a reply can arrive after the
     * user has left.
     */
    private void showCollectPopup(int collectState) {
        if (isFinishing()) {
            return;
        }

        collectPopupContent = new CollectPopupWindow(BaseQuestionActivity.this);
        collectPopupContent.setAddOrDelete(collectState);
        if (collectPopup != null && collectPopup.isShowing()) {
            collectPopup.dismiss();
        }

        collectPopup = new PopupWindow(collectPopupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectPopup.setFocusable(true);
        collectPopup.setOutsideTouchable(true);
        collectPopup.setAnimationStyle(R.anim.popupwindow);
        collectPopup.update();
        collectPopup.showAsDropDown(practicesHeader);

        // After 700 ms the task closes the bubble held in the field at that moment, if still
        // showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (collectPopup != null && collectPopup.isShowing()) {
                    collectPopup.dismiss();
                }
            }
        }, 700);
    }

    /**
     * Gathers answers keyed by question id, leaving out questions whose list is null or empty or
     * whose hasAnswers() is false, so a list with nothing answered gives an empty map; null comes
     * back only if questionList has been set to null.
     */
    protected Map<Long, List<QuestionWrapper.Answer>> getAnswerMap() {
        if (questionList != null) {
            Map<Long, List<QuestionWrapper.Answer>> answerMap = new HashMap<Long, List<QuestionWrapper.Answer>>();
            for (QuestionWrapper qw : questionList) {
                if (qw.answers != null && qw.answers.size() > 0 && qw.hasAnswers()) {
                    answerMap.put(qw.questionId, qw.answers);
                }
            }
            Log.i(TAG, "getAnswerMap: save answer size: " + answerMap.size());
            return answerMap;
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, and the bindings before applyTheme
        // and initViews, which both touch bound views; EventBus registration comes last.
        setContentView(R.layout.act_question);
        ButterKnife.bind(this);
        applyTheme();
        initViews();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        // Undoes the setup from onCreate, initViews and registerLayoutListener before super runs.
        EventBus.getDefault().unregister(this);
        HtmlParseExecutor.getInstance().shutdown();
        if (layoutListenerAdded) {
            questionRoot.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 解析窗口显示/隐藏
     *
     * @param message
     */
    public void onEventMainThread(CommonMessage message) {
        // CommonMessage posts arrive here on the main thread; solution popup show and hide
        // messages set solutionPopupShown, the activation message calls showActivationTip anchored
        // to the header, and other types are ignored.
        switch (message.type) {
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to true");
                solutionPopupShown = true;
                break;

            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to false");
                solutionPopupShown = false;
                break;

            case SOLUTION_TIP_ACTIVATION_AIDEO: //激活提示/视频
                showActivationTip(practicesHeader);
                break;

            default:
                break;
        }
    }

    public ViewPager getPracticesViewPager() {
        return practicesViewPager;
    }

    /**
     * Handles the reply to loadCollectStatus for one question id. The reply is cast to a map of id
     * to flag; null or empty counts as a failure, otherwise the whole map is merged before any
     * check on the current page.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {

        private long questionId;

        public CollectLoadHandler(long questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object obj) {
            @SuppressWarnings("unchecked")
            Map<Long, Boolean> data = (Map<Long, Boolean>) obj;
            if (data == null || data.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }

            // Merged first, so a reply for a page the user has already left still updates the
            // state updateBottomBar reads on return.
            collectStatusMap.putAll(data);
            int index = practicesViewPager.getCurrentItem();
            if (index >= questionList.size()) {
                collected = false;
                return;
            }
            long currentId = questionList.get(index).questionId;

            // If the pager has moved to another question, only the map changes.
            if (currentId == questionId) {
                collected = data.get(questionId);

                //设置收藏按钮的状态
                if (practiceMode != 4 && practiceMode != 6) {
                    if (practiceMode == 3 || questionList.get(index).isShowAnswer == 1) {
                        refreshCollectIcon(questionList.get(index));
                    }
                }
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {
            int index = practicesViewPager.getCurrentItem();
            if (questionList.get(index).questionId == questionId) {
                collected = false;
            }
        }

    }

    /**
     * Handles the reply to toggleCollect; collectAction is the state that was sent, 0 when the
     * question was not favourited.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {

        private int collectAction;
        private long questionId;

        public AddOrDeleteCollectHandler(int collectAction, long questionId) {
            this.collectAction = collectAction;
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object data) {
            String result = (String) data;
            int index = practicesViewPager.getCurrentItem();
            // Compared in lower case, so "SUCCESS" also counts; any other text goes to the empty
            // onDataFail, leaving the map and the button unchanged.
            if ("success".equals(result.toLowerCase())) {
                //弹出气泡
                showCollectPopup(collectAction);
                //更改集合里面的状态
                collectStatusMap.put(questionId, collectAction == 0);

                // The map was updated before this check, so the new state is kept even if the page
                // index is out of range.
                if (index >= questionList.size()) {
                    return;
                }
                QuestionWrapper qw = questionList.get(index);

                //更改布局
                if (qw.questionId == questionId) {
                    collected = collectAction == 0;
                    String text = getString(collected ? R.string.unfavorite : R.string.favorite);

                    mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, text);
                    // Status and text are set only in modes 1 and 2 with isShowAnswer 1, or in
                    // mode 3; otherwise only changeDrawable runs, which still sets the new text.
                    if (qw.isShowAnswer == 1
                            && (practiceMode == 1 || practiceMode == 2)) {
                        mBottomBar.changeStatus(3, collected);
                        mBottomBar.changeText(3, text);
                    } else if (practiceMode == 3) {
                        mBottomBar.changeStatus(3, collected);
                        mBottomBar.changeText(3, text);
                    }
                }

                // The loader gets the new state as a boolean, true when the question is now
                // favourited.
                long userId = UserHelper.getUserId(BaseQuestionActivity.this).intValue();
                CommonDataLoader.getInstance().updateCollectStatus(questionId, userId, collectAction == 0);
            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {
        }
    }

    /**
     * Forwards the flag to setSubmitEnabled on whichever answer card fragment exists; either can
     * be null, for example before the card has been opened.
     */
    protected void updateAnswerCards(boolean byQuestionId) {
        if (answerCardFragment != null) {
            answerCardFragment.setSubmitEnabled(byQuestionId);
        }
        if (secondAnswerCardFragment != null) {
            secondAnswerCardFragment.setSubmitEnabled(byQuestionId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the settings menu when the screen stops being visible.
        dismissMenuPopup();
    }

    /**
     * 分享到微信
     */
    public static void shareToFriend(Activity activity, long questionId, View layout) {
        //统计分享点击
        MobclickAgent.onEvent(activity, "click_exam_friend");
        HiidoUtil.onEvent(activity, "click_exam_friend");
        // A new WXApi is built for each share with the app id from Constants; the page path
        // carries the question id.
        WXApi mWXapi = new WXApi(activity, Constants.WX_APP_ID);
        //将要在小程序上打开的页面
        String mpPagePath = "pages/appQuestionParser/appQuestionParser?qid=" + questionId;
        // 截取页面
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        Bitmap bitmap = layout.getDrawingCache();
        // Scales to 1/2.5 of the width and keeps the aspect ratio, multiplying before dividing: a
        // 1080x1920 capture gives width 432 and height 1920 * 432 / 1080 = 768.
        int width = (int) (bitmap.getWidth() / 2.5);
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        bitmap = ImageUtil.scaleBitmap(bitmap, width, height);
        bitmap = ImageUtil.cropBitmap(bitmap, 5, 4, false, true);
        // 分享
        mWXapi.shareToWebPage("http://m.questionbank.example/", mpPagePath, Utils.bmpToByteArray(bitmap, true), "");
    }

}
