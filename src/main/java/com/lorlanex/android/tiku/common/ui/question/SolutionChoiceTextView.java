/*
 * A titled answer line used by SolutionChoiceAnswerView. It inflates its own layout, binds a title
 * TextView and an answer TextView, and exposes setters for both texts and for the answer's color.
 * The title color is applied through the theme plugin at construction, even though isThemeEnable
 * returns false.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * 解析页的选择题/判断题的答案文本视图
 *
 */
public class SolutionChoiceTextView extends LinearLayout implements IThemable {

    @BindView(R.id.tv_answer)
    TextView tvRightAnswer;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public boolean isThemeEnable() {
        return false;
    }

    public SolutionChoiceTextView(Context context) {
        super(context);

        init(context);
    }

    public SolutionChoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SolutionChoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.view_solution_choice_text, this, true);

        // Binding must follow the inflate so the IDs resolve, and applyTheme must follow binding
        // because it reads tvTitle.
        ButterKnife.bind(this);

        applyTheme();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setText(String text) {
        tvRightAnswer.setText(text);
    }

    @Override
    public void applyTheme() {
        ThemePlugin plugin = getThemePlugin();
        plugin.applyTextColor(tvTitle, R.color.question_paragraph_title_color);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Although named color, the argument is a color resource ID, as SolutionChoiceAnswerView
     * passes R.color values. It is applied through the theme plugin rather than with
     * TextView.setTextColor.
     */
    public void setTextColor(int color) {
        ThemePlugin plugin = getThemePlugin();
        plugin.applyTextColor(tvRightAnswer, color);
    }
}
