/*
 * A text input for case and short-answer questions. Every change to the text is written into
 * blankAnswers[0] of the answer entry bound by setData, and text typed before setData is not
 * stored anywhere. The layout is inflated and bound in each constructor, and the colours switch
 * between day and night theme resources.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * Case 案例 简答题目类型
 */
public class CaseView extends LinearLayout implements TextWatcher, IThemable {
    private static final String TAG = "CaseView";

    @BindView(R.id.edtv_case_input_answer)
    EditText edtvCaseInputAnswer;
    @BindView(R.id.text_tips)
    TextView text_tips;

    /**
     * Null until setData is called. Only slot 0 of blankAnswers is read or written, so the array
     * must have at least one element.
     */
    private QuestionWrapper.Answer answer;

    public CaseView(Context context) {
        super(context);
        init(context);
    }

    public CaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated before binding so the views exist, and the listener and theme
     * need the bound fields.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_case_question_option, this, true);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        edtvCaseInputAnswer.addTextChangedListener(this);
        applyTheme();
    }
    /*** TextWatcher**/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Writes the whole current text on every change; it does nothing until an answer is bound.
        if(answer != null){
            answer.blankAnswers[0] = edtvCaseInputAnswer.getText().toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * The answer is assigned before setText. The resulting onTextChanged then writes the same text
     * back into slot 0 rather than dropping it.
     */
    public void setData(QuestionWrapper.Answer answer){
        this.answer = answer;
        edtvCaseInputAnswer.setText(answer.blankAnswers[0]);
        Log.w(TAG, "answer.blankAnswers[0]!=null");
    }

    /**
     * Only the input's enabled state changes; the tips text is unaffected.
     */
    public void setEnable(boolean enable){
        edtvCaseInputAnswer.setEnabled(enable);
    }

    @Override
    public void applyTheme() {
        // Any theme other than DAY uses the night hint colour, background and tips colour.
        if(getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            edtvCaseInputAnswer.setHintTextColor(getResources().getColor(R.color.question_view_edit_text_hint_text_color));
            edtvCaseInputAnswer.setBackgroundResource(R.drawable.shape_blank_input_eidt_bg);
            text_tips.setTextColor(getResources().getColor(R.color.question_view_edit_text_hint_text_color));
        }else {
            edtvCaseInputAnswer.setHintTextColor(getResources().getColor(R.color.question_view_edit_text_hint_text_color_night));
            edtvCaseInputAnswer.setBackgroundResource(R.drawable.shape_blank_input_edit_bg_night);

            text_tips.setTextColor(getResources().getColor(R.color.question_view_edit_text_hint_text_color_night));

        }
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }


}
