/*
 * Shows a titled block with an icon and rich content text; SolutionAnalysisLayout uses it for the
 * reference analysis. Construction inflates view_solution_analyze_text, binds its views and,
 * through the shared ThemePlugin, applies theme colors to the title text, the title bar and the
 * content background. Callers then set the icon, the title and the content.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class SolutionAnalyzeTextView extends RelativeLayout implements IThemable {

    @BindView(R.id.tv_answer)
    ImageTextView tvRightAnswer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_content)
    View analyze_text_content;
    /**
     * This id comes from the butterknife library's R class, so the inflated layout must use that
     * same id for the icon.
     */
    @BindView(butterknife.R.id.icon)
    ImageView mIcon;
    @BindView(R.id.view_title)
    View view_title;

    private int mTxtColor = R.color.question_common_txt;

    public SolutionAnalyzeTextView(Context context) {
        super(context);
        init(context);
    }

    public SolutionAnalyzeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionAnalyzeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding follows inflation and theming follows binding, because applyTheme uses the bound
     * views.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_solution_analyze_text, this, true);
        ButterKnife.bind(this);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(tvTitle, R.color.question_paragraph_title_color);
        getThemePlugin().applyBackground(view_title, R.color.question_view_common_color);
        getThemePlugin().applyBackground(analyze_text_content, R.color.question_analyze_text_view_bg_color);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Always reports theming as disabled for this view.
     */
    @Override
    public boolean isThemeEnable() {
        return false;
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * The ContentProxy renders itself into the answer view instead of this view setting the text
     * directly.
     */
    public void setText(ContentProxy contentProxy) {
        contentProxy.setView(tvRightAnswer);
    }

    public void setTextColor(int color) {
        mTxtColor = color;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


}
