/*
 * Renders one question's options as a vertical stack of inflated option views, in two modes. In
 * answering mode (setData), clicks toggle options and the chosen zero-based indices in answerArray
 * are written back into the Answer after each click. In analysis mode (setModel with
 * showAnalysis), each option is marked from the right-answer letters and the user's saved letters,
 * and clicks are switched off. Positions map to letters by adding 65, so 0 is "A". Both entry
 * points empty mChildren and remove all views before rebuilding, so mChildren and the child views
 * stay in the same order.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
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
import java.util.Collections;
import java.util.List;

public class BrushOptionPanel extends OptionPanel implements IThemable, View.OnClickListener {

    public static final String TAG = "OptionPanel";
    private LayoutInflater mLayoutInflater;
    private Question.Topic topic;
    private TopicAnswer topicAnswer;
    /**
     * Option views in display order; list position i is the option index and the letter (char) (i
     * + 65).
     */
    private List<OptionView> mChildren;
    /**
     * Selected option indices, parsed in setData and then changed by onClick; it stays null until
     * setData has run past its early return.
     */
    private List<Integer> answerArray;
    private List<String> brushAnswerArray = new ArrayList<>();
    private QuestionWrapper.Answer answer;
    /**
     * Taken from the answer, not the topic, and chooses how onClick behaves: 1 or 2 toggle freely,
     * 0 or 3 keep a single pick.
     */
    private int qtype;
    private OnBrushQuestionAnswerSelectedListener mOnBrushQuestionAnswerSelectedListener;

    /**
     * Told true when a single-choice pick equals the topic's whole answer_option string, otherwise
     * false.
     */
    public interface OnBrushQuestionAnswerSelectedListener {
        void OnBrushQuestionOptionStatus(boolean flag);
    }

    public void setOnBrushQuestionAnswerSelectedListener(BrushOptionPanel.OnBrushQuestionAnswerSelectedListener mOnBrushQuestionAnswerSelectedListener) {
        this.mOnBrushQuestionAnswerSelectedListener = mOnBrushQuestionAnswerSelectedListener;
    }

    public BrushOptionPanel(Context context) {
        this(context, null);
    }

    public BrushOptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushOptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        mChildren = new ArrayList<>();
        applyTheme();
    }

    public void setData(Question.Topic topic, QuestionWrapper.Answer answer) {
        // With a missing topic or answer, or no options, nothing is rebuilt and the previous views
        // and state are kept.
        if (topic == null || answer == null || topic.option_list.size() == 0) {
            LogUtils.d(TAG, "options or answer is null");
            return;
        }

        // Emptying mChildren here means initView always takes its inflating branch for setData.
        if (mChildren != null) {
            mChildren.clear();
        }
        this.topic = topic;
        this.answer = answer;
        qtype = answer.qtype;
        answerArray = ExerciseDataConverter.parseOptionAnswers(answer.optionAnswers);
        removeAllViews();
        initView();
    }


    // 第一次显示Question进来的方法,会回显用户上次答案
    private void initView() {
        if (mChildren.size() == 0) {
            for (int i = 0; i < topic.option_list.size(); i++) {
                // Inflated with no parent and tagged with its index, which onClick reads back to
                // know which option was hit.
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
            for (int i = 0; i < topic.option_list.size(); i++) {
                OptionView optionView = mChildren.get(i);
                OptionWrapper optionWrapper = getOptionWrapper(i);
                optionView.setOnClickListener(this);
                optionView.setModel(optionWrapper, false);
            }
        }
        // On API 24 and later the saved selection is restored 300 ms later on the UI thread; on
        // older versions it is restored immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载用户已保存的答案状态
                    setOptionState(true);
                }
            }, 300);
        } else {
            setOptionState(true);
        }
    }

    /**
     * @param visible 显示他之前的作答
     */
    private void setOptionState(boolean visible) {
        // Clears every option first, then checks each saved index only when visible is true, so
        // setOptionState(false) just clears the panel. With answerArray [0, 2], the first and
        // third options end up checked; every saved index must be below mChildren.size().
        int i = 0;
        for (; i < mChildren.size(); i++) {
            mChildren.get(i).setChecked(false);
        }
        if (answerArray != null && answerArray.size() > 0) {
            for (i = 0; i < answerArray.size(); i++) {
                OptionView optionView = mChildren.get(answerArray.get(i));
                optionView.setChecked(visible);
            }
        }

    }


    /**
     * In answering mode every option gets isRight -1, so no option is marked before the user
     * answers.
     */
    private OptionWrapper getOptionWrapper(int index) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = topic.qtype;
        optionWrapper.index = index;
        optionWrapper.isRight = -1;
        optionWrapper.option = topic.option_list.get(index);
        return optionWrapper;
    }


    /**
     * Always clears the panel first, so a null topic or showAnalysis false leaves it empty.
     */
    public void setModel(Question.Topic topic, TopicAnswer answer, boolean showAnalysis) {
        if (mChildren != null) {
            mChildren.clear();
        }
        removeAllViews();
        this.topic = topic;
        this.topicAnswer = answer;
        if (topic == null) {
            return;
        }
        if (showAnalysis) {
            analysisAnswerAndShow();
        }
    }


    private void analysisAnswerAndShow() {
        List<Question.Option> options = topic.option_list;
        // answer_option holds comma-separated letters, for example "A,C" gives ["A", "C"].
        String[] rightArray = topic.answer_option.split(",");
        List<String> answerArray = topicAnswer == null ? null : topicAnswer.answer;
        List<String> rightAnswer = Arrays.asList(rightArray);
        if (mChildren.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                OptionView optionView = (OptionView) mLayoutInflater.inflate(R.layout.view_option_view, null);
                OptionWrapper optionWrapper = getAnalysisOptionWrapper(i, answerArray, rightAnswer);
                optionView.setModel(optionWrapper, true);
                optionView.setOnClickListener(null);
                mChildren.add(optionView);
                addView(optionView);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                OptionView optionView = mChildren.get(i);
                OptionWrapper optionWrapper = getAnalysisOptionWrapper(i, answerArray, rightAnswer);
                optionView.setModel(optionWrapper, true);
                optionView.setOnClickListener(null);
            }
        }
    }


    /**
     * 获取答案解析选项的状态
     *
     * @param index             下标
     * @param userAnswerArray   用户的答案
     * @param rightAnswerArray  正确答案
     * @return  OptionWrapper
     */
    private OptionWrapper getAnalysisOptionWrapper(int index, List<String> userAnswerArray, List<String> rightAnswerArray) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = topic.qtype;
        optionWrapper.index = index;

        // Turns the index into its letter: 0 gives "A", 2 gives "C".
        String current = String.valueOf((char) (index + 65));
        // Worked case: right "A,C" and no user answer gives A 2, B -1, C 2. With user answers [A,
        // B] and is_right 0 or 1, A gets 1, B gets 0, C gets 2 and D gets -1. For any other
        // is_right, a right option stays 2 even if the user picked it.
        if (userAnswerArray == null || userAnswerArray.size() == 0) {
            if (rightAnswerArray.contains(current)) {
                optionWrapper.isRight = 2;
            } else {
                optionWrapper.isRight = -1;
            }
        } else {
            if (rightAnswerArray.contains(current)) {
                optionWrapper.isRight = 2;
                if (topicAnswer.is_right == 0 || topicAnswer.is_right == 1) {
                    if (userAnswerArray.contains(current)){
                        optionWrapper.isRight = 1;
                    }
                }
            }else if (userAnswerArray.contains(current)){
                optionWrapper.isRight = 0;
            }else {
                optionWrapper.isRight = -1;
            }
        }

        optionWrapper.option = topic.option_list.get(index);
        return optionWrapper;
    }

    /**
     * Returns 2 only when the selected letters match the right letters as sets of sorted strings,
     * otherwise -1. For example, indices [2, 0] become ["C", "A"] and sort to [A, C], which
     * matches "C,A" sorted. It needs topic and answerArray set through setData.
     */
    public  int getCurrentAnswerType() {
        int number = -1;
        String[] rightArray = topic.answer_option.split(",");
        //将 int 转化为String 类型
        List<String> answerArray = convertIntArrayToStringArray();
        List<String> rightAnswer = Arrays.asList(rightArray);
        if (answerArray != null && answerArray.size() != 0) {
            // Sorting both sides makes the result independent of click order. The list from
            // Arrays.asList can be sorted in place even though it cannot grow.
            Collections.sort(answerArray);
            Collections.sort(rightAnswer);
            if (rightAnswer.toString().equals(answerArray.toString())) {
                number = 2;
            }
        }
        return number;
    }


    /**
     * int 类型数组转化为String类型数组
     */
    private List<String> convertIntArrayToStringArray(){
        // Builds a new list, so sorting it in getCurrentAnswerType leaves answerArray in click
        // order.
        List<String> answerListStr = new ArrayList();
        for (int i = 0; i < answerArray.size(); i++) {
            answerListStr.add(String.valueOf((char)(answerArray.get(i) + 65)));
        }
        return answerListStr;
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }


    @Override
    public ThemePlugin getThemePlugin() {
        ThemePlugin plugin = ThemePlugin.getInstance();
        return plugin;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Log.i(TAG, "onClick: OptionPanel");
        int id = v.getId();
        OptionView optionView = (OptionView) v;
        // The tag set in initView gives the zero-based option index.
        int index = (Integer) optionView.getTag();

        // 多选
        if (qtype == 1 || qtype == 2) {
            if (optionView.isChecked()) {
                optionView.setChecked(false);
                // The cast to Integer makes remove drop the value index rather than the element at
                // that position. With answerArray [3, 1] and index 1, this leaves [3].
                answerArray.remove((Integer) index);
                // Each toggle writes the whole current selection back into the answer at once.
                ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                optionView.setChecked(true);
                answerArray.add(index);
                ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        // 单选
        } else if (qtype == 0 || qtype == 3) {
            // Clicking the option that is already checked keeps it. Clicking another one clears
            // every option and the list, then keeps only this index.
            if (!optionView.isChecked()) {
                setOptionState(false);
                answerArray.clear();
                optionView.setChecked(true);
                answerArray.add(index);
            }
            // With a listener, the answer is saved and the pick is reported here. Without one,
            // control falls through to the shared save below.
            if (mOnBrushQuestionAnswerSelectedListener != null) {
                ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
                // Passes the letter's character code, for example index 1 gives 66, which is "B".
                OnBrushQuestionAnswerSelectedListener(index + 65);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        // Reached for single choice without a listener and for any qtype outside 0 to 3. In that
        // last case the selection is saved unchanged.
        ExerciseDataConverter.fillOptionAnswers(answer, answerArray);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void OnBrushQuestionAnswerSelectedListener(int index) {
        // The answer letter is compared with the full answer_option string, so the result is true
        // only when that string is exactly this one letter.
        String answers = String.valueOf((char) index);
        String temp = topic.answer_option;

        if (temp.equals(answers)) {
           mOnBrushQuestionAnswerSelectedListener.OnBrushQuestionOptionStatus(true);
        } else {
            mOnBrushQuestionAnswerSelectedListener.OnBrushQuestionOptionStatus(false);
        }
    }

    /**
     * @return 选择题的答案
     */
    public String getUserSelectAnswerOption() {
        // Joins the stored option answers with commas, for example ["A", "C"] gives "A,C". It
        // returns null when there is no answer or the list is null or empty.
        if (answer != null && (answer.optionAnswers != null && answer.optionAnswers.size() > 0)) {
            List<String> datas = this.answer.optionAnswers;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < datas.size(); i++) {
                builder.append(datas.get(i));
                if (i < datas.size() - 1) {
                    builder.append(",");
                }
            }
            return builder.toString();
        } else {
            return null;
        }
    }
    
}
