/*
 * Renders a read-only vertical list of blank-fill rows for a question's solution page, one
 * inflated BlankView per option of the topic. setModel stores the topic and answer and creates an
 * unanswered placeholder answer when none is given. It then either fills each row with the user's
 * text (analysis mode) or shows the options alone. Both render paths keep the children list in
 * step with the layout's child views, rebuilding every row when the count differs from the option
 * count and otherwise updating the cached rows in place.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析页的填空题面板
 *
 */
public class SolutionBlankPanel extends LinearLayout {

    /**
     * Created once in init and reused for every row inflated later.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * The last model passed to setModel, read by both render methods.
     */
    private Question.Topic topic;
    private TopicAnswer topicAnswer;

    // 缓存创建的子View对象
    private List<BlankView> children;

    public SolutionBlankPanel(Context context) {
        super(context);

        init(context);
    }

    public SolutionBlankPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SolutionBlankPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Shared by all three constructors, so every instance stacks rows vertically and starts with
     * an empty row cache.
     */
    private void init(Context context) {

        setOrientation(LinearLayout.VERTICAL);

        mLayoutInflater = LayoutInflater.from(context);

        children = new ArrayList<>();

    }

    /**
     * A null topic returns before any rendering, so the rows from the previous call stay on screen
     * while the fields already hold the new values.
     */
    public void setModel(Question.Topic topic, TopicAnswer topicAnswer, boolean isShowAnalysis) {
        this.topic = topic;
        this.topicAnswer = topicAnswer;

        // 验证数据
        if (topic == null) {
            return;
        }

        if(topicAnswer == null) {
            // Placeholder so the render methods can read topicAnswer.answer without a null check;
            // is_right of -1 marks it unanswered and a null answer means no row gets text.
            topicAnswer = new TopicAnswer();
            this.topicAnswer = topicAnswer;
            topicAnswer.id = topic.id;
            topicAnswer.is_right = -1;  // 未答题
            topicAnswer.answer = null;
        }

        if (isShowAnalysis) {
            analysisAnswerAndShow();
        } else {
            hideAnswer();
        }
    }

    private void analysisAnswerAndShow() {
        List<Question.Option> options = topic.option_list;

        List<String> userAnswers = topicAnswer.answer;

        // The cache is checked by count only, so a new topic with the same number of options
        // reuses the rows and every row is re-bound below; for example, 3 cached rows and 4
        // options removes all 3 and inflates 4.
        if (children.size() != options.size()) {
            // 换了题目：选项数不同，重建选项视图
            removeAllViews();
            children.clear();
            for (int i = 0; i < options.size(); i++) {
                // Inflated with a null parent and attached by addView below; the cast requires the
                // layout's root to be a BlankView.
                BlankView blankView = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);

                // Answers are applied only when there is exactly one per option; a list of 2
                // answers for 3 blanks fills none.
                if (userAnswers != null && userAnswers.size() == options.size()) {
                    blankView.setAnswer(userAnswers.get(i));
                }

                blankView.setOption(options.get(i), i);
                blankView.setEnabled(false); //  设置为不可编辑

                children.add(blankView);
                addView(blankView);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                BlankView blankView = children.get(i);

                if (userAnswers != null && userAnswers.size() == options.size()) {
                    blankView.setAnswer(userAnswers.get(i));
                }

                blankView.setOption(options.get(i), i);
                blankView.setEnabled(false); //  设置为不可编辑
            }
        }
    }


    /**
     * Same rebuild-or-reuse rule as the analysis path, but setAnswer is never called, so freshly
     * inflated rows carry no user text.
     */
    private void hideAnswer() {
        // 构建数据
        List<Question.Option> options = topic.option_list;

        if (children.size() != options.size()) {
            // 换了题目：选项数不同，重建选项视图
            removeAllViews();
            children.clear();
            for (int i = 0; i < options.size(); i++) {
                BlankView blankView = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);

                blankView.setOption(options.get(i), i);
                blankView.setEnabled(false); //  设置为不可编辑

                children.add(blankView);
                addView(blankView);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                BlankView blankView = children.get(i);

                blankView.setOption(options.get(i), i);
                blankView.setEnabled(false); //  设置为不可编辑
            }
        }
    }
}
