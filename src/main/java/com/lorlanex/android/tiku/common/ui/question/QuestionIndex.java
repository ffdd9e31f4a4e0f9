/*
 * Header strip for one question that shows a title and an "index/total" counter, and colours
 * itself by answer state. Each constructor inflates the layout into this view, binds the child
 * views and applies the theme, so the child fields are set before any setter runs. Colours depend
 * on two fields, isExercise and the status code from setStatus; updateTitleColor reads both, and
 * the theme pass calls it too. Call setIsExercise(false) before setStatus, because setStatus
 * repaints only outside exercise mode and setIsExercise never repaints.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.StringUtils;

public class QuestionIndex extends RelativeLayout implements IThemable {

    @BindView(R.id.v_divider_top)
    View vDividerTop;
    @BindView(R.id.v_divider_bottom)
    View vDividerBottom;
    @BindView(R.id.tv_exercise_title)
    TextView tvExerciseTitle;
    @BindView(R.id.tv_exercise_question_index)
    TextView tvExerciseQuestionIndex;
    @BindView(R.id.tv_exercise_question_count)
    TextView tvExerciseQuestionCount;

    /**
     * Starts at 0, but the default exercise mode keeps the neutral colours until
     * setIsExercise(false) is called.
     */
    private int isRight = 0;
    private boolean isExercise = true;

    public QuestionIndex(Context context) {
        super(context);
        init(context);
    }

    public QuestionIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionIndex(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attachToRoot true so the layout's views become children of this view;
        // ButterKnife.bind must follow, because it looks those ids up among the children.
        LayoutInflater.from(context).inflate(R.layout.view_question_index, this, true);
        ButterKnife.bind(this);
        applyTheme();
    }

    private void updateTitleColor() {
        // -1 未作答，2 正确，0/1 错误或部分正确
        if (isExercise || isRight == -1) {
            // In exercise mode the neutral theme colours are used whatever the stored status is.
            getThemePlugin().applyBackground(this, R.color.solution_title_unanswer_color);
            getThemePlugin().applyTextColor(tvExerciseTitle, R.color.question_panel_container_title_text_color);
            getThemePlugin().applyTextColor(tvExerciseQuestionIndex, R.color.question_index_text_emph);
            getThemePlugin().applyTextColor(tvExerciseQuestionCount, R.color.question_index_text_description);
            return;
        }
        // Text here is set to plain white rather than through the theme plugin; a status outside
        // -1, 0, 1 and 2 falls to default and leaves the previous colours unchanged.
        switch (isRight) {
            case 2:
                getThemePlugin().applyBackground(this, R.color.solution_title_right_color);
                tvExerciseTitle.setTextColor(Color.WHITE);
                tvExerciseQuestionIndex.setTextColor(Color.WHITE);
                tvExerciseQuestionCount.setTextColor(Color.WHITE);
                break;
            case 1:
            case 0:
                getThemePlugin().applyBackground(this, R.color.solution_title_wrong_color);
                tvExerciseTitle.setTextColor(Color.WHITE);
                tvExerciseQuestionIndex.setTextColor(Color.WHITE);
                tvExerciseQuestionCount.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(vDividerBottom, R.color.question_divider);
        getThemePlugin().applyBackground(vDividerTop, R.color.question_divider);
        updateTitleColor();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    public void refreshTitleBackground() {
        updateTitleColor();
    }

    /**
     * Hides the counter only when both values are 0; for example (3, 20) shows "3" and "/20",
     * while (0, 5) still shows "0" and "/5".
     */
    public void setIndex(int index, int indexTotal) {
        if (index == 0 && indexTotal == 0) {
            tvExerciseQuestionIndex.setVisibility(View.GONE);
            tvExerciseQuestionCount.setVisibility(View.GONE);
        } else {
            tvExerciseQuestionIndex.setText(String.valueOf(index));
            tvExerciseQuestionCount.setText("/" + indexTotal);
        }
    }

    public void setIndex(String index, int indexTotal) {
        // Same rule with a text index: the counter hides only when the index is empty and the
        // total is 0.
        if (StringUtils.isEmpty(index) && indexTotal == 0) {
            tvExerciseQuestionIndex.setVisibility(View.GONE);
            tvExerciseQuestionCount.setVisibility(View.GONE);
        } else {
            tvExerciseQuestionIndex.setText(index);
            tvExerciseQuestionCount.setText("/" + indexTotal);
        }
    }

    public void setIsExercise(boolean isExercise) {
        this.isExercise = isExercise;
    }

    /**
     * Stores the status even in exercise mode, so a later switch out of exercise mode followed by
     * refreshTitleBackground or a theme pass shows it.
     */
    public void setStatus(int isRight) {
        this.isRight = isRight;

        if (!isExercise) {
            refreshTitleBackground();
        }
    }

    public void setTitle(String title) {
        tvExerciseTitle.setText(title);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

}
