/*
 * A custom layout that shows the answer area for one question, either as a single inline
 * AnswerPanel or as a pager with one AnswerPanelFragment per topic. setModel must run first: it
 * stores the parent fragment and the wrapper, then initView reads question.is_multi to pick the
 * mode and hide the other child. The event listener is stored here. It is pushed at once to the
 * inline panel and handed to each page fragment when the adapter builds it. The adapter reads
 * mModel and the listener each time it is called, so later changes to either reach pages created
 * afterwards.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.frg.AnswerPanelFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

public class AnswerLayoutPanel extends RelativeLayout implements IThemable {

    /**
     * Both child views are assigned by ButterKnife.bind in init, from the layout inflated just
     * before it.
     */
    @BindView(R.id.vp_answer_panel)
    ViewPager vpAnswerPanel;

    @BindView(R.id.llyt_answer_panel)
    AnswerPanel answerPanel;

    private AnswerViewPagerAdapter mAdapter;

    private QuestionWrapper mModel;
    private IQuestionEventListener mQuestionEventListener;
    /**
     * Parent fragment whose child FragmentManager hosts the page fragments; it must be set before
     * initView reaches the is_multi == 1 branch.
     */
    private Fragment pFrg;

    public AnswerLayoutPanel(Context context) {
        super(context);
        init(context);
    }

    public AnswerLayoutPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerLayoutPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's children become children of this view; bind
        // depends on that to find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_answer_panel, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(this, R.color.bg_question_panel);
        // The outer background is themed first, then the inline panel themes its own children.
        this.answerPanel.applyTheme();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Requires mModel to be set. A null or empty topic_list leaves both children visible and
     * untouched. The viewPager argument is the outer pager handed down to AnswerPanel, not
     * vpAnswerPanel.
     */
    public void initView(ViewPager viewPager) {
        List<Question.Topic> topicList = mModel.question.topic_list;
        if (topicList != null && topicList.size() > 0) {
            // is_multi values other than 0 and 1 fall to default and change nothing.
            switch (mModel.question.is_multi) { // 1是套题
                case 0:
                    vpAnswerPanel.setVisibility(GONE);
                    // Single-question mode always shows topic 0 in the inline panel.
                    answerPanel.setModel(mModel, 0, viewPager);
                    break;
                case 1:
                    answerPanel.setVisibility(GONE);
                    // A new adapter is built on every call. Using the child fragment manager ties
                    // the pages to pFrg's lifecycle.
                    mAdapter = new AnswerViewPagerAdapter(pFrg.getChildFragmentManager());
                    vpAnswerPanel.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtils.d(this, String.format("AnsLayoutPanel w=%d, h=%d, ow=%d, oh=%d", w, h, oldw, oldh));
    }

    public void setModel(Fragment fragment, QuestionWrapper model, ViewPager viewPager) {
        // A null model only logs a warning, so the previous fragment and model stay in place.
        if (null == model) {
            Log.w(AnswerLayoutPanel.class.getSimpleName(), "question panel model is null");
            return;
        }
        this.pFrg = fragment;
        this.mModel = model;

        initView(viewPager);
    }

    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        // The listener is stored before forwarding so that pages the adapter creates later also
        // receive it.
        this.mQuestionEventListener = questionEventListener;
        if (answerPanel != null) {
            answerPanel.setQuestionEventListener(mQuestionEventListener);
        }
    }

    /**
     * The page count is read from mModel on every call, so it follows the current wrapper's
     * topic_list size.
     */
    private class AnswerViewPagerAdapter extends FragmentPagerAdapter implements Serializable {

        public AnswerViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mModel.question.topic_list.size();
        }

        @Override
        public Fragment getItem(int position) {
            AnswerPanelFragment fragment = new AnswerPanelFragment();
            fragment.setViewPager(vpAnswerPanel);
            Bundle args = new Bundle();
            // Each page gets the whole wrapper plus its own position, so position 2 renders the
            // third topic.
            args.putParcelable("questionWrapper", mModel);
            args.putInt("topicIndex", position);
            fragment.setArguments(args);
            fragment.setQuestionEventListener(mQuestionEventListener);
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved pager state.
            return null;
        }
    }
}
