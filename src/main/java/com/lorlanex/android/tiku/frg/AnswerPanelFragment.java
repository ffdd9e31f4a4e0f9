/*
 * Hosts an AnswerPanel view that shows one QuestionWrapper at a given topic index. On a fresh
 * start onCreate reads the model and index from the arguments and then clears them. On a
 * re-creation it restores them through Bridge, and onSaveInstanceState writes them back.
 * onCreateView inflates the panel and passes it the model, the index and the ViewPager, so
 * setViewPager must run before the view is created. The question listener can be set at any time:
 * it is stored, and it is forwarded at once if the panel already exists.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.evernote.android.state.State;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.ui.question.AnswerPanel;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.livefront.bridge.Bridge;

public class AnswerPanelFragment extends AppBaseFragment {
    private AnswerPanel answerPanel;
    private ViewPager viewPager;
    @State
    QuestionWrapper mModel;
    @State
    int topicIndex;
    private IQuestionEventListener questionEventListener;

    private void bindModel() {
        // Uses whatever viewPager holds at this moment, which is null if setViewPager has not been
        // called yet.
        answerPanel.setModel(mModel, topicIndex, viewPager);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Assumes onCreateView has already run and set answerPanel.
        answerPanel.applyTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("questionWrapper")) {
            mModel = (QuestionWrapper) bundle.getParcelable("questionWrapper");
            topicIndex = bundle.getInt("topicIndex", 0);
            // Emptying the arguments makes a later re-creation fail the containsKey check, so the
            // model then comes from Bridge's saved state instead of the original arguments.
            bundle.clear();
        } else {
            Bridge.restoreInstanceState(this, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_answer_panel, container, false);

        // The root of frg_answer_panel must itself be an AnswerPanel for this cast to work.
        answerPanel = (AnswerPanel) v;
        answerPanel.setiEnvironment(this);
        answerPanel.setQuestionEventListener(questionEventListener);
        bindModel();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the state Bridge holds for this fragment once the fragment is destroyed.
        Bridge.clear(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
    }

    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        this.questionEventListener = questionEventListener;
        if (answerPanel != null) {
            answerPanel.setQuestionEventListener(questionEventListener);
        }
    }
}
