/*
 * Hosts a tab strip and view pager with one page per question box of the stored second category,
 * each page built by a subclass through createFragment. The box list is read from EduPrefStore
 * when the activity is created and again whenever an ON_SWITCH_CATEGORY event arrives. Swiping
 * persists the selected box id and its category id and posts ON_SWITCH_QUESTION_BOX; that event,
 * like one from elsewhere, makes the activity move the pager to the stored box. Subclasses may
 * supply their own layout and a wider tab indicator margin.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.whiteboard.DisplayUtils;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BaseCategoryTabActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;

    @BindView(R.id.icon_add_category)
    RelativeLayout mIconAddCategory;

    @BindView(R.id.root_view)
    public View rootView;
    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.pager)
    public ViewPager mViewPager;

    /**
     * Both are shared with the adapter and the page listener; initTabs replaces them together, so
     * the adapter always indexes the current list.
     */
    protected ViewPagerFragmentAdapter pagerAdapter;
    protected List<QuestionBox> questionBoxes;

    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            // Only the visible fragment is moved to the resumed state; neighbours kept by the
            // offscreen limit stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public AppBaseFragment getFragmentAt(int position) {
            // Rebuilds the fragment tag from the pager id and the box id; the lookup returns null
            // if no page for that position has been added yet.
            String tag = AppBaseFragment.makeFragmentName(mViewPager.getId(), getItemId(position));
            return (AppBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        }

        @Override
        public int getCount() {
            return questionBoxes == null ? 0 : questionBoxes.size();
        }

        @Override
        public Fragment getItem(int position) {

            AppBaseFragment fragment = createFragment(questionBoxes.get(position));
            // A page created while it is already current gets onTabSelected here, because the page
            // listener only reaches fragments that already exist.
            if (mViewPager.getCurrentItem() == position) {
                fragment.onTabSelected();
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            if (questionBoxes == null || questionBoxes.isEmpty()) {
                // With no boxes getCount is 0, so -1 only surfaces through direct calls such as
                // getFragmentAt.
                return -1;
            } else {
                return questionBoxes.get(position).getId();
            }
        }

        /**
         * 获取指定位置页面的title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return Categories.getShortName(CategoriesStorage
                            .getInstance()
                            .getCategory(questionBoxes.get(position).getCategory_id()),
                    questionBoxes.get(position).getName());
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager drop and re-request all pages on a
            // data-set change instead of keeping ones for removed boxes.
            return POSITION_NONE;
        }
    }

    protected AppBaseFragment getCurrentFragment() {
        return pagerAdapter.getFragmentAt(mViewPager.getCurrentItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-positive value from getLayoutResId, such as the default -1, selects the shared tab
        // layout.
        if (getLayoutResId() > 0) {
            setContentView(getLayoutResId());
        } else {
            setContentView(R.layout.act_base_tab);
        }
        // Views must be bound before the listeners and tabs are set up, because both steps
        // dereference the bound fields.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initListeners();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTabs() {
        // The stored second category must be numeric; an empty or non-numeric value makes parseInt
        // throw here.
        int catId = Integer.parseInt(EduPrefStore.getInstance().getSecondCategory(this));
        questionBoxes = EduPrefStore.getInstance().getQuestionBoxes(this, catId);
        pagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        int margin;
        if (useWideIndicatorMargin()) {
            margin = DpUtils.dp2px(this, 22);
        } else {
            margin = DisplayUtils.dip2px(this, 5); // 5dp
        }
        mTabLayout.setIndicatorMarginLeft(margin);
        mTabLayout.setIndicatorMarginRight(margin);

        String boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getApplicationContext());
        // With no remembered box, the first page is shown and the first box's id and category id
        // are stored as current.
        if (TextUtils.isEmpty(boxId)) {
            mViewPager.setCurrentItem(0);
            if (questionBoxes != null && questionBoxes.size() > 0 && !TextUtils.isEmpty(String
                    .valueOf(questionBoxes.get(0).getId()))) {
                String box_id = String.valueOf(questionBoxes.get(0).getId());
                EduPrefStore.getInstance().setCurrentQuestionBoxId(getApplicationContext(), box_id);
                EduPrefStore.getInstance().setQuestionBoxCategoryId(getApplicationContext(), questionBoxes.get(0).getCategory_id() + "");
            }
        } else {
            selectCategoryById(boxId);
        }
    }

    private void initListeners() {
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only positive box ids are persisted and broadcast; the broadcast also reaches
                // this activity, which then re-selects the page it has just stored.
                if (questionBoxes.get(position).getId() > 0) {
                    String box_id = String.valueOf(questionBoxes.get(position).getId());
                    EduPrefStore.getInstance().setCurrentQuestionBoxId(getApplicationContext(), box_id);
                    EduPrefStore.getInstance().setQuestionBoxCategoryId(getApplicationContext(), questionBoxes.get(position).getCategory_id() + "");
                    CommonMessage switchQuestionBoxMessage = new CommonMessage(CommonMessage.Type.ON_SWITCH_QUESTION_BOX);
                    EventBus.getDefault().post(switchQuestionBoxMessage);
                }

                // Null until the pager has created this page; getItem covers that case.
                if (pagerAdapter.getFragmentAt(position) != null) {
                    pagerAdapter.getFragmentAt(position).onTabSelected();
                }
            }
        });

        mIconAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EditSubjectActivity.start(BaseCategoryTabActivity.this, Integer.parseInt(EduPrefStore.getInstance().getSecondCategory(BaseCategoryTabActivity.this)), EduPrefStore.getInstance().getSecondCategoryName(BaseCategoryTabActivity.this), false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Falls back to position 0 when no box matches. Example: boxId "42" with box ids 7, 42, 9
     * selects position 1. A non-numeric boxId makes parseLong throw.
     */
    private void selectCategoryById(String boxId) {
        int position = 0;
        if (questionBoxes != null && questionBoxes.size() > 0) {
            for (int i = 0; i < questionBoxes.size(); i++) {
                if (Long.parseLong(boxId) == questionBoxes.get(i).getId()) {
                    position = i;
                    break;
                }
            }
        }
        mViewPager.setCurrentItem(position);
    }

    protected void setTitle(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommonMessage message) {
        // Delivered on the main thread by the EventBus naming convention, so both branches can
        // touch the pager directly; other message types are ignored.
        switch (message.type) {
            case ON_SWITCH_CATEGORY:
                initTabs();
                break;
            case ON_SWITCH_QUESTION_BOX:
                selectCategoryById(EduPrefStore.getInstance().getCurrentQuestionBoxId(getApplicationContext()));
                break;
            default:
                break;
        }
    }

    protected abstract AppBaseFragment createFragment(QuestionBox questionBox);

    protected int getLayoutResId() {
        return -1;
    }

    /**
     * 是否使用宽的Indicator间隔
     *
     * @return 默认返回false, 使用窄的间隔
     */
    protected boolean useWideIndicatorMargin() {
        return false;
    }


}
