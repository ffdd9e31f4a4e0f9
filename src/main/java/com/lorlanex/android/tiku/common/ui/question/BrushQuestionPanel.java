/*
 * Shows one practice question in a pager page. setModel stores the wrapper through the base class,
 * then picks the statement text, then builds the answer widgets, then binds the statement text to
 * its view. The widgets shown depend on the question's qtype (0–3 choice options, 4 fill-in
 * blanks, 5 and 6 case text) and on isShowAnswer, while multi-topic questions (is_multi == 1) hide
 * the option and answer areas. When answers are revealed for a single-topic question, initAnswer
 * grades the first user answer against the topic's comma-separated answer_option and stores a
 * TopicAnswer in the model's topicAnswers map, which the solution views then read.
 * showAnswerAndSolutionByOut and onBottomShowAnswer rebuild only the answer widgets.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.UserQuestionAnswerStatistics;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 显示单个题目的面板
 */
public class BrushQuestionPanel extends BrushBasePanel {
    public static final String TAG = "QuestionPanel";
    /**
     * Statement text holder, cached on the question and bound to itvStatement by render; it keeps
     * its previous value when the question has no topics.
     */
    private ContentProxy mContentProxy;
    /**
     * 保存用户选择答案的变化
     */
    public BrushOptionPanel.OnBrushQuestionAnswerSelectedListener mOnBrushQuestionAnswerSelectedListener;


    public BrushQuestionPanel(Context context) {
        super(context);
    }

    public BrushQuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushQuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds or reuses the TopicAnswer for this topic, copies the user's answer from the first
     * answer entry according to qtype, and grades it: -1 for no answer, 2 for a match, 0
     * otherwise. Callers must have at least one entry in mModel.answers when answers are shown.
     */
    private void initAnswer(Question.Topic topic) {
        // Nothing is graded while answers are hidden or for multi-topic questions, so topicAnswers
        // may stay null and later readers must check for it.
        if(mModel.isShowAnswer == 0 || mModel.question.is_multi == 1) {
            rlytAnswerAnalysisLayout.setVisibility(View.GONE);
            return;
        }
        rlytAnswerAnalysisLayout.setVisibility(View.VISIBLE);
        TopicAnswer topicAnswer;
        // Created lazily so the containsKey, get and put calls below cannot hit a null map.
        if(mModel.topicAnswers == null) {
            mModel.topicAnswers = new HashMap<>();
        }
        
        // Reusing the stored entry keeps any fields this method does not overwrite, such as
        // answer_str or a cached mContentProxy.
        if (mModel.topicAnswers.containsKey(topic.id)) {
            topicAnswer = mModel.topicAnswers.get(topic.id);
        } else {
            topicAnswer = new TopicAnswer();
        }

        topicAnswer.id = topic.id;
        topicAnswer.question_id = mModel.questionId;
        // The type comes from the first answer entry, not from the question, and only that entry
        // is read.
        int qtype = mModel.answers.get(0).qtype;
        switch (qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                topicAnswer.answer = mModel.answers.get(0).optionAnswers;
                break;
            case 4:
            case 5:
                // Arrays.asList gives a fixed-size list backed by the blankAnswers array.
                topicAnswer.answer = Arrays.asList(mModel.answers.get(0).blankAnswers);
                break;
            // Other types leave answer as it was: the default for a new entry, or the previous
            // value for a reused one.
            default:
                break;
        }
        // Stored before grading; is_right is then set on the same object, so the map entry sees
        // the result.
        mModel.topicAnswers.put(topic.id, topicAnswer);

        if (topicAnswer.answer == null || topicAnswer.answer.size() == 0) {
            topicAnswer.is_right = -1;
        } else {
            // Choices are compared as sets by sorting both sides; blanks (types 4 and 5) are
            // compared position by position. For choices the sort is in place, so the option
            // answer list shared with the answer entry is reordered too.
            boolean ordered = qtype == 4 || qtype == 5;
            if (!ordered) {
                Collections.sort(topicAnswer.answer);
            }
            String[] answer = new String[topicAnswer.answer.size()];
            topicAnswer.answer.toArray(answer);
            // With an empty answer_option, is_right keeps whatever value it had. Splitting on
            // commas drops trailing empty strings, so "A,B," gives [A, B].
            if (!TextUtils.isEmpty(topic.answer_option)) {
                String[] answer_options = topic.answer_option.split("[,]");
                if (!ordered) {
                    Arrays.sort(answer_options);
                }
                // Arrays.equals needs equal length and equal elements in order: user [B, A] sorted
                // to [A, B] against "B,A" sorted to [A, B] gives 2, while blanks [y, x] against
                // "x,y" give 0.
                if (Arrays.equals(answer, answer_options)) {
                    topicAnswer.is_right = 2;
                } else {
                    topicAnswer.is_right = 0;
                }
            }
        }
    }

    /**
     * 显示标题或者其他
     */
    private void initHeaderQuestionIndex() {
        // Does nothing when there are no topics. The header view is always hidden here, but
        // single-topic questions still get their title and index set on it.
        List<Question.Topic> topics = mQuestion.topic_list;
        if (topics != null && topics.size() > 0) {
            headerQuestionIndex.setVisibility(View.GONE);
            // For multi-topic questions the statement is the question's own content.
            if (mQuestion.is_multi != 0) {
                headerQuestionIndex.setVisibility(View.GONE);
                String content = mQuestion.content;
                if(mQuestion.contentProxy == null) {
                    mQuestion.contentProxy = new ContentProxy(content);
                }
                mContentProxy = mQuestion.contentProxy;

            } else {
                String content;
                // Types 5 and 6 prefer the question content and fall back to the first topic's
                // content when it is empty; the other types always use the first topic's content.
                switch (mQuestion.qtype) {
                    case 5:
                    case 6:
                        content = mQuestion.content;
                        if(StringUtils.isEmpty(content)) {
                            content = mQuestion.topic_list.get(0).content;
                        }
                        break;
                    default:
                        content = mQuestion.topic_list.get(0).content;
                        break;
                }
                headerQuestionIndex.setTitle(mQuestion.title);
                headerQuestionIndex.setIndex(mModel.startTopicIndex, mModel.topicTotalCount);
                // The proxy is cached on the question, so the content chosen on the first call is
                // used by every later call.
                if(mQuestion.contentProxy == null) {
                    mQuestion.contentProxy = new ContentProxy(content);
                }
                mContentProxy = mQuestion.contentProxy;
            }
        }
    }

    /**
     * 显示多个选项
     */
    private void initOptions() {
        // The listener is set before the early return so the option panel always holds the current
        // one.
        llytOptionPanel.setOnBrushQuestionAnswerSelectedListener(mOnBrushQuestionAnswerSelectedListener);
        List<Question.Topic> topics = mQuestion.topic_list;
        // With no topics, or for a multi-topic question, every answer widget is hidden and no
        // grading happens.
        if (topics == null || topics.size() == 0 || mQuestion.is_multi == 1) {
            llytBlankPanel.setVisibility(View.GONE);
            llytCaseView.setVisibility(View.GONE);
            llytOptionPanel.setVisibility(View.GONE);
            indexDivider.setVisibility(View.GONE);
            return;
        }
        // Only the first topic is shown and graded.
        Question.Topic topic = topics.get(0);
        llytCaseView.setVisibility(View.GONE);
        // Must run before the widgets are bound, because the show-answer branches read
        // topicAnswers.get(topic.id), which initAnswer fills.
        initAnswer(topic);
        switch(mQuestion.qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                llytBlankPanel.setVisibility(View.GONE);
                // While answering, the option panel is bound to the live answer entry; once
                // answers are revealed it is bound to the graded TopicAnswer.
                if(mModel.isShowAnswer == 0) {
                    llytOptionPanel.setData(topic,
                            mModel.answers.get(0));
                }else {
                    llytOptionPanel.setModel(topic,
                            mModel.topicAnswers.get(topic.id), true);
                }

                break;
            // Fill-in questions get the blank panel. Types 5 and 6 get no input widget here, and
            // the case view stays hidden for every type.
            case 4:
                llytBlankPanel.setData(topic.option_list, mModel);
                break;
            default:
                break;
        }
        // Only qtype 1 shows the confirm button. A tap hides it and tells the listener whether the
        // option panel's current answer type is 2.
        if (mQuestion.qtype == 1) {
            text_ok.setVisibility(View.VISIBLE);
            text_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    text_ok.setVisibility(View.GONE);
                    if (mOnBrushQuestionAnswerSelectedListener != null) {
                        mOnBrushQuestionAnswerSelectedListener.OnBrushQuestionOptionStatus(llytOptionPanel.getCurrentAnswerType() == 2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            text_ok.setVisibility(View.GONE);
        }

        // On reveal, the comment header, comments and solution are shown. The user's own choice is
        // hidden from the choice solution when isShowUserAnswerResult is false.
        if (mModel.isShowAnswer == 1) {
            commentHeader.setVisibility(View.VISIBLE);
            showQuestionComment();
            showAnswerAndSolution(topic);
            if(!mModel.isShowUserAnswerResult) {
                llytSolutionChoiceAnswer.hideUserAnswer();
            }
        } else {
            commentHeader.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses the right-answer and user-answer views by question type. Statistics and analysis are
     * then shown for every type, including unknown ones.
     */
    private void showAnswerAndSolution(Question.Topic topic) {
        rlytAnswerAnalysisLayout.setVisibility(View.VISIBLE);
        switch (mModel.question.qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                // topicAnswers can be null here, and the choice solution view then gets null for
                // the user answer.
                if(mModel.topicAnswers != null) {
                    llytSolutionChoiceAnswer.setModel(topic, mModel.topicAnswers.get(topic.id));
                }else {
                    llytSolutionChoiceAnswer.setModel(topic, null);
                }
                llytShortRightAnswer.setVisibility(View.GONE);
                llytShortUserAnswer.setVisibility(View.GONE);
                break;
            // Fill-in questions show the joined option contents as the right answer and the user's
            // blanks as the user answer.
            case 4:
                //单独处理答案显示的问题
                llytSolutionChoiceAnswer.setVisibility(View.GONE);

                //填空题直接显示
                showBlankRightAnswer(topic);
                if (mModel.topicAnswers != null) {
                    showBlankUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }

                break;
            // Type 5 shows only the user's answer; no right-answer view is filled.
            case 5:
                llytShortRightAnswer.setVisibility(View.GONE);
                llytSolutionChoiceAnswer.setVisibility(View.GONE);
                // 案例直接显示文字，不需要做单选或多选
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }

                break;
            case 6:
                //单独处理答案显示的问题
                llytSolutionChoiceAnswer.setVisibility(View.GONE);

                showCaseRightAnswer(topic);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
        showStatistic(topic);
        showAnalysis(topic);
    }

    /**用户统计*/
    private void showStatistic(Question.Topic topic) {
        // Hidden when there is no statistics map or no entry for this topic id.
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(View.GONE);
            return;
        }
        UserQuestionAnswerStatistics statistics = mModel.statistics.get(topic.id);
        if (statistics == null) {
            llytStatistic.setVisibility(View.GONE);
            return;
        }
        llytStatistic.setTitle("统        计:");
        int answer_amount = statistics.answer_amount;
        String right_answer_percent = statistics.right_answer_percent;
        // For example, answer_amount 12 and right_answer_percent "75%" give "共被作答12次，正确率为75%",
        // with the percent string appended as it is.
        llytStatistic.setText("共被作答" + answer_amount + "次，正确率为" + right_answer_percent);
    }

    /**
     * 解析
     */
    private void showAnalysis(Question.Topic topic) {
        // The analysis panel also gets the question box id currently stored in preferences.
        llytAnalysis.setModel(topic, mModel, (EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext())));
    }

    /**
     * 填空题正确答案
     */
    private void showBlankRightAnswer(Question.Topic topic) {
        // Joins each option's content with ";", so options "a" and "b" give "a;b". The result is
        // cached on topic.answerProxy, which showCaseRightAnswer also fills, so whichever runs
        // first for a topic sets the text.
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < topic.option_list.size(); i++) {
            builder.append(topic.option_list.get(i).content);
            if (i < (topic.option_list.size() - 1)) {
                builder.append(";");
            }
        }
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(builder.toString());
        }
        llytShortRightAnswer.setText(topic.answerProxy);

    }

    /**
     * 填空题用户答案
     */
    private void showBlankUserAnswer(TopicAnswer topicAnswer) {
        // A missing entry hides the user-answer view.
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(View.GONE);
            return;
        }
        // 展示用户答案
        llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        StringBuilder builder = new StringBuilder();
        // The answer list is assumed non-null here. The joined text is built once per TopicAnswer
        // and cached on its mContentProxy, so later calls reuse the first text.
        for (int i = 0; i < topicAnswer.answer.size(); i++) {
            builder.append(topicAnswer.answer.get(i));
            if (i < (topicAnswer.answer.size() - 1)) {
                builder.append(";");
            }
        }
        if (StringUtils.isEmpty(builder.toString())) {
            //用户数据为空，直接使用字符串
            builder.append(getResources().getString(R.string.u_undo_this_question));
        }
        if(topicAnswer.mContentProxy == null) {
            topicAnswer.mContentProxy = new ContentProxy(builder.toString());
        }
        llytShortUserAnswer.setText(topicAnswer.mContentProxy);
    }

    /**
     * 案例题正确答案
     */
    private void showCaseRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(topic.answer_option);
        }
        llytShortRightAnswer.setText(topic.answerProxy);


    }

    /**
     * 案例题用户答案
     */
    private void showCaseUserAnswer(TopicAnswer topicAnswer) {
        // If the answer list is null or empty, answer_str is used instead. If the result is still
        // empty, the "not answered" string is shown. A new proxy is built on each call, with no
        // caching.
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(View.GONE);
            return;
        }
        llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        StringBuilder builder = new StringBuilder();
        if (topicAnswer.answer == null || topicAnswer.answer.size() == 0) {
            //answer为空时使用answer_str
            builder.append(topicAnswer.answer_str);
        } else {
            for (int i = 0; i < topicAnswer.answer.size(); i++) {
                builder.append(topicAnswer.answer.get(i));
                if (i < (topicAnswer.answer.size() - 1)) {
                    builder.append(";");
                }
            }
        }

        if (StringUtils.isEmpty(builder.toString())) {
            //用户数据为空，直接使用字符串
            builder.append(getResources().getString(R.string.u_undo_this_question));
        }
        llytShortUserAnswer.setText(new ContentProxy(builder.toString()));
    }

    /**
     * 刷新界面
     */
    public void render() {
        // Tags the statement view with the question type, then binds the statement text if
        // initHeaderQuestionIndex produced one.
        itvStatement.setTag(ExerciseDataConverter.getQuestionTypeTag(mModel.question.qtype));


        if(mContentProxy != null) {
            mContentProxy.setView(itvStatement);
        }
    }

    /**
     * 刷新显示这两个
     * @param model
     * @param viewPager
     */
    public void setModel(QuestionWrapper model, ViewPager viewPager, BrushOptionPanel.OnBrushQuestionAnswerSelectedListener listener) {
        // The base setModel must run first so mModel and mQuestion are set.
        // initHeaderQuestionIndex must precede render because it sets mContentProxy.
        super.setModel(model, viewPager);
        mOnBrushQuestionAnswerSelectedListener = listener;
        initHeaderQuestionIndex();
        initOptions();
        render();
    }

    /**
     * Forces the reveal state and rebuilds only the answer widgets; the header and statement are
     * left as they are.
     */
    public void showAnswerAndSolutionByOut(){
        mModel.isShowAnswer = 1;
        initOptions();
    }

    @Override
    public void onBottomShowAnswer(long questionId) {
        // Ignores the event when no model is set yet or when it is for a different question.
        if (mModel == null || questionId != mModel.questionId) {
            return;
        }
        initOptions();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Divider and panel backgrounds are applied after the base theme so they take precedence
        // for these views.
        getThemePlugin().applyBackground(indexDivider, R.color.question_divider);
        getThemePlugin().applyBackground(this, R.color.bg_question_panel);

    }

    /**
     * Gives callers the option panel built by the base class.
     */
    public BrushOptionPanel getBrushOptionPanel() {
        return llytOptionPanel;
    }

}
