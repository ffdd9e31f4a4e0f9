/*
 * Builds one option row per topic option in a vertical list and handles both answering and review
 * of a choice question. setData prepares rows for answering: each row is clickable, restores the
 * saved selection, and writes every change back into the shared answer object. setModel with
 * isError true builds non-clickable rows instead, each marked right, half right, wrong or
 * unchecked by comparing the correct letters with the user's letters. Both paths reuse rows in
 * mChildren after the first build, so mChildren's order matches the option indexes. Clicks update
 * answerArray by question type and may auto-advance the ViewPager.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.BaseQuestionActivity;
import com.lorlanex.android.tiku.activity.ExerciseActivity;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPanel extends LinearLayout implements IThemable, View.OnClickListener {

    public static final String TAG = "OptionPanel";
    private ViewPager viewPager;
    private Question.Topic mTopic;
    private List<OptionView> mChildren;
    private LayoutInflater mLayoutInflater;
    /**
     * Zero-based indexes of the selected options. Each index must be below mChildren.size(),
     * because setOptionState looks rows up by these values.
     */
    private List<Integer> answerArray; //答案集合
    /**
     * Shared answer object. onClick writes the current answerArray into it after each change.
     */
    private QuestionWrapper.Answer answer;
    /**
     * Taken from the answer in setData, not from the topic. It selects the click behaviour in
     * onClick.
     */
    private int qtype;
    /**
     * Set only through setModel. It supplies the user's saved letters and is_right for review
     * marking.
     */
    private TopicAnswer mTopicAnswer;
    public OptionPanel(Context context) {
        this(context, null);
    }

    public OptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Maps an option index to a letter by adding 65, so 0 gives "A" and 2 gives "C". It then
     * classifies that letter. When the user has answered, a correct letter is TRUE, except that it
     * becomes HALF_TRUE if is_right is 0 or 1 and the user picked it. A wrong letter is FALSE if
     * picked and UNCHECK otherwise. With no user answer, correct letters are TRUE and the rest
     * UNCHECK. Example: correct "A,C", user ["A"], is_right 0 gives A HALF_TRUE, B UNCHECK, C
     * TRUE. A non-empty answer implies mTopicAnswer is non-null, so reading is_right here is safe.
     */
    private OptionWrapper getAnalysisOptionWrapper(int index, List<String> answer, List<String> answerOptions) { //选项类型问题 如 A,B,C 选择类型
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = mTopic.qtype;
        optionWrapper.index = index;
        String letter = String.valueOf((char) (index + 65));

        if (answer != null && answer.size() != 0) {
            if (answerOptions.contains(letter)) {
                optionWrapper.isRight = OptionView.ISRIGHT_TRUE;
                int is_right = mTopicAnswer.is_right;

                if (is_right == 0 || is_right == 1) {
                    if (answer.contains(letter)) {
                        optionWrapper.isRight = OptionView.ISRIGHT_HALF_TRUE;
                    }
                }
            } else {
                if (answer.contains(letter)) {
                    optionWrapper.isRight = OptionView.ISRIGHT_FALSE;
                } else {
                    optionWrapper.isRight = OptionView.ISRIGHT_UNCHECK;
                }
            }
        } else {
            if (answerOptions.contains(letter)) {
                optionWrapper.isRight = OptionView.ISRIGHT_TRUE;
            } else {
                optionWrapper.isRight = OptionView.ISRIGHT_UNCHECK;
            }

        }

        optionWrapper.option = mTopic.option_list.get(index);
        return optionWrapper;
    }



    private void analysisAnswerAndShow() {
        List<Question.Option> option_list = mTopic.option_list;
        String answer_option = mTopic.answer_option;
        // Correct letters are comma-separated, so "A,C" becomes ["A","C"]. No trimming is done, so
        // letters must match exactly.
        String[] answertemp = answer_option.split(",");
        List<String> answer = mTopicAnswer == null ? null : mTopicAnswer.answer;

        List<String> answerOptions = Arrays.asList(answertemp);
        // Rows are inflated only on the first call. Later calls remark the existing rows, which
        // assumes mChildren holds at least option_list.size() rows.
        if (mChildren.size() == 0) {
            for (int i = 0; i < option_list.size(); i++) {
                OptionView optionView = (OptionView) mLayoutInflater.inflate(R.layout.view_option_view, null);
                OptionWrapper optionWrapper = getAnalysisOptionWrapper(i, answer, answerOptions);
                optionView.setModel(optionWrapper, true);
                // Clearing the listener keeps review rows from changing the selection.
                optionView.setOnClickListener(null);
                mChildren.add(optionView);
                addView(optionView);
            }
        } else {
            for (int i = 0; i < option_list.size(); i++) {
                OptionView optionView = mChildren.get(i);
                OptionWrapper optionWrapper = getAnalysisOptionWrapper(i, answer, answerOptions);
                optionView.setModel(optionWrapper, true);
                optionView.setOnClickListener(null);
            }
        }
    }


    private OptionWrapper getOptionWrapper(int index) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = mTopic.qtype;
        optionWrapper.index = index;
        optionWrapper.isRight = OptionView.ISRIGHT_UNCHECK;

        optionWrapper.option = mTopic.option_list.get(index);

        return optionWrapper;
    }


    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        mChildren = new ArrayList<>();
        applyTheme();
    }

    /**
     * Same reuse rule as review mode. The tag holding the row's index is set only when a row is
     * inflated, and onClick reads it back. addView(optionView, i) keeps view order equal to option
     * order.
     */
    private void initView() {
        int size = mChildren.size();
        if (size == 0) {
            for (int i = 0; i < mTopic.option_list.size(); i++) {
                OptionView optionView = (OptionView) mLayoutInflater.inflate(R.layout.view_option_view, null);

                OptionWrapper optionWrapper = getOptionWrapper(i);
                optionView.setTag(i);
                optionView.setOnClickListener(this);
                optionView.setModel(optionWrapper, false);
                optionView.setChecked(false);
                mChildren.add(optionView);
                addView(optionView, i);
            }
        } else {
            for (int i = 0; i < mTopic.option_list.size(); i++) {
                OptionView optionView = mChildren.get(i);

                OptionWrapper optionWrapper = getOptionWrapper(i);
                optionView.setOnClickListener(this);
                optionView.setModel(optionWrapper, false);


            }
        }

        //API 24 及以上延迟 300ms 再恢复选中状态
        if (Build.VERSION.SDK_INT >= 24) {
            postDelayed(new Runnable() {
                @Override public void run() {
                    setOptionState(true);
                }
            }, 300);
        } else {
            setOptionState(true);
        }
    }

    /**
     * Unchecks every row, then sets each selected index to isChecked. With false this leaves all
     * rows unchecked. With true it restores exactly the rows listed in answerArray.
     */
    private void setOptionState(boolean isChecked) {
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).setChecked(false);
        }
        if (this.answerArray != null && this.answerArray.size() > 0) {
            for (int i = 0; i < this.answerArray.size(); i++) {
                mChildren.get(this.answerArray.get(i)).setChecked(isChecked);
            }
        }
    }

    @Override
    public void applyTheme() {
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
    @SensorsDataInstrumented
    public void onClick(View v) {

        Log.i("OptionPanel", "onClick: OptionPanel");

        // The row's index comes from the tag set in initView, not from the view id.
        v.getId();
        OptionView optionView = (OptionView) v;
        int index = (Integer) optionView.getTag();

        switch (qtype) {
            case 0: //单选
            case 3:  //判断

                // Single-choice and true/false: clicking a row that is already checked changes
                // nothing. Otherwise all rows are cleared and answerArray is reduced to this one
                // index.
                if (!optionView.isChecked()) {
                    setOptionState(false);
                    answerArray.clear();
                    optionView.setChecked(true);
                    answerArray.add(index);
                }
                //设置了显示答案且答错：同"看答案"显示答案与解析，不切题
                if (BaseQuestionActivity.showAnswer && getContext() instanceof ExerciseActivity
                        && !String.valueOf((char) (index + 65)).equals(mTopic.answer_option)) {
                    // Triggered only when the picked letter differs from answer_option as a whole.
                    // For example, index 1 gives "B"; with answer_option "A" that counts as wrong.
                    // The break skips auto-advance but still reaches the final save and tracking
                    // below.
                    ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
                    ((ExerciseActivity) getContext()).onThirdClick();
                    break;
                }
                //单选 判断 题型 选择之后 自动切换到下一题
                if (viewPager != null && BaseQuestionActivity.autoSwitch) {
                    int currentItem = viewPager.getCurrentItem();
                    int next = currentItem + 1;
                    // Advances only while a next page exists; on the last page it stays put.
                    if (next < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(next);
                    }
                }
                break;
            case 1: // 多选
            case 2: //不定向选择
                // Multiple and indefinite choice toggle the clicked row. On uncheck the answer is
                // saved and tracked here, then the method returns early.
                if (optionView.isChecked()) {
                    optionView.setChecked(false);
                    // Integer.valueOf makes this remove by value. A plain int would call
                    // remove(int) and delete by position instead.
                    answerArray.remove(Integer.valueOf(index));
                    ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                optionView.setChecked(true);
                answerArray.add(index);
        }

        // Single-choice and true/false clicks reach here after the switch, and so do multi-choice
        // checks. Each one saves the selection into the answer and then records the click for
        // analytics tracking.
        ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(Question.Topic topic, QuestionWrapper.Answer answer, ViewPager viewPager) {
        // Returns without changing any state if the topic or answer is missing, or the topic has
        // no options.
        if (topic == null || answer == null || topic.option_list.size() == 0) {
            LogUtils.d(TAG, "options or answer is null");
            return;
        }
        this.mTopic = topic;
        this.answer = answer;
        qtype = answer.qtype;
        this.answerArray = ExerciseDataConverter.parseOptionAnswers(answer.optionAnswers);
        this.viewPager = viewPager;
        initView();
    }

    /**
     * Stores the topic, the user answer and the pager before the null check, so a null topic still
     * clears mTopic. Rows are built only when isError is true; otherwise nothing is added. This
     * path never sets answerArray or answer.
     */
    public void setModel(Question.Topic topic, TopicAnswer answer, boolean isError, ViewPager autoPageRunnable) {
        this.mTopic = topic;
        this.mTopicAnswer = answer;
        this.viewPager = autoPageRunnable;

        if (topic == null) {
            return;
        }

        if (isError) {
            analysisAnswerAndShow();
        }

    }


}
