/*
 * Shows a topic's choice options on the solution page as a vertical stack of SolutionOptionView
 * rows, each bound to an OptionWrapper holding the question type, index, option and a state code.
 * setModel stores the topic and the user's answer, then picks plain display, where every option
 * gets state -1, or analysis display. In analysis display, each option's letter is compared with
 * the comma-separated correct answer and with the user's picks. The codes are 2 for should-choose,
 * 1 for chosen correctly, 0 for chosen wrongly and -1 for unrelated. Rows are cached in children
 * and rebuilt only when the option count changes. The theme hooks report theming as enabled and
 * return the shared ThemePlugin instance.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 解析页的选择题面板
 *
 */
public class SolutionChoicePanel extends LinearLayout implements IThemable {

    private LayoutInflater mInflater;

    private Question.Topic topic;
    private TopicAnswer topicAnswer;

    private boolean showAnswer;

    // 缓存创建的选项View对象
    private List<SolutionOptionView> children;

    /**
     * Always true, so the panel always reports theming as enabled.
     */
    @Override
    public boolean isThemeEnable() {
        return true;
    }

    public SolutionChoicePanel(Context context) {
        super(context);

        init(context);
    }

    public SolutionChoicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SolutionChoicePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        children = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the analysis path, no placeholder answer is created here; a null topicAnswer is read
     * as unanswered further on.
     */
    public void setModel(Question.Topic topic, TopicAnswer topicAnswer, boolean showAnalysis) {
        this.topic = topic;
        this.topicAnswer = topicAnswer;

        // 验证数据
        if (topic == null) {
            return;
        }

        if (showAnalysis) {
            analysisAnswerAndShow();

        } else {
            showOptions();
        }
    }

    /**
     * Used for plain display: the state is fixed at -1, so no option is marked right or wrong.
     */
    private OptionWrapper getOptionWrapper(int index) {
        OptionWrapper wrapper = new OptionWrapper();
        wrapper.qtype = topic.qtype;
        wrapper.index = index;
        wrapper.isRight = -1; // 与答案无关
        wrapper.option = topic.option_list.get(index);

        return wrapper;
    }

    private void showOptions() {
        List<Question.Option> options = topic.option_list;

        if (children.size() != options.size()) {
            // 换了题目：选项数不同，重建选项视图
            removeAllViews();
            children.clear();
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = (SolutionOptionView) mInflater.inflate(R.layout.view_solution_option, null);

                optionView.setModel(getOptionWrapper(i));

                children.add(optionView);
                addView(optionView);
            }
        } else {

            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = children.get(i);

                optionView.setModel(getOptionWrapper(i));
            }
        }
    }

    /**
     * Derives one option's state code from its letter, the correct letters and the user's picks;
     * the option itself comes from the same index in option_list.
     */
    private OptionWrapper getAnalysisOptionWrapper(int index, List<String> userAnswer, List<String> rightAnswer) {
        OptionWrapper wrapper = new OptionWrapper();
        wrapper.qtype = topic.qtype;
        wrapper.index = index;

        // The letter follows from the index: 0 gives "A" and 2 gives "C". Answers therefore have
        // to be stored as uppercase letters in option order to match.
        String option = String.valueOf((char)('A' + index));

        // With no picks, only correct options are marked, with 2; the rest stay -1.
        if (userAnswer == null || userAnswer.size() == 0){
            // 未作答
            if (rightAnswer.contains(option)) {
                wrapper.isRight = 2; // 应选
            } else  {
                wrapper.isRight = -1; // 与答案无关
            }
        } else {
            // 已作答
            if (rightAnswer.contains(option)) {
                // A correct option starts at 2 and becomes 1 only when is_right is 0 or 1 and the
                // user picked it. topicAnswer is non-null here because userAnswer came from it.
                // For example, with correct answer "A,C", picks A and B, and is_right 0, the
                // states are A=1, B=0, C=2.
                wrapper.isRight = 2; // 应选
                int isRight = topicAnswer.is_right;
                if(isRight == 0 || isRight == 1){
                    if(userAnswer.contains(option)){
                        wrapper.isRight = 1; // 选对
                    }
                }

            } else if (userAnswer.contains(option)) {
                wrapper.isRight = 0; // 选错

            } else {
                wrapper.isRight = -1; // 与答案无关
            }
        }

        wrapper.option = topic.option_list.get(index);
        return wrapper;
    }

    private void analysisAnswerAndShow() {
        List<Question.Option> options = topic.option_list;

        // 分析题目的正确答案
        String[] rightAnswer = topic.answer_option.split(",");

        // 分析用户的答案
        List<String> userAnswer;
        // A missing answer record is treated the same as no picks.
        if (topicAnswer == null) {
            userAnswer = null;
        } else {
            userAnswer = topicAnswer.answer;
        }

        // Fixed-size list view over the split array, used only for contains lookups.
        List<String> correctAnswer = Arrays.asList(rightAnswer);

        // Same rule as plain display: rows are rebuilt only when the option count changes, and
        // otherwise every cached row is re-bound with its new state.
        if (children.size() != options.size()) {
            // 换了题目：选项数不同，重建选项视图
            removeAllViews();
            children.clear();
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = (SolutionOptionView) mInflater.inflate(R.layout.view_solution_option, null);

                OptionWrapper wrapper = getAnalysisOptionWrapper(i, userAnswer, correctAnswer);
                optionView.setModel(wrapper);

                children.add(optionView);
                addView(optionView);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = children.get(i);

                OptionWrapper wrapper = getAnalysisOptionWrapper(i, userAnswer, correctAnswer);
                optionView.setModel(wrapper);
            }
        }

    }

    @Override
    public void applyTheme() {

    }

    /**
     * Returns the shared singleton rather than a per-panel plugin.
     */
    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
