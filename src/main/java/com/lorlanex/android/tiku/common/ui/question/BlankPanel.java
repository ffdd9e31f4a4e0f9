package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of BlankView rows, one per option. Each edit is written back into the blank
 * answers of answers[mIndex] in the wrapper.
 */
public class BlankPanel extends LinearLayout implements BlankView.AnswerChangeListener {

    public static final String TAG = "BlankPanel";
    private LayoutInflater mLayoutInflater;
    private List<BlankView> mChildren;
    private QuestionWrapper questionWrapper;
    private List<Question.Option> options;
    private int mIndex;

    public BlankPanel(Context context) {
        super(context);
        init(context);
    }

    public BlankPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlankPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(List<Question.Option> options, QuestionWrapper questionWrapper) {
        setData(options, questionWrapper, 0);
    }

    public void setData(List<Question.Option> options, QuestionWrapper questionWrapper, int index) {
        // Null or empty input is logged and ignored, and any rows already shown keep their earlier
        // data.
        if (options == null || questionWrapper == null || options.size() == 0) {
            LogUtils.d(TAG, "options or answer is null");
            return;
        }
        mIndex = index;
        this.questionWrapper = questionWrapper;
        this.options = options;
        initView();
    }


    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        mChildren = new ArrayList<>();
    }

    private void initView() {
        // answers must have an entry at mIndex, and its blankAnswers must hold at least
        // options.size() strings.
        String[] answer = questionWrapper.answers.get(mIndex).blankAnswers;
        // Rows are inflated only on the first call. Later calls reuse them by position, so each
        // later option list must not be longer than the first.
        if (mChildren.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                BlankView blankView = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                blankView.setOption(options.get(i), i);
                blankView.setOnAnswerChangeListener(this);
                // setAnswer fires the row's text watcher, so onAnswerChanged runs during this
                // loop. At that point it sees only the rows already in mChildren.
                blankView.setAnswer(answer[i]);
                // isShowAnswer == 1 locks every row. Nothing in this class unlocks a row again.
                if(questionWrapper.isShowAnswer == 1) {
                    blankView.setEnabled(false);
                }
                mChildren.add(blankView);
                addView(blankView, i);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                BlankView blankView = mChildren.get(i);
                blankView.setOption(options.get(i), i);
                blankView.setOnAnswerChangeListener(this);
                blankView.setAnswer(answer[i]);
                if(questionWrapper.isShowAnswer == 1) {
                    blankView.setEnabled(false);
                }
            }
        }

    }

    @Override
    public void onAnswerChanged() {
        for (int i = 0; i < mChildren.size(); i++) {
            String answer = mChildren.get(i).getAnswer();
            // Writes into the shared array in place. Child position i is blank index i.
            questionWrapper.answers.get(mIndex).blankAnswers[i] = answer;
        }
    }

}
