/*
 * Shows the solutions for a question inside a RelativeLayout and chooses between two child views
 * per model. A model with topics and is_multi equal to 1 gets a pager holding one
 * CaseSolutionFragment per topic. Any other model with topics is shown by a single SolutionPanel.
 * Layout inflation and view binding happen at construction, but content is built only when
 * setModel supplies a hosting Fragment, whose child fragment manager owns the pages. Each page
 * change posts a stop-audio message on the default EventBus carrying the selected topic's id.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.ChildViewPager;
import com.lorlanex.android.tiku.frg.CaseSolutionFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BottomSolutionPanel extends RelativeLayout implements IThemable, ViewPager.OnPageChangeListener {

    @BindView(R.id.vp_case_solution_panel) ChildViewPager vpCaseSolutionPanel;
    @BindView(R.id.llyt_case_solution_panel) SolutionPanel llytCaseSolutionPanel;

    private SolutionWrapper mModel;
    private boolean mShowExpand;
    private String mBoxId;
    private IQuestionEventListener mQuestionEventListener;
    private CaseSolutionAdapter mAdapter;
    private Fragment pFrg;

    public BottomSolutionPanel(Context context) {
        super(context);
        init(context);
    }

    public BottomSolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomSolutionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this panel before
     * ButterKnife.bind looks them up by id.
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_case_solution_panel, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty topic list changes nothing, so both child views keep their layout
     * visibility. The adapter is created once and reused by later setModel calls; it reads mModel
     * for its count and pages, so it follows the latest model. pFrg must be non-null the first
     * time a multi model arrives.
     */
    private void initView(boolean showExpand) {
        List<Question.Topic> list = mModel.topics;
        if (null != list && list.size() > 0) {
            if (mModel.is_multi == 1) {
                llytCaseSolutionPanel.setVisibility(View.GONE);
                if(mAdapter == null){
                    mAdapter = new CaseSolutionAdapter(pFrg.getChildFragmentManager());
                }
                vpCaseSolutionPanel.setAdapter(mAdapter);
                vpCaseSolutionPanel.addOnPageChangeListener(this);
            } else {
                llytCaseSolutionPanel.setModel(mModel, 0, 1, showExpand,mBoxId);
                vpCaseSolutionPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
        llytCaseSolutionPanel.applyTheme();
    }

    /**
     * A null model is logged and ignored, leaving any earlier model in place. The fields are
     * stored before initView because both the adapter and the single panel read them.
     */
    public void setModel(Fragment pFrg, SolutionWrapper model, boolean showExpand,String boxId) {
        if (model == null) {
            Log.w(BottomSolutionPanel.class.getSimpleName(), "question panel model is null");
            return;
        }
        this.pFrg = pFrg;
        mModel = model;
        mShowExpand = showExpand;
        mBoxId = boxId;
        initView(mShowExpand);
    }

    public SolutionPanel getPanel() {
        return llytCaseSolutionPanel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position indexes mModel.topics directly. Any exception, such as a position past the end of
     * the list, is caught and printed, so paging continues.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            //切换题目时停止语音播放
            EventBus eventBus = EventBus.getDefault();
            BaseMessage message = new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO);
            message.put("tid", Long.valueOf(mModel.topics.get(position).id));
            eventBus.post(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each page receives the whole wrapper plus its index in a Bundle, so the fragment picks its
     * own topic. The listener is handed over when getItem creates the page, so setting one later
     * does not reach pages that already exist.
     */
    private class CaseSolutionAdapter extends FragmentPagerAdapter {
        public CaseSolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CaseSolutionFragment fragment = new CaseSolutionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mModel);
            bundle.putInt("index", position);
            bundle.putBoolean("showExpand", mShowExpand);
            bundle.putString("boxId", mBoxId);
            fragment.setArguments(bundle);
            fragment.setEventListener(mQuestionEventListener);
            return fragment;
        }

        @Override
        public int getCount() {
            return mModel.topics.size();
        }

        /**
         * Returning null means the adapter saves no state of its own for the pager to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    public void setQuestionEventListener(IQuestionEventListener listener) {
        mQuestionEventListener = listener;
    }
}
