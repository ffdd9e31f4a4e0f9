/*
 * Shows the worked solution for one question by filling a top panel and, for multi-part questions
 * or question type 6, a bottom panel, within the areas provided by BaseQuestionLayout. setModel
 * stores the wrapper and fragment and then builds or refreshes the panels. Panels are inflated
 * once and reused on later calls. The environment reaches the top panel only inside init, so
 * setiEnvironment must come before setModel. The listener and theme are passed down to whichever
 * panels exist.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.BaseQuestionLayout;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.LogUtils;

public class SolutionLayout extends BaseQuestionLayout {

    private final String TAG = "SolutionLayout";

    private SolutionWrapper mModel;
    private SolutionPanel mTopPanel;
    private BottomSolutionPanel mBottomPanel;
    private Fragment fragment;

    private IEnvironment iEnvironment;

    private IQuestionEventListener mQuestionEventListener;

    public void setiEnvironment(IEnvironment iEnvironment) {
        this.iEnvironment = iEnvironment;
    }

    public SolutionLayout(Context context) {
        super(context);
    }

    public SolutionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(boolean isFavorite, String frontPage) {
        // Without topics nothing is built or refreshed, so panels from an earlier model keep
        // showing that model.
        if (mModel.topics == null) {
            return;
        }

        int qtype = mModel.qtype;

        // Inflated only on first use; later setModel calls reuse the same panel and only rebind
        // its model.
        if (mTopPanel == null) {
            mTopPanel = (SolutionPanel) LayoutInflater.from(getContext()).inflate(R.layout.view_solution, null);
            setTopLayout(mTopPanel);
        }
        mTopPanel.setiEnvironment(this.iEnvironment);
        mTopPanel.setModel(mModel, 0, 0, isFavorite, frontPage);

        mTopPanel.setQuestionEventListener(mQuestionEventListener);

        // A single-part question removes the bottom area. Type 6 always gets a bottom panel, even
        // when is_multi is 0. If is_multi is any other value and qtype is not 6, neither branch
        // runs and the bottom panel is left as it was.
        if (mModel.is_multi == 0 && qtype != 6) {
            setBottomLayout(null);
            mBottomPanel = null;
        } else if (mModel.is_multi == 1 || qtype == 6){
            if (mBottomPanel == null) {
                mBottomPanel = (BottomSolutionPanel) LayoutInflater.from(getContext())
                        .inflate(R.layout.view_solution_bottom, null);
                setBottomLayout(mBottomPanel);
            }
            mBottomPanel.setModel(fragment,mModel, isFavorite, frontPage);
            mBottomPanel.setQuestionEventListener(mQuestionEventListener);
        }

        applyTheme();

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (mTopPanel != null) {
            mTopPanel.applyTheme();
        }
        if (mBottomPanel != null) {
            mBottomPanel.applyTheme();
        }
    }

    /**
     * Prefers the panel nested in the bottom area when one exists. Returns null if init has never
     * built a top panel.
     */
    public SolutionPanel getQuestionPanel() {
        if (mBottomPanel != null) {
            return mBottomPanel.getPanel();
        } else {
            return mTopPanel;
        }
    }

    public void setModel(Fragment fragment,SolutionWrapper solutionWrapper, boolean isFavorite, String frontPage) {
        this.mModel = solutionWrapper;
        this.fragment = fragment;
        // mModel is already overwritten with null at this point, so the panels are left untouched
        // but no longer match the stored model.
        if (mModel == null) {
            LogUtils.e(TAG, "solution layout solution wrapper is null");
            return;
        }
        init(isFavorite, frontPage);
    }

    /**
     * Stored so that panels built later in init receive it, and also pushed at once to any panels
     * that already exist.
     */
    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        mQuestionEventListener = questionEventListener;
        if (mTopPanel != null) {
            mTopPanel.setQuestionEventListener(questionEventListener);
        }
        if (mBottomPanel != null) {
            mBottomPanel.setQuestionEventListener(questionEventListener);
        }
    }
}
