/*
 * Shows chapter exercises as tabs, one ChapterExerciseFragmentV3 per QuestionBox from the base tab
 * activity, and adds a reset button to the title bar. Two static starters open it through the
 * /chapterExercise route with a new-task flag, an arrow title and a permission of 0, and one of
 * them also passes the tab to select. onCreate builds the reset button, attaches the presenter and
 * selects the tab, and onDestroy detaches the presenter. A confirmed reset goes to the presenter,
 * and its reloadChapter callback, homework-submit events and a pending reload in onResume all call
 * reloadMaterialList on the current tab's fragment.
 */
package com.lorlanex.android.tiku.ui.chapterexercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.edu24lib.common.widget.CommonDialog;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yy.android.educommon.log.YLog;

/**
 * 章节练习的题目通过科目进行分类，每个Fragment对应一个科目ID
 */

public class CategoryChapterExerciseActivity extends BaseCategoryTabActivity implements CategoryChapterExerciseContract.CategoryChapterExerciseMvpView {

    /**
     * This flag is cleared only after a fragment was really reloaded, so if no tab fragment exists
     * yet, the reload stays pending for the next resume.
     */
    private boolean needsReload = false;
    private String arrowTitle;
    public static void start(Context ctx, String arrowTitle) {
        DefaultUriRequest request = new DefaultUriRequest(ctx, "/chapterExercise");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("arrow_title", arrowTitle);
        request.putExtra("permission", 0);
        request.start();
    }

    /**
     * categoryIndex is the tab position read in onCreate; start leaves it out, so that path opens
     * tab 0.
     */
    public static void startWithCategory(Context ctx, String arrowTitle, int categoryIndex) {
        DefaultUriRequest request = new DefaultUriRequest(ctx, "/chapterExercise");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("arrow_title", arrowTitle);
        request.putExtra("categoryIndex", categoryIndex);
        request.putExtra("permission", 0);
        request.start();
    }

    private View resetView;

    private CategoryChapterExercisePresenter<CategoryChapterExerciseContract.CategoryChapterExerciseMvpView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        arrowTitle = intent.getStringExtra("arrow_title");
        intent.getIntExtra("permission", 0);

        //重置按钮
        setTitle(getString(R.string.chapter_exercise));
        // The button is inflated without a parent because the title bar takes it as its right
        // custom view.
        resetView = LayoutInflater.from(this).inflate(R.layout.btn_chapter_exercise_reset, null);
        mTitleBar.setRightCustomView(resetView);
        resetView.findViewById(R.id.btn_reset).setOnClickListener(v -> {
            CommonDialog.Builder b = new CommonDialog.Builder(CategoryChapterExerciseActivity.this);
            b.setMessage("重置将清空所有做题记录");
            b.setLeftButton(R.string.common_cancel, null);
            // The fragment is looked up when OK is pressed, so the reset targets whichever tab is
            // current at that moment; with no fragment, no request is sent.
            b.setRightButton(R.string.common_ok, (dialog, which) -> {
                ChapterExerciseFragmentV3 curFragment = (ChapterExerciseFragmentV3) getCurrentFragment();
                if (curFragment == null) {
                    return;
                }
                // The reset is scoped by the current tab's box id and material id plus the user's
                // passport; a failure arrives in onError.
                presenter.reset(curFragment.getBoxId(), UserHelper.getUserPassport(v.getContext()), curFragment.getMaterialId());
            });
            b.show();
            //神策统计：点击重置
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The presenter is assigned before any click can happen, so the dialog's OK handler always
        // sees it non-null.
        presenter = new CategoryChapterExercisePresenter<>(ApiFactory.getInstance().getJApi());
        presenter.onAttach(this);

        // The tab is selected after super.onCreate, which sets up mViewPager and its tab pages.
        int categoryIndex = intent.getIntExtra("categoryIndex", 0);
        mViewPager.setCurrentItem(categoryIndex);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this destroyed view.
        presenter.onDetach();
    }

    @Override
    public void onError(Throwable e) {
        YLog.error((Object) this, "onError: ", e);
    }

    @Override
    public void onEventMainThread(CommonMessage message) {
        LogUtils.d(this, "onEventMainThread msg=" + message.type);
        super.onEventMainThread(message);
        // Other message types are handled only by the base class; the cast holds because
        // createFragment builds every tab as ChapterExerciseFragmentV3.
        if (message.type == CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL) {
            AppBaseFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                ((ChapterExerciseFragmentV3)currentFragment).reloadMaterialList();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean useWideIndicatorMargin() {
        return true;
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox box) {
        // Each tab's fragment is keyed by its box id and the box's category id.
        return ChapterExerciseFragmentV3.newInstance(box.getId(), box.getCategory_id());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload) {
            AppBaseFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                ((ChapterExerciseFragmentV3)currentFragment).reloadMaterialList();
                needsReload = false;
            }
        }
    }

    /**
     * Callback from the presenter; only the visible tab is refreshed, and the other tabs keep
     * their current lists.
     */
    @Override
    public void reloadChapter() {
        AppBaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            ((ChapterExerciseFragmentV3)currentFragment).reloadMaterialList();
        }
    }
}
