/*
 * Shows the answer and the text analysis for the first topic of a question. setModel uses the
 * topic's qtype to choose how the answer is shown: choice answers in one view, joined completion
 * answers in another, or no answer at all. The analysis is always shown when a topic exists.
 * Answer and analysis contents are built once and cached on the topic as ContentProxy objects.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.SolutionChoiceTextView;
import com.lorlanex.android.tiku.common.ui.question.SolutionShortAnswerTextView;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.utils.StringUtils;

import java.util.List;

public class QRAnalysisPanel extends LinearLayout {

    @BindView(R.id.tv_choice_right_answer)
    SolutionChoiceTextView tvRightAnswer; // 选择题、判断题答案（可能是编号，如A；也可能是其他，如：对）
    @BindView(R.id.tv_short_right_answer)
    SolutionShortAnswerTextView tvShortRightAnswer;
    @BindView(R.id.tv_analysis)
    SolutionShortAnswerTextView tvAnalysis; // 文字解析

    private Question.Topic mTopic;
    private QuestionWrapper mQuestionWrapper;

    public QRAnalysisPanel(Context context) {
        super(context);
        init(context);
    }

    public QRAnalysisPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QRAnalysisPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ButterKnife binds the three answer views here, after inflation; they are null before this
     * runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_qr_question_analysis, this, true);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    public void setModel(QuestionWrapper questionWrapper) {
        mQuestionWrapper = questionWrapper;
        Question question = mQuestionWrapper.question;

        List<Question.Topic> topicList = question.topic_list;
        // A question without topics leaves the panel as it was, with nothing set.
        if (topicList == null || topicList.size() == 0) {
            return;
        }
        mTopic = question.topic_list.get(0);

        // Values 0 to 3 show the choice answer, 4 shows the completion answer, and 5 and 6 hide
        // both answer views. Any other value changes neither view, and only the analysis is shown.
        switch (mTopic.qtype) {
            // 打印答案和题干中的选项对应
            case 0:
            case 1:
            case 2:
            case 3:
                showChoiceAnswer();
                break;
            case 4:
                showCompletionAnswer();
                break;
            case 5:
            case 6:
                tvRightAnswer.setVisibility(GONE);
                tvShortRightAnswer.setVisibility(GONE);
                break;
        }
        showTextAnalysis();
    }

    /**
     * 文字解析
     */
    private void showTextAnalysis() {
        // The proxy is created once per topic, so later calls reuse it even if analysis_text has
        // changed. An empty text falls back to a string resource.
        if (mTopic.analysisTextProxy == null) {
            String tmpText = StringUtils.isEmpty(mTopic.analysis_text) ? getResources().getString(R.string.analysis_is_null) : mTopic.analysis_text;
            mTopic.analysisTextProxy = new ContentProxy(tmpText);
        }
        tvAnalysis.setTitle(getResources().getString(R.string.reference_analysis));
        tvAnalysis.setText(mTopic.analysisTextProxy);
    }

    private void showCompletionAnswer() {
        tvRightAnswer.setVisibility(GONE);
        tvShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder builder = new StringBuilder();
        // Joins every option's content with semicolons, so options x and y give "x;y"; no options
        // give an empty string.
        for (int i = 0; i < mTopic.option_list.size(); i++) {
            builder.append(mTopic.option_list.get(i).content);
            if (i < mTopic.option_list.size() - 1) {
                builder.append(";");
            }
        }
        // The joined text is used only when the topic has no cached answer proxy yet.
        if (mTopic.answerProxy == null) {
            mTopic.answerProxy = new ContentProxy(builder.toString());
        }
        tvShortRightAnswer.setText(mTopic.answerProxy);
    }

    private void showChoiceAnswer() {
        tvShortRightAnswer.setVisibility(GONE);
        tvRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        // qtype 3 maps its option letter to a word. The other choice types strip commas from
        // answer_option, so "A,C" shows as "AC".
        if (mTopic.qtype == 3) {
            showJudging(mTopic.answer_option, tvRightAnswer);
        } else {
            String correct = mTopic.answer_option.replace(",", "");
            tvRightAnswer.setText(correct);
        }
    }

    /**
     * Only "A" and "B" are mapped, to 对 and 错; any other value leaves the view's text unchanged.
     */
    private void showJudging(String qOptionContent, SolutionChoiceTextView textView) {
        if (qOptionContent.equals("A")) {
            textView.setText("对");
        } else if (qOptionContent.equals("B")) {
            textView.setText("错");
        }
    }
}
