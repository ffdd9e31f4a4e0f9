/*
 * Fragment counterpart of the activity tab host: pages of question boxes for the stored second
 * category are kept in a child fragment manager, with each page built by createFragment.
 * onCreateView inflates and binds the layout, then attaches the page listener before building the
 * tabs. Selecting a tab stores the box and posts ON_SWITCH_QUESTION_BOX, and the event handler
 * rebuilds tabs on a category switch or moves to the stored box on a box switch.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.ghost.utils.DisplayUtils;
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

public abstract class BaseCategoryTabFragment extends AppBaseFragment {


    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.pager)
    ViewPager mViewPager;

    @BindView(R.id.icon_add_category)
    RelativeLayout mIconAddCategory;
    @BindView(R.id.root_view)
    public View rootView;

    protected ViewPagerFragmentAdapter pagerAdapter;
    protected List<QuestionBox> questionBoxes;

    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            // Uses the single-argument constructor, so pages get the adapter's default lifecycle
            // handling rather than the resume-only-current behaviour the activity requests.
            super(fm);
        }

        public AppBaseFragment getFragmentAt(int position) {
            String tag = AppBaseFragment.makeFragmentName(mViewPager.getId(), getItemId(position));
            // Looks up the page in the child fragment manager, the one this adapter was built
            // with; null if the page does not exist yet.
            return (AppBaseFragment) getChildFragmentManager().findFragmentByTag(tag);
        }

        @Override
        public int getCount() {
            return questionBoxes == null ? 0 : questionBoxes.size();
        }

        @Override
        public Fragment getItem(int position) {
            AppBaseFragment fragment = createFragment(questionBoxes.get(position));
            // Newly created pages that are already current get onTabSelected here, since the page
            // listener only reaches existing fragments.
            if (mViewPager.getCurrentItem() == position) {
                fragment.onTabSelected();
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // Unlike the activity, there is no empty-list guard; the position must index an
            // existing box.
            return questionBoxes.get(position).getId();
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
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast makes a page that is not an AppBaseFragment fail as soon as the pager
            // instantiates it.
            return (AppBaseFragment) super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(getLayoutResId(), null);
        ButterKnife.bind(this, view);
        // initListeners runs first and sets an offscreen limit of 1, which initTabs then raises to
        // 2, so the effective limit is 2.
        initListeners();
        initTabs();
        return view;
    }

    private void initTabs() {
        String catId = EduPrefStore.getInstance().getSecondCategory(getContext());
        // An empty stored category is treated as 0 so parseInt does not throw on it.
        if (TextUtils.isEmpty(catId)) {
            catId = "0";
        }
        questionBoxes = EduPrefStore.getInstance().getQuestionBoxes(getContext(), Integer.parseInt(catId));
        pagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        int margin;
        if (useWideIndicatorMargin()) {
            margin = DpUtils.dp2px(getContext(), 22);
        } else {
            margin = DisplayUtils.dip2px(getContext(), 5); // 5dp
        }
        mTabLayout.setIndicatorMarginLeft(margin);
        mTabLayout.setIndicatorMarginRight(margin);

        // Same restore rule as the activity: no remembered box shows page 0 and stores the first
        // box as current, otherwise the remembered box is selected.
        String boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext());
        if (TextUtils.isEmpty(boxId)) {
            mViewPager.setCurrentItem(0);
            if (questionBoxes != null && questionBoxes.size() > 0 && !TextUtils.isEmpty(String
                    .valueOf(questionBoxes.get(0).getId()))) {
                String box_id = String.valueOf(questionBoxes.get(0).getId());
                EduPrefStore.getInstance().setCurrentQuestionBoxId(getContext(), box_id);
                EduPrefStore.getInstance().setQuestionBoxCategoryId(getContext(), questionBoxes.get(0).getCategory_id() + "");
            }
        } else {
            selectCategoryById(boxId);
        }
    }

    private void initListeners() {

        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only positive ids are stored and broadcast; the broadcast also returns to this
                // fragment's event handler, which re-selects the stored box.
                if (questionBoxes.get(position).getId() > 0) {
                    String box_id = String.valueOf(questionBoxes.get(position).getId());
                    EduPrefStore.getInstance().setCurrentQuestionBoxId(getContext(), box_id);
                    EduPrefStore.getInstance().setQuestionBoxCategoryId(getContext(), questionBoxes.get(position).getCategory_id() + "");
                    CommonMessage switchQuestionBoxMessage = new CommonMessage(CommonMessage.Type.ON_SWITCH_QUESTION_BOX);
                    EventBus.getDefault().post(switchQuestionBoxMessage);
                }
                // Null until the pager has created the page; getItem handles that case.
                if (pagerAdapter.getFragmentAt(position) != null) {
                    pagerAdapter.getFragmentAt(position).onTabSelected();
                }
            }
        });

        mIconAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String catId = EduPrefStore.getInstance().getSecondCategory(getContext());
                // Same empty-to-0 default as initTabs before starting the subject editor.
                if (TextUtils.isEmpty(catId)) {
                    catId = "0";
                }
                EditSubjectActivity.start(getActivity(), Integer.parseInt(catId), EduPrefStore.getInstance().getSecondCategoryName(getContext()), false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void selectCategoryById(String boxId) {
        // A null list leaves the pager untouched; no match selects position 0; a non-numeric boxId
        // makes Long.valueOf throw.
        if (questionBoxes != null) {
            int position = 0;
            for (int i = 0; i < questionBoxes.size(); i++) {
                if (Long.valueOf(boxId).longValue() == questionBoxes.get(i).getId().longValue()) {
                    position = i;
                    break;
                }
            }
            mViewPager.setCurrentItem(position);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommonMessage message) {
        // Runs on the main thread by the EventBus naming convention, so rebuilding the adapter
        // here happens on the UI thread; other types are ignored.
        switch (message.type) {
            case ON_SWITCH_CATEGORY:
                initTabs();
                break;
            case ON_SWITCH_QUESTION_BOX:
                selectCategoryById(EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext()));
                break;
            default:
                break;
        }
    }

    protected abstract AppBaseFragment createFragment(QuestionBox questionBox);

    /**
     * Subclasses may override this layout, but it must hold the four bound view ids.
     */
    protected int getLayoutResId() {
        return R.layout.frg_base_category_tab;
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
