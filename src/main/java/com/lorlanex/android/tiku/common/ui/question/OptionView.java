/*
 * Renders a single option row: a letter or true/false icon next to the option content. setModel
 * stores the option data and the mode, shows the content, then calls applyTheme, which draws the
 * icon. In answering mode the icon uses selectors that follow its checked state, which the owning
 * panel sets through setChecked. In review mode the icon's background and checked state are fixed
 * by isRight and the question type. Because applyTheme reads the stored option data, it needs
 * setModel to have been called first.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.StringUtils;

public class OptionView extends RelativeLayout implements IThemable {
    /**
     * Review marks, from fully right down to not selected. OptionPanel sets one of these as
     * isRight on each OptionWrapper.
     */
    public static final int ISRIGHT_TRUE = 2;
    public static final int ISRIGHT_HALF_TRUE = 1;
    public static final int ISRIGHT_FALSE = 0;
    public static final int ISRIGHT_UNCHECK = -1;
    private final String letterA = "A";
    private final String letterB = "B";
    private final String letterC = "C";
    private final String letterD = "D";
    private final String letterE = "E";
    private boolean mShowAnswer; //是否显示答案
    private CheckedTextView mChkTvIcon;
    private ImageTextView mItvContent;
    private OptionWrapper mOptionWrapper;

    public OptionView(Context context) {
        super(context);
        init(context);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * For true/false questions, index 0 is drawn as the "true" icon and every other index as the
     * "false" icon.
     */
    private void setJudgingRes(int trueRes, int falseRes) {
        if (mOptionWrapper.index == 0) {
            mChkTvIcon.setBackgroundResource(trueRes);
        } else {
            mChkTvIcon.setBackgroundResource(falseRes);
        }
    }

    /**
     * Creates the content proxy once per option and caches it on the option, so later rows showing
     * the same option reuse it.
     */
    private void showContent() {

        Question.Option option = mOptionWrapper.option;
        if (option == null) {
            return;
        }
        if (option.contentProxy == null) {
            option.contentProxy = new ContentProxy(option.content);
        }

        mOptionWrapper.option.contentProxy.setView(mItvContent);

    }

    private void showJudging() {
        // Only FALSE, TRUE and UNCHECK have a case here. Any other isRight value leaves the icon
        // background unchanged.
        switch (mOptionWrapper.isRight) {
            case ISRIGHT_FALSE:
                setJudgingRes(R.mipmap.true_checked_false, R.mipmap.false_checked_false);
                break;
            case ISRIGHT_TRUE:
                setJudgingRes(R.mipmap.true_checked_true, R.mipmap.false_checked_true);


                break;
            case ISRIGHT_UNCHECK:
                setJudgingRes(R.mipmap.true_unchecked, R.mipmap.false_unchecked);
                break;
        }
    }

    private void showMultChoice() {
        // The letter is derived from the index, so index 0 shows "A", unlike answering mode, which
        // shows option.seq.
        mChkTvIcon.setText(String.valueOf((char) (mOptionWrapper.index + 65)));
        switch (mOptionWrapper.isRight) {
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.bg_question_muti_option_checked_false);
                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.bg_question_muti_option_checked_true);
                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_HALF_TRUE:
                // Half right uses an image resource rather than a drawable, but it is applied
                // through the same theme call.
                getThemePlugin().applyBackground((View) mChkTvIcon, R.mipmap.mult_choice_option_checked_half_true);


                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.bg_question_muti_option_unchecked);
                // Only the unchecked state sets a text colour selector. The checked states keep
                // whatever colour the icon already has.
                getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                mChkTvIcon.setChecked(false);
                break;
        }
    }

    private void showSingleChoice() {
        mChkTvIcon.setText(String.valueOf((char) (mOptionWrapper.index + 65)));

        switch (mOptionWrapper.isRight) {
            case ISRIGHT_FALSE:
                getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.bg_question_option_checked_false);
                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_TRUE:
                getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.bg_question_option_checked_true);
                mChkTvIcon.setChecked(true);
                break;
            case ISRIGHT_UNCHECK:
                getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.bg_question_option_unchecked);
                getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                mChkTvIcon.setChecked(false);
                break;
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(this, R.drawable.selector_option_item_bg);

        mItvContent.applyTheme();


        // Answering mode: the icon shows the option's seq text and selector backgrounds, so its
        // look follows setChecked.
        if (!mShowAnswer) {//做题
            //0:单选，1：多选，2：不定选，3：判断
            if (mOptionWrapper.qtype != 3) {
                mChkTvIcon.setText(mOptionWrapper.option.seq);
            }

            switch (mOptionWrapper.qtype) {
                case 0: //单选
                    getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.selector_choice_option);

                    getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                    break;
                case 1: //多选
                case 2: //不定向选择
                    getThemePlugin().applyBackground((View) mChkTvIcon, R.drawable.selector_mult_choice_option);
                    getThemePlugin().applyTextColor(mChkTvIcon, R.drawable.selector_choice_option_text);
                    break;
                case 3: //判断
                    // For true/false questions the icon shows no text. Its background is chosen by
                    // seq: "A" gives the true icon, "B" the false icon, and an empty seq leaves
                    // the background unchanged.
                    if (StringUtils.isEmpty(mOptionWrapper.option.seq)) {

                    } else if (mOptionWrapper.option.seq.equals(letterA)) {
                        mChkTvIcon.setBackgroundResource(R.drawable.selector_true_option);
                    } else if (mOptionWrapper.option.seq.equals(letterB)) {
                        mChkTvIcon.setBackgroundResource(R.drawable.selector_false_option);

                    }
                    break;
            }

        } else { //解析
            if (mOptionWrapper != null) {
                switch (mOptionWrapper.qtype) {
                    case 0: //单选
                        showSingleChoice();
                        break;
                    case 1: //多选
                    case 2: //不定向选择
                        showMultChoice();


                        break;
                    case 3: //判断
                        showJudging();
                        break;
                }
            }
        }


    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    public int getType() {
        return mOptionWrapper.qtype;
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_choice_question_option, this, true);
        mChkTvIcon = (CheckedTextView) findViewById(R.id.chktv_option_icon);

        mItvContent = (ImageTextView) findViewById(R.id.itv_option_content);

        setChecked(false);
    }

    /**
     * The row's selected state is stored only in the icon's checked flag. OptionPanel reads and
     * writes the selection through these two methods.
     */
    public boolean isChecked() {
        return mChkTvIcon.isChecked();
    }

    public void setChecked(boolean isChecked) {
        mChkTvIcon.setChecked(isChecked);
    }

    /**
     * A null wrapper is ignored and leaves the previous model in place. isError switches
     * applyTheme into review drawing. The wrapper must be stored before applyTheme runs, because
     * applyTheme reads it.
     */
    public void setModel(OptionWrapper optionWrapper, boolean isError) {
        if (optionWrapper == null) {
            return;
        }
        this.mOptionWrapper = optionWrapper;
        this.mShowAnswer = isError;
        showContent();

        applyTheme();
    }

}
