/*
 * Shows the result block for a choice or true/false question on the solution page: the correct
 * answer, the user's answer and a verdict line. The constructors inflate the layout, bind the
 * three child views and apply the theme. setModel then picks the texts from the topic and from the
 * answer's is_right value. An is_right other than -1 or 2 shows both answers with the
 * your_answer_is_wrong text, 2 shows the your_answer_is_true text and hides the user row, and -1
 * shows the no-answer text. hideUserAnswer can later hide the user row and the verdict.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import java.util.List;

public class SolutionChoiceAnswerView extends RelativeLayout implements IThemable {

    @BindView(R.id.llyt_right_answer)
    SolutionChoiceTextView llytRightAnswer;
    @BindView(R.id.llyt_user_answer)
    SolutionChoiceTextView llytUserAnswer;
    @BindView(R.id.tv_result)
    TextView tvResult;

    private Question.Topic topic;
    private TopicAnswer topicAnswer;


    @Override
    public boolean isThemeEnable() {
        return true;
    }

    public SolutionChoiceAnswerView(Context context) {
        super(context);

        init(context);
    }

    public SolutionChoiceAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SolutionChoiceAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // The layout must be attached to this view before ButterKnife.bind, because binding looks
        // up the child IDs inside this view.
        mLayoutInflater.inflate(R.layout.view_solution_choice_answer, this, true);

        ButterKnife.bind(this);

        // Called after binding, because applyTheme reads tvResult.
        applyTheme();
    }

    /**
     * Android calls this only when this view is inflated from XML, so a view created with new in
     * code does not get these titles and colors here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 设置视图
        llytRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        llytUserAnswer.setTitle(getResources().getString(R.string.user_answer));

        // These are color resource IDs; SolutionChoiceTextView.setTextColor applies them through
        // the theme plugin.
        llytRightAnswer.setTextColor(R.color.solution_view_text_answer_correct);
        llytUserAnswer.setTextColor(R.color.solution_view_text_answer_wrong);
    }

    /**
     * A null topic returns after storing the fields. Later steps may swap the local answer for a
     * placeholder, but topicAnswer keeps the value passed in, which can be null.
     */
    public void setModel(Question.Topic topic, TopicAnswer answer) {
        this.topic = topic;
        this.topicAnswer = answer;

        // 验证数据
        if (topic == null) {
            return;
        }

        if (answer == null) {
            answer = new TopicAnswer();
            answer.is_right = -1;  // 未答题
        } else {
            List<String> userAnswers = answer.answer;
            // A null or empty list marks the passed object itself as unanswered (-1), so anyone
            // else holding that object sees the change too.
            if (userAnswers == null || userAnswers.size() == 0) {
                answer.is_right = -1; // 未答题
            }
        }

        // 设置选择题的正确答案及用户答案
        if (answer != null && answer.is_right != -1 && answer.is_right != 2) {
            if (topic.qtype == 3) { // 判断题
                // For true/false questions, both the correct answer and the first user answer go
                // through showJudging.
                showJudging(topic.answer_option, llytRightAnswer);
                showJudging(answer.answer.get(0), llytUserAnswer);
            } else {
                // Multiple letters are joined without separators: answer_option "A,C" becomes
                // "AC", and user answers ["A","B"] become "AB".
                String rightAnswerText = topic.answer_option.replace(",", "");
                llytRightAnswer.setText(rightAnswerText);

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < answer.answer.size(); i++) {
                    sb.append(answer.answer.get(i));
                }
                llytUserAnswer.setText(sb.toString());
            }

            tvResult.setText(getResources().getString(R.string.your_answer_is_wrong));
        } else {
            if (topic.qtype == 3) { // 判断题
                showJudging(topic.answer_option, llytRightAnswer);
            } else {
                String rightAnswerText = topic.answer_option.replace(",", "");
                llytRightAnswer.setText(rightAnswerText);
            }

            // For -1, the user row is made visible again, since an earlier 2 or hideUserAnswer may
            // have hidden it; it then shows the no-answer text, and the verdict is cleared.
            if (answer == null || answer.is_right == -1) {
                llytUserAnswer.setVisibility(View.VISIBLE);
                llytUserAnswer.setText(getResources().getString(R.string.question_user_no_answer));
                tvResult.setText("");

            } else if (answer.is_right == 2) {
                tvResult.setText(getResources().getString(R.string.your_answer_is_true));
                llytUserAnswer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps "A" to "对" and "B" to "错". Any other value leaves the view's text unchanged, and a null
     * answer throws NullPointerException.
     */
    private void showJudging(String answer, SolutionChoiceTextView textView) {
        if (answer.equals("A")) {
            textView.setText("对");
        } else if (answer.equals("B")) {
            textView.setText("错");
        }
    }

    @Override
    public void applyTheme() {
        ThemePlugin plugin = getThemePlugin();
        plugin.applyTextColor(tvResult, R.color.text_content);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    // 隐藏用户答案及答题结果
    public void hideUserAnswer() {
        // The bound fields are null after unbind, so these checks make the call a no-op in that
        // state.
        if (llytUserAnswer != null) {
            llytUserAnswer.setVisibility(View.GONE);
        }

        if (tvResult != null) {
            tvResult.setVisibility(View.GONE);
        }
    }
}
