/*
 * Shows a question's solutions as swipeable pages under a header whose buttons close the screen,
 * add or remove the current question from the collection, jump to a page, or open a settings
 * popup. The pager position indexes the solutions list. collectStatusMap is shared between the
 * collect click and its network callback, which keep each question's collected state in step.
 * onCreate must bind the views before setupViews, because the setup attaches listeners to the
 * bound header. The settings popup's delegate re-applies theme or font changes to the pages and
 * tells other screens about theme switches over EventBus.
 */
package com.lorlanex.android.tiku.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.CollectPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.frg.PageSeekDialogFragment;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.lorlanex.android.tiku.utils.DpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏or错题的基类
 */
@Deprecated
public class BaseCollectionActivity extends BaseActivity implements CollectionHeader.OnViewClickListener {

    @BindView(R.id.header_solution)
    CollectionHeader headerSolution;

    @BindView(R.id.vp_solution)
    ViewPager vpSolution;

    /**
     * Solutions in pager order, so vpSolution.getCurrentItem() is used directly as an index into
     * this list.
     */
    protected List<SolutionWrapper> solutions = new ArrayList<>();

    /**
     * Known collected state per question id; a missing id is treated as not collected, so the next
     * collect click sends an add.
     */
    protected Map<Long, Boolean> collectStatusMap = new HashMap<>();

    /**
     * Holds the most recent collect feedback popup so the delayed task in showCollectPopup can
     * dismiss it.
     */
    private PopupWindow collectPopupWindow;

    protected QuestionSettingMenuPopupWindow settingMenu;

    protected PopupWindow settingPopupWindow;

    /**
     * Settings menu callbacks: day and night switches re-theme the header and pages and broadcast
     * the change; font size choices only redraw the pages; the other options do nothing here.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListAutoSwitchChecked(boolean checked) {

        }

        @Override
        public void onDisplayListRectifyClick() {
        }

        @Override
        public boolean getCollectStatus() {
            // The menu's collect option is hidden in setupSettingMenu, so this status is not used
            // to show anything.
            return false;
        }

        @Override
        public void onRadioButtonDayClick() {
            applyTheme();
            refreshDisplay(false);
            // Other open screens subscribed to ThemeMessage restyle themselves after this post.
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            refreshDisplay(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }


        @Override
        public void onDisplayListShowAnswerChecked(boolean checked) {

        }

        @Override
        public void onDisplayListCollectClick() {

        }

        @Override
        public void onDisplayListSizeNormalClick() {
            refreshDisplay(false);
        }

        @Override
        public void onDisplayListSizeBigClick() {
            refreshDisplay(false);
        }

        @Override
        public void onDisplayListSizeSmallClick() {
            refreshDisplay(false);
        }
    };

    /**
     * Shows the solution pages again in the theme and font size the settings menu set; with {@code wholeScreen}
     * the header too.
     */
    protected void refreshDisplay(boolean wholeScreen) {
        if (wholeScreen) {
            applyTheme();
        } else {
            // Only the pager is re-themed here; the header keeps its current look.
            ThemeUtils.applyThemeToViews(vpSolution);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        // Must run before setupViews, which uses the bound headerSolution.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // Prepares the HTML parsing executor before any solution page is rendered.
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);
        setupSettingMenu();
    }

    private void setupSettingMenu() {
        settingMenu = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        // Shows the rectify entry and hides the collect entry, because collecting is done through
        // the header button instead.
        settingMenu.showRectifyBtn(true);
        //隐藏收藏
        settingMenu.hideCollectOption();
        settingPopupWindow = new PopupWindow(settingMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close the menu.
        settingPopupWindow.setFocusable(true);
        settingPopupWindow.setOutsideTouchable(true);
        settingPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        settingPopupWindow.setAnimationStyle(R.anim.popupwindow);
        settingPopupWindow.update();
    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Builds the opposite action from the current state: actionType 0 means add and 1 means
     * remove. For example, question 42, not in the map, sends "0"; after success the map holds 42
     * as true, so the next click sends "1".
     */
    @Override
    public void onMiddleLeftClick(View v) {
        int position = vpSolution.getCurrentItem();
        SolutionWrapper solution = solutions.get(position);
        int actionType = 0;
        if (collectStatusMap.containsKey(solution.qId)) {
            actionType = collectStatusMap.get(solution.qId) ? 1 : 0;
        }
        // Captures the action and question id now, because the user may swipe to another page
        // before the response arrives.
        AddOrDeleteCollectHandler addOrDeleteCollectHandler = new AddOrDeleteCollectHandler(actionType, solution.qId);
        CommonDataLoader.getInstance().addOrDeleteCollection(this, this, EduPrefStore.getInstance().getCurrentQuestionBoxId(this), String.valueOf(solution.qId), String.valueOf(actionType), addOrDeleteCollectHandler);
    }

    /**
     * Handles the add/remove response for one question and records the new state only when the
     * server answers "success".
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {

        private int actionType;
        private long questionId;

        public AddOrDeleteCollectHandler(int actionType, long questionId) {
            this.actionType = actionType;
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object data) {
            // The reply is cast to String and compared without regard to case; any other reply
            // goes to the empty onDataFail, so the stored state stays as it was.
            if ("success".equals(((String) data).toLowerCase())) {
                showCollectPopup(actionType);
                // Action 0 (add) leaves the question collected, and action 1 (remove) leaves it
                // not collected.
                collectStatusMap.put(questionId, actionType == 0 ? true : false);
                int position = vpSolution.getCurrentItem();
                SolutionWrapper solution = solutions.get(position);
                // Updates the header icon only when the user is still on the question that was
                // toggled.
                if (solution.qId == questionId) {
                    headerSolution.setCollect(collectStatusMap.get(solution.qId));
                }
            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
        }

    }

    @Override
    public void onMiddleMiddleClick(View v) {

    }

    /**
     * The listener is attached to either a newly added dialog or the one already showing, and the
     * seek target is range-checked against the adapter count.
     */
    @Override
    public void onMiddleRightClick(View v) {
        PageSeekDialogFragment pageSeekDialogFragment = showPageSeekDialog();
        if (pageSeekDialogFragment != null)
            pageSeekDialogFragment.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onSeekTo(int position) {
                    if (position >= 0 && position < vpSolution.getAdapter().getCount()) {
                        vpSolution.setCurrentItem(position);
                    }
                }

            });
    }

    @Override
    public void onRightClick(View v) {
        if (solutions == null) {
            return;
        }

        if (settingPopupWindow.isShowing()) {
            settingPopupWindow.dismiss();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Places the menu 169dp from the right edge of the screen. For example, on a
            // 1080px-wide screen at density 3, x = 1080 - 507 = 573.
            int xPos = (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169));
            settingPopupWindow.showAsDropDown(headerSolution, xPos, 0);
            // The menu content is rendered after the popup is shown, so it reflects the current
            // settings each time it opens.
            settingMenu.render();
        }
    }

    /**
     * Returns the horizontal centre in window coordinates: left edge plus half the measured width.
     * For example, a view at x 300 that is 100px wide gives 350.
     */
    public int getCenterX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0] + view.getMeasuredWidth() / 2;
        return x;
    }

    private PageSeekDialogFragment showPageSeekDialog() {
        if (vpSolution.getAdapter() == null) {
            return null;
        }
        // Passes the page count, the current page, and the centre x of the header's middle-right
        // view so the dialog can be positioned under that button.
        Bundle bundle = PageSeekDialogFragment.newArguments(vpSolution.getAdapter().getCount(), vpSolution.getCurrentItem(), this.getCenterX(headerSolution.getMiddleRightView()));
        // Reuses a dialog already added under the class-name tag, so repeated taps do not stack
        // dialogs.
        PageSeekDialogFragment find = (PageSeekDialogFragment) getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        if (find != null) {
            return find;
        }
        PageSeekDialogFragment pageSeekDialogFragment = new PageSeekDialogFragment();
        pageSeekDialogFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(pageSeekDialogFragment, PageSeekDialogFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the add at once so the fragment is attached before the caller sets its seek
        // listener.
        getSupportFragmentManager().executePendingTransactions();
        return pageSeekDialogFragment;
    }

    /**
     * Creates a full-screen popup below the header that shows the add or remove result and
     * dismisses itself after 700 ms.
     */
    private void showCollectPopup(int actionType) {
        CollectPopupWindow collectPopupWindow = new CollectPopupWindow(BaseCollectionActivity.this);
        collectPopupWindow.setAddOrDelete(actionType);
        this.collectPopupWindow = new PopupWindow(collectPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.collectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        this.collectPopupWindow.setFocusable(true);
        this.collectPopupWindow.setOutsideTouchable(true);
        this.collectPopupWindow.setAnimationStyle(R.anim.popupwindow);
        this.collectPopupWindow.update();
        this.collectPopupWindow.showAsDropDown(headerSolution);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BaseCollectionActivity.this.collectPopupWindow.dismiss();
            }
        }, 700);
    }
}
