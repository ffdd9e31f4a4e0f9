/*
 * Renders one answer option on a solution screen: an icon, either a letter or a true/false image,
 * whose background shows whether the option was chosen and whether it was right, next to the
 * option's content. setModel stores the OptionWrapper, then calls applyTheme, which picks an icon
 * renderer by qtype, then binds the content. applyTheme reads mModel, so it relies on setModel
 * having run first. Each renderer maps the wrapper's isRight value to a drawable through the
 * shared ThemePlugin.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.android.tiku.chengrengaokao.R.id;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class SolutionOptionView extends RelativeLayout implements IThemable {

    /**
     * Result states read from OptionWrapper.isRight. HALF_TRUE is handled only for multiple
     * choice. For single choice and judging it matches no case, so the icon keeps its previous
     * look.
     */
    public final static int ISRIGHT_UNCHECK = -1;
    public final static int ISRIGHT_FALSE = 0;
    public final static int ISRIGHT_HALF_TRUE = 1;
    public final static int ISRIGHT_TRUE = 2;

    private CheckedTextView mTvIcon;
    private ImageTextView mItvContent;

    private OptionWrapper mModel;

    public SolutionOptionView(Context context) {
        super(context);
        init(context);
    }

    public SolutionOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_choice_solution_option, this, true);

        mTvIcon = findViewById(R.id.iv_option_icon);
        mItvContent = findViewById(R.id.itv_option_content);
    }

    private void showSingleChoice() {
        // The letter comes from the zero-based index, e.g. index 2 gives 'A' + 2 = 'C'.
        mTvIcon.setText(String.valueOf((char)('A' + mModel.index)));
        switch (mModel.isRight) {
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackground((View) mTvIcon, R.drawable.bg_question_option_unchecked);
                // The text colour is set only in the unchecked case. The checked cases rely on the
                // CheckedTextView's checked state to select the colour.
                getThemePlugin().applyTextColor(mTvIcon, R.drawable.selector_choice_option_text);
                mTvIcon.setChecked(false);
                break;
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackground((View) mTvIcon, R.drawable.bg_question_option_checked_false);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackground((View) mTvIcon, R.drawable.bg_question_option_checked_true);
                mTvIcon.setChecked(true);
                break;
        }
    }

    private void showMultChoice() {
        mTvIcon.setText(String.valueOf((char)('A' + mModel.index)));
        switch (mModel.isRight) {
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackground((View) mTvIcon, R.drawable.bg_question_muti_option_unchecked);
                getThemePlugin().applyTextColor(mTvIcon, R.drawable.selector_choice_option_text);
                mTvIcon.setChecked(false);
                break;
            case ISRIGHT_HALF_TRUE:
                getThemePlugin().applyBackground((View) mTvIcon, R.mipmap.mult_choice_option_checked_half_true);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_FALSE:
                // A wrong pick reuses the unchecked background. Only setChecked(true) sets it
                // apart from an unpicked option.
                getThemePlugin().applyBackground((View) mTvIcon, R.drawable.bg_question_muti_option_unchecked);
                mTvIcon.setChecked(true);
                break;
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackground((View) mTvIcon, R.drawable.bg_question_muti_option_checked_true);
                mTvIcon.setChecked(true);
                break;
        }
    }

    private void showJudging() {
        switch (mModel.isRight) {
            case ISRIGHT_UNCHECK:
                setJudgingRes(R.mipmap.true_unchecked, R.mipmap.false_unchecked);
                break;
            case ISRIGHT_FALSE:
                setJudgingRes(R.mipmap.true_checked_false, R.mipmap.false_checked_false);
                break;
            case ISRIGHT_TRUE:
                setJudgingRes(R.mipmap.true_checked_true, R.mipmap.false_checked_true);
                break;
        }
    }

    /**
     * Index 0 is the "true" option and every other index is the "false" option. So for a wrong
     * answer on index 1, falseRes is false_checked_false.
     */
    private void setJudgingRes(int trueRes, int falseRes) {
        if (mModel.index == 0) { // true
            getThemePlugin().applyBackground((View) mTvIcon, trueRes);
        } else { // false
            getThemePlugin().applyBackground((View) mTvIcon, falseRes);
        }
    }

    private void showContent() {
        Question.Option option = mModel.option;
        if (option == null) {
            return;
        }
        // The proxy is created lazily and cached on the Option itself, so later binds of the same
        // option reuse it instead of rebuilding it from content.
        if (option.contentProxy == null) {
            option.contentProxy = new ContentProxy(option.content);
        }
        mModel.option.contentProxy.setView(mItvContent);
    }



    public void setModel(OptionWrapper optionWrapper){

        // A null wrapper is ignored and the view keeps showing its previous model.
        if(optionWrapper == null){
            return;
        }
        mModel = optionWrapper;
        applyTheme();

        showContent();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(this, R.drawable.selector_option_item_bg);
        mItvContent.applyTheme();
        // qtype: 0 single choice, 1 and 2 multiple choice, 3 judging
        switch (mModel.qtype) {
            case 0:
                showSingleChoice();
                break;
            case 1:
            case 2:
                showMultChoice();
                break;
            case 3:
                showJudging();
                break;
        }
    }

    @Override
    public ThemePlugin getThemePlugin() {
        // All options share the one app-wide plugin instance, so theme changes reach every view
        // through it.
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
