/*
 * Shows one solution panel for a question model inside a fragment. The model, index, expand flag
 * and box id arrive once through the arguments bundle, which is then emptied. Later recreations
 * instead use the copies that Bridge saves in onSaveInstanceState and restores in onCreate.
 * onCreateView inflates the panel and hands it the listener and model. setEventListener may run
 * before or after that, and it reaches the panel either way.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.evernote.android.state.State;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.question.SolutionPanel;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.livefront.bridge.Bridge;

public class CaseSolutionFragment extends AppBaseFragment {

    @State
    SolutionWrapper model;
    @State
    int index;
    @State
    boolean showExpand;
    @State
    String boxId;
    private IQuestionEventListener eventListener;
    private SolutionPanel solutionPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The containsKey check tells a first creation from a recreation: once the arguments are
        // cleared below, this branch is skipped and the @State fields come from the saved state
        // instead.
        if(arguments != null && arguments.containsKey("model")) {
            model = arguments.getParcelable("model");
            index = arguments.getInt("index");
            showExpand = arguments.getBoolean("showExpand");
            boxId = arguments.getString("boxId");
            // 取出来即清除，避免恢复fragment的时候重新设置model
            arguments.clear();
        } else {
            Bridge.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        solutionPanel = (SolutionPanel) inflater.inflate(R.layout.view_solution, container, false);
        solutionPanel.setQuestionEventListener(eventListener);
        // With no model, because nothing was passed and nothing was saved, the panel is returned
        // without content.
        if(model != null) {
            solutionPanel.setiEnvironment(this);
            solutionPanel.setModel(model, index, 1, showExpand, boxId);
        }
        return solutionPanel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bridge.clear(this);
    }

    public void setEventListener(IQuestionEventListener eventListener) {
        this.eventListener = eventListener;
        if(solutionPanel != null) {
            solutionPanel.setQuestionEventListener(eventListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
    }

}
