package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * One fill-in blank: an index label plus an input field. Every text change, typed or set in code,
 * notifies the listener.
 */
public class BlankView extends LinearLayout implements IThemable, TextWatcher {


    @BindView(R.id.tv_blank_index)
    TextView tvBlankIndex;
    @BindView(R.id.edtv_blank_input_answer)
    EditText edtvBlankInputAnswer;
    private Question.Option mOption;
    private int index;
    private AnswerChangeListener mAnswerChangeListener;

    public BlankView(Context context) {
        super(context);
        init(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this view before binding
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.view_blank_question_option, this, true);
        ButterKnife.bind(this);
        // The view watches its own field for its whole lifetime.
        edtvBlankInputAnswer.addTextChangedListener(this);
        applyTheme();
    }

    public void setOnAnswerChangeListener(AnswerChangeListener answerChangeListener) {
        mAnswerChangeListener = answerChangeListener;
    }

    public String getAnswer() {
        return edtvBlankInputAnswer.getText().toString();
    }

    public void setAnswer(String answer) {
        // setText triggers onTextChanged, so the listener also fires when an answer is restored
        // from code.
        edtvBlankInputAnswer.setText(answer);
    }

    public void setOption(Question.Option option, int i) {
        mOption = option;
        // The label uses the zero-based position: the first blank shows [填空题0].
        tvBlankIndex.setText("["+"填空题"+i+"]");

    }


    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(tvBlankIndex, R.color.question_paragraph_title_color);
        getThemePlugin().applyTextColor(edtvBlankInputAnswer, R.color.question_view_edit_text_text_color);
        // Only DAY takes the day resources; every other theme takes the night ones.
        if(getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            edtvBlankInputAnswer.setHintTextColor(getResources().getColor(R.color.question_view_edit_text_hint_text_color));
            edtvBlankInputAnswer.setBackgroundResource(R.drawable.shape_blank_input_eidt_bg);
        }else {
            edtvBlankInputAnswer.setHintTextColor(getResources().getColor(R.color.question_view_edit_text_hint_text_color_night));
            edtvBlankInputAnswer.setBackgroundResource(R.drawable.shape_blank_input_edit_bg_night);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called once per text change, before afterTextChanged.
        if(mAnswerChangeListener != null) {
            mAnswerChangeListener.onAnswerChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // The input field is always disabled and its hint cleared, whatever the argument. Only the
        // container receives the passed flag, so setEnabled(true) leaves the field locked.
        edtvBlankInputAnswer.setHint("");
        edtvBlankInputAnswer.setEnabled(false);
        super.setEnabled(enabled);
    }

    public interface AnswerChangeListener{
        void onAnswerChanged();
    }


}
