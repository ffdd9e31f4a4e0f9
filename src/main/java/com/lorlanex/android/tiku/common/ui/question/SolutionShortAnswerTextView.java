/*
 * Compound view that shows a titled short answer whose body is rendered by a ContentProxy into an
 * ImageTextView. Each constructor calls init, which inflates the layout into this RelativeLayout,
 * binds the two children and applies the title colour. setText and setTitle rely on that binding
 * having happened.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class SolutionShortAnswerTextView extends RelativeLayout implements IThemable {

    @BindView(R.id.tv_answer)
    ImageTextView tvRightAnswer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds a colour resource id, defaulting to question_common_txt.
     */
    private int mTxtColor = R.color.question_common_txt;

    public SolutionShortAnswerTextView(Context context) {
        super(context);
        init(context);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionShortAnswerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_solution_short_answer_text, this, true);
        ButterKnife.bind(this);
        applyTheme();
    }

    @Override
    public boolean isThemeEnable() {
        return false;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
        // 处理字体颜色
        getThemePlugin().applyTextColor(tvTitle, R.color.question_paragraph_title_color);
    }

    /**
     * Hands the bound ImageTextView to the proxy, which does the rendering. text must be non-null,
     * and tvRightAnswer is bound only after construction.
     */
    public void setText(ContentProxy text) {
        text.setView(tvRightAnswer);
    }

    public void setTextColor(int resId) {
        mTxtColor = resId;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

}
