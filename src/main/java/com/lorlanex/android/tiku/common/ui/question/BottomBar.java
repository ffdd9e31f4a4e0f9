package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Four-button question navigation bar. Buttons are addressed by integer view tags, and clicks go
 * to one listener.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener, IThemable {

    @BindView(R.id.previous_question)
    CheckedTextView previousQuestion;
    @BindView(R.id.answer_card)
    CheckedTextView answerCard;
    @BindView(R.id.see_answer)
    CheckedTextView seeAnswer;
    @BindView(R.id.next_question)
    CheckedTextView nextQuestion;
    @BindView(R.id.rlyt_previous_question)
    RelativeLayout rlytPreviousQuestion;
    @BindView(R.id.rlyt_answer_card)
    RelativeLayout rlytAnswerCard;
    @BindView(R.id.rlyt_see_answer)
    RelativeLayout rlytSeeAnswer;
    @BindView(R.id.rlyt_next_question)
    RelativeLayout rlytNextQuestion;
    private int[] resIds = new int[4];

    private OnItemClickListener mListener;

    public BottomBar(Context context) {
        super(context);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bottom_question_navi_bar, this, true);
        ButterKnife.bind(this);
        // The text views carry tags 1 to 4: previous, answer card, see answer, next. The tag-based
        // methods accept only these values.
        previousQuestion.setTag(1);
        answerCard.setTag(2);
        seeAnswer.setTag(3);
        nextQuestion.setTag(4);

        rlytPreviousQuestion.setOnClickListener(this);
        rlytAnswerCard.setOnClickListener(this);
        rlytSeeAnswer.setOnClickListener(this);
        rlytNextQuestion.setOnClickListener(this);

        // Each container's tag is its text view's tag plus 4. changeEnable relies on this offset.
        rlytPreviousQuestion.setTag(5);
        rlytAnswerCard.setTag(6);
        rlytSeeAnswer.setTag(7);
        rlytNextQuestion.setTag(8);

        // resIds is indexed by tag minus 1, e.g. tag 3 maps to resIds[2].
        resIds[0] = R.drawable.selector_pre_question;
        resIds[1] = R.drawable.selector_answer_card;
        resIds[2] = R.drawable.selector_see_answer;
        resIds[3] = R.drawable.selector_next_question;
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
        getThemePlugin().applyBackground(this, R.color.bottom_bar_bg_color);
        getThemePlugin().applyTextColor(previousQuestion, R.color.bottom_bar_text_color);
        getThemePlugin().applyTextColor(nextQuestion, R.color.bottom_bar_text_color);
        getThemePlugin().applyTextColor(answerCard, R.color.bottom_bar_text_color);
        getThemePlugin().applyTextColor(seeAnswer, R.color.bottom_bar_text_color);

        getThemePlugin().applyDrawable(previousQuestion, R.drawable.selector_pre_question);
        getThemePlugin().applyDrawable(nextQuestion, R.drawable.selector_next_question);
        getThemePlugin().applyDrawable(answerCard, R.drawable.selector_answer_card);
        // Only the see-answer icon is read from resIds, so a drawable set with changeDrawable(3,
        // ...) survives a theme change. The other three always return to their default selectors.
        getThemePlugin().applyDrawable(seeAnswer, resIds[2]);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void changeDrawable(int tag, int leftDrawable, String text) {
        // tag must be 1 to 4, or the array index goes out of range.
        resIds[tag - 1] = leftDrawable;
        CheckedTextView view = ((CheckedTextView) findViewWithTag(tag));
        getThemePlugin().applyDrawable(view, leftDrawable);
        changeTextInner(view, text);
    }

    public void changeText(int tag, String text) {
        CheckedTextView view = ((CheckedTextView) findViewWithTag(tag));
        changeTextInner(view, text);
    }

    public void changeTextInner(CheckedTextView view, String text) {
        view.setText(text);
    }

    public void changeEnable(int tag, boolean enable) {
        ((CheckedTextView) findViewWithTag(tag)).setEnabled(enable);
        // The container is found by tag plus 4, e.g. tag 3 finds tag 7. Disabling removes its
        // click listener, so taps on it are ignored.
        RelativeLayout layout = (RelativeLayout) findViewWithTag(tag + 4);
        if (enable) {
            layout.setOnClickListener(this);
        } else {
            layout.setOnClickListener(null);
        }
    }


    public boolean isEnable(int tag) {
        return ((CheckedTextView) findViewWithTag(tag)).isEnabled();
    }

    public void changeStatus(int tag, boolean check) {
        ((CheckedTextView) findViewWithTag(tag)).setChecked(check);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is still reported to analytics when no listener is set.
        if (mListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Previous goes to onFirstClick, answer card to onSecondClick, see answer to onThirdClick,
        // and next to onLastClick.
        switch (v.getId()) {
            case R.id.rlyt_answer_card:
                mListener.onSecondClick();
                break;
            case R.id.rlyt_next_question:
                mListener.onLastClick();
                break;
            case R.id.rlyt_previous_question:
                mListener.onFirstClick();
                break;
            case R.id.rlyt_see_answer:
                mListener.onThirdClick();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callbacks are named by button position from left to right: previous, answer card, see
     * answer, next.
     */
    public interface OnItemClickListener {
        void onFirstClick();

        void onSecondClick();

        void onThirdClick();

        void onLastClick();
    }
}
