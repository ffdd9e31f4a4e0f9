/*
 * Compound vertical view for one paragraph of a solution: a title bar, an icon and a body text,
 * all taken from an inflated layout. Each constructor ends in init, which inflates the layout into
 * this view, binds the five child fields and then applies theme colours. The fields are non-null
 * only after binding, so the setters must not be called earlier. Callers then fill the view
 * through setTitle, setIcon, setText and setTextColor.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class SolutionParagraphTextView extends LinearLayout implements IThemable {

    @BindView(com.android.tiku.chengrengaokao.R.id.tv_answer)
    TextView tvRightAnswer;
    @BindView(com.android.tiku.chengrengaokao.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(com.android.tiku.chengrengaokao.R.id.view_title)
    View view_title;
    @BindView(com.android.tiku.chengrengaokao.R.id.view_content)
    View view_content;
    public SolutionParagraphTextView(Context context) {
        super(context);
        init(context);
    }

    public SolutionParagraphTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionParagraphTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated with attachToRoot true before ButterKnife.bind
     * looks up the child ids. applyTheme needs the bound fields, so it comes last.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(com.android.tiku.chengrengaokao.R.layout.view_solution_paragraph_text, this, true);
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
        getThemePlugin().applyTextColor(tvTitle, com.android.tiku.chengrengaokao.R.color.question_paragraph_title_color);
        getThemePlugin().applyBackground(view_title, com.android.tiku.chengrengaokao.R.color.question_view_common_color);
        getThemePlugin().applyBackground(view_content, com.android.tiku.chengrengaokao.R.color.question_analyze_text_view_bg_color);

    }

    /**
     * Expects a drawable resource id, which is shown in the bound icon view.
     */
    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        tvRightAnswer.setText(text);
    }

    /**
     * Takes a colour resource id, not a colour value, and sends it through the theme plugin rather
     * than calling TextView.setTextColor directly.
     */
    public void setTextColor(int resId) {
        getThemePlugin().applyTextColor(tvRightAnswer, resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
