/*
 * Renders one question inside a ViewPager page: its statement, header counter, choice or blank
 * options and, when answers are shown, the graded answer, statistics and analysis. setModel drives
 * it: after the base class stores the model, it keeps the ViewPager, builds the header and
 * statement proxy, builds the options, then binds the statement view. Grading happens in
 * initAnswer, which writes a TopicAnswer with an is_right code into mModel.topicAnswers keyed by
 * topic id; the option panel and answer views then read that map. Most content proxies are cached
 * on the question, topic or answer objects and reused on re-render.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 题目内容面板
 */
public class QuestionPanel extends BasePanel {

    public static final String TAG = "QuestionPanel";
    /**
     * Set in setModel; onBottomShowAnswer treats null as not yet bound and does nothing.
     */
    private ViewPager mVp;
    /**
     * Statement proxy taken from mQuestion.contentProxy; it keeps its previous value when the
     * question has no topics, and render skips binding while it is null.
     */
    private ContentProxy mContentProxy;

    public QuestionPanel(Context context) {
        super(context);
    }

    public QuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAnswer(Question.Topic topic) {
        // Grading runs only when answers are shown for a single-topic question; otherwise the
        // analysis block is hidden and topicAnswers is left untouched.
        if (mModel.isShowAnswer == 0 || mModel.question.is_multi == 1) {
            rlytAnswerAnalysisLayout.setVisibility(GONE);
        } else {
            rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
            TopicAnswer answer;
            if (mModel.topicAnswers == null) {
                mModel.topicAnswers = new HashMap<>();
            }
            // Reuses an existing entry so fields set earlier, such as mContentProxy, survive a
            // re-render; id and question_id are overwritten every time.
            if (mModel.topicAnswers.containsKey(topic.id)) {
                answer = mModel.topicAnswers.get(topic.id);
            } else {
                answer = new TopicAnswer();
            }
            answer.id = topic.id;
            answer.question_id = mModel.questionId;
            // Requires mModel.answers to have at least one entry; only the first is used.
            QuestionWrapper.Answer answerFromModel = mModel.answers.get(0);
            switch (answerFromModel.qtype) {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Assigns the same list object, so the sort below also reorders
                    // answerFromModel.optionAnswers.
                    answer.answer = answerFromModel.optionAnswers;
                    break;
                case 4:
                case 5:
                    // Fixed-size list backed by blankAnswers; any other qtype leaves answer.answer
                    // as it was.
                    answer.answer = Arrays.asList(answerFromModel.blankAnswers);
                    break;
            }
            mModel.topicAnswers.put(topic.id, answer);

            // 选择题排序后与正确答案比较，填空题按空位顺序比较
            boolean isChoice = answerFromModel.qtype <= 3;
            if (answer.answer != null && answer.answer.size() != 0) {
                if (isChoice) {
                    // Compares as equal whenever either string is empty, so only non-empty options
                    // are ordered against each other.
                    Collections.sort(answer.answer, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            if (!TextUtils.isEmpty(o1) && !TextUtils.isEmpty(o2)) {
                                return o1.compareTo(o2);
                            }
                            return 0;
                        }
                    });
                }
                String[] mOptions = new String[answer.answer.size()];
                answer.answer.toArray(mOptions);
                // With no stored correct answer, is_right keeps whatever value the entry already
                // had.
                if (!TextUtils.isEmpty(topic.answer_option)) {
                    // The correct answer is comma-separated. For a choice, user ["C","A"] sorts to
                    // ["A","C"], and "C,A" splits and sorts to ["A","C"], giving 2; a blank answer
                    // ["y","x"] against "x,y" is not sorted and gives 0.
                    String[] mAnswerOptions = topic.answer_option.split("[,]");
                    if (isChoice) {
                        Arrays.sort(mAnswerOptions);
                    }
                    // 答案是否正确 0错误 1部分正确 2正确
                    if (Arrays.equals(mOptions, mAnswerOptions)) {
                        answer.is_right = 2;
                    } else {
                        answer.is_right = 0;
                    }
                }
            } else {
                // No user answer marks the topic with -1, the same code QuestionIndex treats as
                // unanswered.
                answer.is_right = -1;
            }
        }
    }

    private void initHeaderQuestionIndex() {
        // Without topics the header is left unchanged and mContentProxy is not reset.
        if (mQuestion.topic_list == null || mQuestion.topic_list.size() <= 0) {
            return;
        }
        if (mQuestion.is_multi == 0) {
            String content;
            // Types 5 and 6 prefer the question's own text and fall back to the first topic; other
            // types use the first topic's content.
            if (mQuestion.qtype == 5
                    || mQuestion.qtype == 6) {
                content = mQuestion.content;
                if (StringUtils.isEmpty(content)) {
                    content = mQuestion.topic_list.get(0).content;
                }
            } else {
                content = mQuestion.topic_list.get(0).content;
            }
            headerQuestionIndex.setTitle(mQuestion.title);
            // The header counter uses the model's start index and total, not the size of the topic
            // list.
            headerQuestionIndex.setIndex(mModel.startTopicIndex, mModel.topicTotalCount);

            // The proxy is created once per Question object and reused on later setModel calls, so
            // content changes after the first build are not picked up.
            if (mQuestion.contentProxy == null) {
                mQuestion.contentProxy = new ContentProxy(content);
            }
            mContentProxy = mQuestion.contentProxy;
        } else {
            // Multi-topic questions hide the header and show the question's own content.
            headerQuestionIndex.setVisibility(GONE);
            String content = mQuestion.content;
            if (mQuestion.contentProxy == null) {
                mQuestion.contentProxy = new ContentProxy(content);
            }
            mContentProxy = mQuestion.contentProxy;
        }

    }

    private void initOptions() {
        List<Question.Topic> topicList = mQuestion.topic_list;
        // Empty or multi-topic questions hide every option, answer-header and divider view and
        // skip grading.
        if (topicList == null || topicList.size() == 0 || mQuestion.is_multi == 1) {
            llytBlankPanel.setVisibility(GONE);
            llytCaseView.setVisibility(GONE);
            llytOptionPanel.setVisibility(GONE);
            indexDivider.setVisibility(GONE);
            commentHeader.setVisibility(GONE);
            return;
        }

        Question.Topic topic = topicList.get(0);
        llytCaseView.setVisibility(GONE);
        // Grading must run before the switch, because the answer-shown path reads
        // mModel.topicAnswers for this topic.
        initAnswer(topic);
        // Types 5 and 6 match no case here, so this switch hides neither the option panel nor the
        // blank panel for them.
        switch (mQuestion.qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                llytBlankPanel.setVisibility(GONE);
                // Before answers are shown the panel gets the raw first answer; afterwards it gets
                // the graded TopicAnswer built by initAnswer.
                if (mModel.isShowAnswer == 0) {
                    llytOptionPanel.setData(topic, mModel.answers.get(0), mVp);
                } else {
                    llytOptionPanel.setModel(topic, mModel.topicAnswers.get(topic.id), true, mVp);
                }
                break;
            case 4:
                llytOptionPanel.setVisibility(GONE);
                llytBlankPanel.setData(topic.option_list, mModel);
                break;
        }

        // Only the value 1 opens the answer section; the user-answer row inside it is hidden again
        // when isShowUserAnswerResult is false.
        if (mModel.isShowAnswer == 1) {
            commentHeader.setVisibility(VISIBLE);
            showQuestionComment();
            showAnswerAndSolution(topic);
            if (!mModel.isShowUserAnswerResult) {
                llytSolutionChoiceAnswer.hideUserAnswer();
            }
        } else {
            commentHeader.setVisibility(GONE);
        }

    }

    private void showAnalysis(Question.Topic topic) {
        llytAnalysis.setModel(topic, mModel, EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext()));
    }

    private void showAnswerAndSolution(Question.Topic topic) {
        rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
        // Each type hides the views it does not use; statistics and analysis are shown after the
        // switch whatever the type.
        switch (mModel.question.qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                // 设置选择题答案解析
                if (mModel.topicAnswers != null) {
                    llytSolutionChoiceAnswer.setModel(topic, mModel.topicAnswers.get(topic.id));
                } else {
                    llytSolutionChoiceAnswer.setModel(topic, null);
                }

                llytShortRightAnswer.setVisibility(GONE);
                llytShortUserAnswer.setVisibility(GONE);
                break;
            case 4:
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showBlankRightAnswer(topic);
                // A null map hides only the user-answer row; the right answer is still shown.
                if (mModel.topicAnswers != null) {
                    showBlankUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            // Type 5 shows no right-answer row, only the user's answer.
            case 5:
                llytShortRightAnswer.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case 6:
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showCaseRightAnswer(topic);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
        }
        showStatistic(topic);
        showAnalysis(topic);
    }

    private void showBlankRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder sb = new StringBuilder();
        // Joins the blank contents with ";" and no separator after the last, so "3" and "5" become
        // "3;5".
        for (int i = 0; i < topic.option_list.size(); i++) {
            sb.append(topic.option_list.get(i).content);
            if (i < topic.option_list.size() - 1) {
                sb.append(";");
            }
        }
        // Cached on the topic and shared with showCaseRightAnswer, so whichever method builds it
        // first decides the text for that topic.
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(sb.toString());
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    private void showBlankUserAnswer(TopicAnswer topicAnswer) {
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < topicAnswer.answer.size(); i++) {
                sb.append(topicAnswer.answer.get(i));
                if (i < topicAnswer.answer.size() - 1) {
                    sb.append(";");
                }
            }
            // An empty list, or a single empty entry, shows the not-answered text instead; two
            // empty entries give ";" and do not.
            if (StringUtils.isEmpty(sb.toString())) {
                sb.append(getResources().getString(R.string.u_undo_this_question));
            }
            // Built once per TopicAnswer, and initAnswer reuses the entry, so later answer changes
            // keep the first text.
            if (topicAnswer.mContentProxy == null) {
                topicAnswer.mContentProxy = new ContentProxy(sb.toString());
            }
            llytShortUserAnswer.setText(topicAnswer.mContentProxy);
        }
    }

    private void showCaseRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(topic.answer_option);
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    private void showCaseUserAnswer(TopicAnswer topicAnswer) {
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            StringBuilder sb = new StringBuilder();
            // Falls back to the free-text answer_str when there is no list answer.
            if (topicAnswer.answer == null || topicAnswer.answer.size() == 0) {
                sb.append(topicAnswer.answer_str);
            } else {
                for (int i = 0; i < topicAnswer.answer.size(); i++) {
                    sb.append(topicAnswer.answer.get(i));
                    if (i < topicAnswer.answer.size() - 1) {
                        sb.append(";");
                    }
                }
            }
            if (StringUtils.isEmpty(sb.toString())) {
                sb.append(getResources().getString(R.string.u_undo_this_question));
            }
            // Unlike the blank case, this proxy is rebuilt on every call.
            llytShortUserAnswer.setText(new ContentProxy(sb.toString()));
        }
    }

    private void showStatistic(Question.Topic topic) {
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(GONE);
            return;
        }
        // Statistics are kept per topic; a missing entry hides the row, just as a missing map
        // does.
        UserQuestionAnswerStatistics statistic = mModel.statistics.get(topic.id);
        if (statistic == null) {
            llytStatistic.setVisibility(GONE);
            return;
        }
        llytStatistic.setTitle("统        计:");

        // 总作答次数
        int totalNum = statistic.answer_amount;
        String percent = statistic.right_answer_percent;
        StringBuilder stringBuilder = new StringBuilder();
        // The percent is appended as stored; with 120 answers and "85%" the text reads
        // 共被作答120次，正确率为85%.
        stringBuilder.append("共被作答").append(totalNum).append("次，正确率为").append(percent);
        llytStatistic.setText(stringBuilder.toString());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(indexDivider, R.color.question_divider);
        getThemePlugin().applyBackground(this, R.color.bg_question_panel);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void onBottomShowAnswer(long id) {
        // Ignores events for other questions and calls made before setModel has set the ViewPager;
        // a match rebuilds the options, re-grading and opening the answer section if isShowAnswer
        // is now 1.
        if (!(mModel != null && id == mModel.questionId && mVp != null)) {
            return;
        }
        initOptions();
    }

    public void render() {
        // Tags the statement view with a label derived from the question type, then lets the
        // cached proxy fill that view.
        itvStatement.setTag(ExerciseDataConverter.getQuestionTypeTag(mModel.question.qtype));
        if (mContentProxy != null) {
            mContentProxy.setView(itvStatement);
        }
    }

    @Override
    public void setModel(QuestionWrapper model, ViewPager viewPager) {
        super.setModel(model, viewPager);
        mVp = viewPager;
        // Order matters: this step sets the mContentProxy that render binds two lines later.
        initHeaderQuestionIndex();
        initOptions();
        render();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
