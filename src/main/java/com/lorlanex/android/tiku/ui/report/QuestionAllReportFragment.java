/*
 * Report screen that adds one tab per question box, each holding a ReportFragmentV1 for that box's
 * id and category, inside the tab layout supplied by BaseCategoryTabFragment. After the view is
 * built it fills a year and date-range header from the moment one week before now, and shows a
 * right-hand title button.
 */
package com.lorlanex.android.tiku.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.TimeStringUtil;

import java.util.Date;

public class QuestionAllReportFragment extends BaseCategoryTabFragment {

    @BindView(R.id.text_year)
    TextView textYear;

    @BindView(R.id.text_date)
    TextView textDate;

    @BindView(R.id.btn_title_right)
    ImageView rightView;

    /**
     * Factory that returns a new fragment with no arguments; it attaches no listeners itself.
     */
    public static QuestionAllReportFragment initListeners() {
        return new QuestionAllReportFragment();
    }

    @Override
    protected AppBaseFragment createFragment(QuestionBox questionBox) {
        // The tab title comes from Categories.getShortName, given the box's category (looked up in
        // CategoriesStorage by category id) and the box name.
        ViewPagerBaseFragment fragment = ReportFragmentV1.newInstance(questionBox.getId(), questionBox.getCategory_id());
        fragment.setTitle(Categories.getShortName(CategoriesStorage.getInstance().getCategory(questionBox.getCategory_id()), questionBox.getName()));
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frg_question_all_report;
    }

    @Override
    protected boolean useWideIndicatorMargin() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int, so the int product
        // subtracts cleanly from the long current time.
        long agoWeek = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        Date date = new Date(agoWeek);
        textYear.setText(TimeStringUtil.getTimeYear(date));
        textDate.setText(TimeStringUtil.getTimeInterval(date));
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(clickListener);
    }

    public void initTabs() {

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initTabs();
        }
    };
}
