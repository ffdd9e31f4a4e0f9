/*
 * A panel that renders one topic of a question wrapper: its header index, an input or review panel
 * chosen by topic qtype, and the statement text. setModel stores the wrapper through BasePanel,
 * picks the topic by index, then runs header, options and render in that order. When isShowAnswer
 * is 1, initAnalysis first records the user's answer into mModel.topicAnswers under the topic id.
 * showAnswerAndSolution then reads that entry to fill the correct-answer, user-answer, statistics
 * and analysis views. Built ContentProxy objects are cached on the topic or the TopicAnswer, so
 * each text is built only once. onBottomShowAnswer reruns the option setup when its id matches the
 * wrapper's questionId.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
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

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AnswerPanel extends BasePanel implements Serializable {
    /**
     * Position of the shown topic in both topic_list and mModel.answers; the two lists are indexed
     * alike.
     */
    private int index;
    private Question.Topic topic;

    public AnswerPanel(Context context) {
        super(context);
    }

    public AnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Proxy for the statement text, chosen in render.
     */
    private ContentProxy mContentProxy;
    /**
     * Outer pager passed through to the option panel.
     */
    private ViewPager mVp;

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(indexDivider, R.color.question_divider);
        getThemePlugin().applyBackground(this, R.color.bg_question_panel);
    }

    /**
     * When answers are shown, this reuses the stored TopicAnswer for the topic or creates one. It
     * overwrites id and question_id and copies the user's answer from answers[index]. It then puts
     * the entry back into the map, so the map always holds this topic's entry before initOptions
     * reads it.
     */
    private void initAnalysis(Question.Topic topic) {
        if (mModel.isShowAnswer == 0) {
            rlytAnswerAnalysisLayout.setVisibility(GONE);
        } else {
            if (mModel.topicAnswers == null) {
                mModel.topicAnswers = new HashMap<>();
            }
            rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
            TopicAnswer topicAnswer = null;
            if (mModel.topicAnswers.containsKey(topic.id)) {
                topicAnswer = mModel.topicAnswers.get(topic.id);
            } else {
                topicAnswer = new TopicAnswer();
            }
            topicAnswer.id = topic.id;
            topicAnswer.question_id = mModel.questionId;

            QuestionWrapper.Answer answer = mModel.answers.get(index);
            // Types 0 to 3 take the option answers directly; 4 to 6 wrap the blankAnswers array as
            // a list. Any other type leaves topicAnswer.answer as it already was.
            switch (answer.qtype) {
                case 0:
                case 1:
                case 2:
                case 3:
                    topicAnswer.answer = answer.optionAnswers;
                    break;
                case 4:
                    topicAnswer.answer = Arrays.asList(answer.blankAnswers);
                    break;
                case 5:
                case 6:
                    topicAnswer.answer = Arrays.asList(mModel.answers.get(index).blankAnswers);
                    break;
                default:
                    break;
            }
            mModel.topicAnswers.put(topic.id, topicAnswer);
            showAnswerAndSolution(topic);
        }

    }

    private void initHeaderQuestionIndex() {
        if (mModel.question.is_multi == 0) {
            headerQuestionIndex.setVisibility(GONE);
        } else {
            // With startTopicIndex 3 and index 1, the index text is "3-2", shown together with
            // topicTotalCount.
            headerQuestionIndex.setIndex(mModel.startTopicIndex + "-" + (index + 1), mModel.topicTotalCount);
            headerQuestionIndex.setTitle(mModel.titleName);
        }
    }

    private void initOptions() {
        // No topic means setModel has not picked one, so nothing is built.
        if (this.topic == null) {
            return;
        }

        // Runs first so that topicAnswers already holds this topic's entry when the option panel
        // reads it in review mode.
        initAnalysis(topic);

        switch (topic.qtype) {
            case 1:
            case 0:
            case 2:
            case 3:
                llytBlankPanel.setVisibility(GONE);
                llytCaseView.setVisibility(GONE);
                // While answering, the panel gets the live answer object; in review mode it gets
                // the recorded TopicAnswer and a true flag.
                if (mModel.isShowAnswer == 0) {
                    llytOptionPanel.setData(topic, mModel.answers.get(index), mVp);
                } else {
                    llytOptionPanel.setModel(topic, mModel.topicAnswers.get(topic.id), true, mVp);
                }
                break;
            case 4:
                llytOptionPanel.setVisibility(GONE);
                llytCaseView.setVisibility(GONE);
                // The blank panel is filled the same way whether answers are shown or not.
                llytBlankPanel.setData(topic.option_list, mModel, index);
                break;
            case 5:
            case 6:
                llytOptionPanel.setVisibility(GONE);
                llytBlankPanel.setVisibility(GONE);
                indexDivider.setVisibility(GONE);
                // The case view takes input only while answers are hidden; in review mode it is
                // hidden and disabled.
                if (mModel.isShowAnswer == 0) {
                    llytCaseView.setData(mModel.answers.get(index));
                } else {
                    llytCaseView.setVisibility(GONE);
                    llytCaseView.setEnable(false);
                }
                break;
        }
        if (mModel.isShowAnswer == 1) {
            commentHeader.setVisibility(VISIBLE);
            showQuestionComment();
            showAnswerAndSolution(topic);
            //是否显示用户作答结果
            if (!mModel.isShowUserAnswerResult) {
                // Only the choice answer view hides the user's result here; blank and case user
                // answers check the same flag themselves.
                llytSolutionChoiceAnswer.hideUserAnswer();
            }
        } else {
            commentHeader.setVisibility(GONE);
        }
    }

    private void showAnalysis(Question.Topic topic) {
        llytAnalysis.setModel(topic, mModel, EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext()));
    }

    /**
     * Sets the answer views for the topic's qtype, then always fills statistics and analysis, even
     * for qtypes outside 0 to 6.
     */
    private void showAnswerAndSolution(Question.Topic topic) {
        rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
        switch (topic.qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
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
                if (mModel.topicAnswers != null) {
                    showBlankUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            // Type 5 shows only the user's answer; type 6 also shows answer_option as the correct
            // answer.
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
        StringBuilder rightAnswerBuilder = new StringBuilder();
        // Joins the option contents with ";". For example, contents "a" and "b" give "a;b".
        for (int i = 0; i < topic.option_list.size(); i++) {
            rightAnswerBuilder.append(topic.option_list.get(i).content);
            if (i < topic.option_list.size() - 1) {
                rightAnswerBuilder.append(";");
            }
        }

        // The proxy is built only once per topic, so later changes to option_list do not change
        // the shown text.
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(rightAnswerBuilder.toString());
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    private void showBlankUserAnswer(TopicAnswer topicAnswer) {
        // Hidden when user results are turned off or no answer is recorded for the topic.
        if (!mModel.isShowUserAnswerResult || topicAnswer == null) {
            llytShortUserAnswer.setVisibility(GONE);
            return;
        }
        llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        StringBuilder userAnswerBuilder = new StringBuilder();
        for (int i = 0; i < topicAnswer.answer.size(); i++) {
            userAnswerBuilder.append(topicAnswer.answer.get(i));
            if (i < topicAnswer.answer.size() - 1) {
                userAnswerBuilder.append(";");
            }
        }
        // An empty join, from no entries or only empty strings, shows the u_undo_this_question
        // string instead.
        if (StringUtils.isEmpty(userAnswerBuilder.toString())) {
            userAnswerBuilder.append(getResources().getString(R.string.u_undo_this_question));
        }

        // Once cached on the TopicAnswer, this text is reused on later calls even if answer
        // changes.
        if (topicAnswer.mContentProxy == null) {
            topicAnswer.mContentProxy = new ContentProxy(userAnswerBuilder.toString());
        }
        llytShortUserAnswer.setText(topicAnswer.mContentProxy);
    }

    private void showCaseRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));

        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(topic.answer_option);
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    private void showCaseUserAnswer(TopicAnswer topicAnswer) {
        if (!mModel.isShowUserAnswerResult || topicAnswer == null) {
            llytShortUserAnswer.setVisibility(GONE);
            return;
        }
        llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        // The text is built only when no proxy is cached yet.
        if (topicAnswer.mContentProxy == null) {
            StringBuilder userAnswerBuilder = new StringBuilder();
            // A null or empty answer list falls back to the free-text answer_str.
            if (topicAnswer.answer == null || topicAnswer.answer.size() == 0) {
                userAnswerBuilder.append(topicAnswer.answer_str);
            } else {
                for (int i = 0; i < topicAnswer.answer.size(); i++) {
                    userAnswerBuilder.append(topicAnswer.answer.get(i));
                    if (i < topicAnswer.answer.size() - 1) {
                        userAnswerBuilder.append(";");
                    }
                }
            }

            if (StringUtils.isEmpty(userAnswerBuilder.toString())) {
                userAnswerBuilder.append(getResources().getString(R.string.u_undo_this_question));
            }

            topicAnswer.mContentProxy = new ContentProxy(userAnswerBuilder.toString());
        }
        llytShortUserAnswer.setText(topicAnswer.mContentProxy);
    }

    private void showStatistic(Question.Topic topic) {
        // Hidden when there is no statistics map or no entry for this topic id.
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(GONE);
            return;
        }

        UserQuestionAnswerStatistics statistics = mModel.statistics.get(topic.id);
        if (statistics == null) {
            llytStatistic.setVisibility(GONE);
            return;
        }

        llytStatistic.setTitle("统        计:");
        // For example, answer_amount 120 and right_answer_percent "85%" give "共被作答120次，正确率为85%".
        // The percent is a string appended as it is.
        int answerTotal = statistics.answer_amount;
        String correctPercent = statistics.right_answer_percent;
        StringBuilder builder = new StringBuilder();
        builder.append("共被作答");
        builder.append(answerTotal);
        builder.append("次，正确率为");
        builder.append(correctPercent);

        llytStatistic.setText(builder.toString());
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
    public void onBottomShowAnswer(long id) {
        // Events that arrive before setModel are ignored.
        if (mModel == null) {
            return;
        }
        // Only events for this wrapper's question rebuild the options, and the rebuild uses the
        // current isShowAnswer.
        if (id == mModel.questionId) {
            initOptions();
        }
    }

    public void render() {
        // The statement is hidden only when there is no topic, or for a single question of qtype 5
        // whose own content is empty.
        if (topic != null &&
                (
                        mModel.question.is_multi != 0 ||
                                mModel.question.qtype != 5 ||
                                !StringUtils.isEmpty(mModel.question.content)
                )
        ) {
            String statement = topic.content;
            // A new proxy built here is not stored back on the topic, so the next render builds
            // another one.
            if (topic.contentProxy == null) {
                mContentProxy = new ContentProxy(statement);
            } else {
                mContentProxy = topic.contentProxy;
            }

            // The type tag is set before the proxy binds its content to the view.
            itvStatement.setTag(ExerciseDataConverter.getQuestionTypeTag(topic.qtype));
            mContentProxy.setView(itvStatement);
        } else {
            itvStatement.setVisibility(GONE);
        }
    }

    /**
     * The order matters: index and topic must be set before the three init calls, which read them.
     * index must lie within topic_list.
     */
    public void setModel(
            QuestionWrapper questionWrapper,
            int index,
            ViewPager viewPager
    ) {
        super.setModel(questionWrapper, viewPager);
        this.mVp = viewPager;
        this.index = index;
        this.topic = mQuestion.topic_list.get(index);

        initHeaderQuestionIndex();
        initOptions();
        render();
    }
}
