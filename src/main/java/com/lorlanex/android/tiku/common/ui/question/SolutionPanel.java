/*
 * Renders one topic of a question for review: the statement, choice or blank panels, the right
 * answer and the user's answer, answer statistics and the analysis, below a comment section.
 * setModel stores the wrapper, topic index, mode, expand flag and box id, then initQuestion picks
 * between showing only the shared stem and showQuestionContent. showQuestionContent renders either
 * the bare question or the full answer-and-solution layout, and the expand button switches between
 * those two later. Each ContentProxy built here is cached on the wrapper, topic or answer object,
 * so later renders reuse it instead of rebuilding text.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.UserQuestionAnswerStatistics;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class SolutionPanel extends QuestionCommentPanel implements IThemable {

    /**
     * ButterKnife.bind in init fills the annotated views below, so they are null until then.
     */
    @BindView(R.id.index_solution)
    QuestionIndex indexSolution;
    @BindView(R.id.itv_statement)
    ImageTextView itvStatement;
    @BindView(R.id.llyt_solution_choice_panel)
    SolutionChoicePanel llytSolutionChoicePanel;
    @BindView(R.id.llyt_solution_blank_panel)
    SolutionBlankPanel llytSolutionBlankPanel;
    @BindView(R.id.llyt_solution_choice_answer)
    SolutionChoiceAnswerView llytSolutionChoiceAnswer;
    @BindView(R.id.llyt_short_right_answer)
    SolutionShortAnswerTextView llytShortRightAnswer;
    @BindView(R.id.llyt_short_user_answer)
    SolutionShortAnswerTextView llytShortUserAnswer;
    @BindView(R.id.llyt_statistic)
    SolutionParagraphTextView llytStatistic;
    @BindView(R.id.llyt_Analysis)
    SolutionAnalysisLayout llytAnalysis;
    @BindView(R.id.rlyt_answer_analysis_layout)
    LinearLayout rlytAnswerAnalysisLayout;
    @BindView(R.id.index_divider)
    View indexDivider;
    @BindView(R.id.btn_expand)
    CheckedTextView btnExpand;
    @BindView(R.id.display_list_rectify)
    TextView tvRectify;
    @BindView(R.id.share_to_friend)
    TextView tvShareToFriend;
    @BindView(R.id.divider_statistic)
    View divider_statistic;
    @BindView(R.id.divider_answer)
    View divider_answer;

    /**
     * Holds the whole question; topics has one entry per sub-question, and mIndex picks the one
     * this panel renders.
     */
    private SolutionWrapper mModel;
    private int mIndex;
    /**
     * Compared against MODE_TOP and MODE_BOTTOM; any other value makes initQuestion render
     * nothing.
     */
    private int mMode;
    /**
     * When true, the expand button is shown and wired, and together with a false showSolution the
     * panel opens on the bare question.
     */
    private boolean mShowExpand;

    //是否显示全解析
    private boolean showSolution = true;

    /**
     * Used only by showAnalysis, which passes it to the analysis layout.
     */
    private String mBoxId;
    /**
     * Proxy currently attached to itvStatement. In bottom mode it comes from the topic, otherwise
     * from the wrapper.
     */
    private ContentProxy mContentProxy;

    /**
     * May be null; the click handlers then only run the tracking call.
     */
    private IQuestionEventListener mQuestionEventListener;

    /**
     * In top mode, a compound question or a qtype 5 or 6 question with non-empty content shows
     * only the shared stem. In bottom mode the selected topic is always rendered in full.
     */
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;

    public SolutionPanel(Context context) {
        super(context);
        init(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ButterKnife.bind must run first because applyTheme and both click listeners use the bound
     * views. The listeners read mModel and mQuestionEventListener when clicked, so values set
     * later by setModel and setQuestionEventListener are the ones used.
     */
    private void init(Context context) {
        ButterKnife.bind(this);
        applyTheme();
        tvRectify.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mQuestionEventListener != null) {
                    mQuestionEventListener.onDisplayListRectifyClick(mModel.qId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvShareToFriend.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mQuestionEventListener != null) {
                    mQuestionEventListener.onShareToFriendClick(mModel.qId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected int getHeadViewLayoutId() {
        return R.layout.view_solution_panel;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Each view is themed through the shared ThemePlugin instance by colour resource id.
        getThemePlugin().applyBackground(this, R.color.bg_question_panel);
        getThemePlugin().applyBackground(indexDivider, R.color.question_divider);
        getThemePlugin().applyTextColor(btnExpand, R.color.question_paragraph_title_color);
        getThemePlugin().applyBackground(divider_statistic, R.color.common_bg_color);
        getThemePlugin().applyBackground(divider_answer, R.color.common_bg_color);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Sets the header status, title and numbering for the selected topic. The status comes from
     * the answer stored under the topic id, or -1 when there is none. For qtype 4, an empty answer
     * list, or strings that total zero characters, also force -1; for example ["", ""] sums to 0
     * and gives -1, while ["a", ""] keeps the stored value. That forced -1 is written into the
     * stored TopicAnswer itself.
     */
    private void initHeaderIndex() {
        Question.Topic topicWrap = mModel.topics.get(mIndex);
        TopicAnswer topicAnswer = null;
        if (mModel.topicAnswers != null && mModel.topicAnswers.size() != 0 && mModel.topicAnswers.get(topicWrap.id) != null) {
            topicAnswer = mModel.topicAnswers.get(topicWrap.id);
        } else {
            // A fresh TopicAnswer with is_right -1 covers the missing case and is not put back
            // into the map.
            topicAnswer = new TopicAnswer();
            topicAnswer.is_right = -1;
        }
        if (topicAnswer != null) {
            //填空题未作答时状态置为-1
            if (topicWrap.qtype == 4) {
                if (topicAnswer.answer == null || topicAnswer.answer.size() == 0) {
                    topicAnswer.is_right = -1;
                } else {
                    int count = 0;
                    for (String answerStr : topicAnswer.answer) {
                        count += answerStr.length();
                    }
                    if (count == 0) {
                        topicAnswer.is_right = -1;
                    }
                }
            }
            indexSolution.setStatus(topicAnswer.is_right);
        }
        indexSolution.setIsExercise(false);
        indexSolution.setTitle(mModel.title);
        //复合题处理
        if (mModel.is_multi == 1) {
            indexSolution.setIndex(mModel.index + "-" + (mIndex + 1), mModel.total);
        } else {
            indexSolution.setIndex(mModel.index, mModel.total);
        }
    }

    /**
     * Picks the stem-only layout or the full topic layout. Which topic is shown depends on mModel
     * and mIndex, so setModel must have stored them first.
     */
    private void initQuestion() {
        Question.Topic topicWrap = mModel.topics.get(mIndex);
        // Re-read from the model on every render; the expand button never changes it.
        showSolution = mModel.showSolution;

        if (mMode == MODE_TOP) {
            // The stem path hides every topic-level view and the comment header, and shows only
            // mModel.content through the wrapper-level proxy.
            if (mModel.is_multi == 1 || ((mModel.qtype == 6 ||
                    mModel.qtype == 5) && !StringUtils.isEmpty(mModel.content))) {
                //题干渲染
                indexSolution.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionBlankPanel.setVisibility(GONE);
                btnExpand.setVisibility(GONE);
                rlytAnswerAnalysisLayout.setVisibility(GONE);
                commentHeader.setVisibility(GONE);
                showStatement(mModel.content);
            } else {
                showQuestionContent(topicWrap);
                commentHeader.setVisibility(VISIBLE);
            }
        } else if (mMode == MODE_BOTTOM) {
            showQuestionContent(topicWrap);
            commentHeader.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores all arguments before the guard, so getQuestionId still reports the new model's id
     * when rendering is skipped. A null model, or one with no topics, leaves the views as they
     * were.
     */
    public void setModel(SolutionWrapper model, int index, int mode, boolean showExpand, String boxId) {
        mModel = model;
        mIndex = index;
        mMode = mode;
        mShowExpand = showExpand;
        mBoxId = boxId;

        if (mModel == null || mModel.topics == null || mModel.topics.size() == 0) {
            return;
        }

        // This only ever shows the button; the stem path in initQuestion is what hides it.
        if (mShowExpand) {
            btnExpand.setVisibility(VISIBLE);
            btnExpand.setOnClickListener(onBtnExpandClickListener);
        }
        initQuestion();
    }

    /**
     * Builds the proxy once for the given text and caches it. Later calls reuse the cached proxy
     * even if the statement passed in differs, so a change to the content needs the cached proxy
     * cleared first.
     */
    private void showStatement(String statement) {
        if (mMode == MODE_BOTTOM) {
            if (mModel.topics.get(mIndex).contentProxy == null) {
                mModel.topics.get(mIndex).contentProxy = new ContentProxy(statement);
            }
            mContentProxy = mModel.topics.get(mIndex).contentProxy;
        } else {
            if (mModel.mContentProxy == null) {
                mModel.mContentProxy = new ContentProxy(statement);
            }
            mContentProxy = mModel.mContentProxy;
        }
        // The tag comes from the wrapper's qtype, not the topic's.
        itvStatement.setTag(ExerciseDataConverter.getQuestionTypeTag(mModel.qtype));
        mContentProxy.setView(itvStatement);
    }

    /**
     * Shows the full review layout for one topic. qtype 0 to 3 use the choice panel and choice
     * answer view; 4 shows the blank panel and joined answers; 5 shows only the user answer; 6
     * shows both answers. Any other qtype still gets the header, statistics and analysis, but no
     * statement.
     */
    private void showAnswerAndSolution(Question.Topic topicWrap, int qtype) {
        initHeaderIndex();
        rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
        switch (qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                showStatement(topicWrap.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                if (mModel.topicAnswers != null) {
                    // The map lookup can return null for an unanswered topic, and the panels then
                    // get a null answer.
                    llytSolutionChoicePanel.setModel(topicWrap, mModel.topicAnswers.get(topicWrap.id), true);
                    llytSolutionChoiceAnswer.setModel(topicWrap, mModel.topicAnswers.get(topicWrap.id));
                } else {
                    llytSolutionChoicePanel.setModel(topicWrap, null, true);
                    llytSolutionChoiceAnswer.setModel(topicWrap, null);
                }
                llytShortRightAnswer.setVisibility(GONE);
                llytShortUserAnswer.setVisibility(GONE);
                break;
            case 4:
                showStatement(topicWrap.content);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showBlankRightAnswer(topicWrap);
                if (mModel.topicAnswers != null) {
                    // The third argument is true only when an answer map exists; without one the
                    // blank panel is shown as unanswered.
                    llytSolutionBlankPanel.setModel(topicWrap, mModel.topicAnswers.get(topicWrap.id), true);
                    showBlankUserAnswer(mModel.topicAnswers.get(topicWrap.id));
                } else {
                    llytSolutionBlankPanel.setModel(topicWrap, null, false);
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case 5:
                showStatement(topicWrap.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytShortRightAnswer.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topicWrap.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case 6:
                showStatement(topicWrap.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showCaseRightAnswer(topicWrap);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topicWrap.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
        }
        // Statistics and analysis are refreshed for every qtype after the switch.
        showStatistic(topicWrap);
        showAnalysis(topicWrap);
    }

    /**
     * Bare-question layout: hides the answer and analysis block and passes the choice or blank
     * panel a null answer with false.
     */
    private void showQuestion(Question.Topic topicWrap, int qtype) {
        initHeaderIndex();
        rlytAnswerAnalysisLayout.setVisibility(GONE);
        switch (qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                showStatement(topicWrap.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setModel(topicWrap, null, false);
                break;
            case 4:
                showStatement(topicWrap.content);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionBlankPanel.setModel(topicWrap, null, false);
                break;
            case 5:
                showStatement(topicWrap.content);
                break;
            case 6:
                showStatement(topicWrap.content);
                break;
        }
    }

    /**
     * Joins all option contents with ";", for example options "x" and "y" give "x;y". The text is
     * built on each call, but it is only used the first time, when answerProxy is still null;
     * showCaseRightAnswer shares the same cached field.
     */
    private void showBlankRightAnswer(Question.Topic topicWrap) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < topicWrap.option_list.size(); i++) {
            stringBuilder.append(topicWrap.option_list.get(i).content);
            if (i < topicWrap.option_list.size() - 1) {
                stringBuilder.append(";");
            }
        }
        if (topicWrap.answerProxy == null) {
            topicWrap.answerProxy = new ContentProxy(stringBuilder.toString());
        }
        llytShortRightAnswer.setText(topicWrap.answerProxy);
    }

    /**
     * Joins the user's answers with ";" and uses the u_undo_this_question string when the result
     * is empty. The proxy is cached on the TopicAnswer, so text built on later calls is not used.
     */
    private void showBlankUserAnswer(TopicAnswer topicAnswer) {
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(GONE);
            return;
        }
        llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        StringBuilder stringBuilder = new StringBuilder();
        if (topicAnswer.answer != null) {
            for (int i = 0; i < topicAnswer.answer.size(); i++) {
                stringBuilder.append(topicAnswer.answer.get(i));
                if (i < topicAnswer.answer.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        if (StringUtils.isNullString(stringBuilder.toString())) {
            stringBuilder.append(getResources().getString(R.string.u_undo_this_question));
        }
        if (topicAnswer.mContentProxy == null) {
            topicAnswer.mContentProxy = new ContentProxy(stringBuilder.toString());
        }
        llytShortUserAnswer.setText(topicAnswer.mContentProxy);
    }

    private void showCaseRightAnswer(Question.Topic topicWrap) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (topicWrap.answerProxy == null) {
            topicWrap.answerProxy = new ContentProxy(topicWrap.answer_option);
        }
        llytShortRightAnswer.setText(topicWrap.answerProxy);
    }

    /**
     * Unlike the blank version, this builds text only when no proxy is cached. It uses answer_str
     * when the answer list is null or empty, otherwise the list joined with ";", and falls back to
     * the u_undo_this_question string when the result is empty.
     */
    private void showCaseUserAnswer(TopicAnswer topicAnswer) {
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(GONE);
            return;
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        }
        if (topicAnswer.mContentProxy == null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (topicAnswer.answer == null || topicAnswer.answer.size() == 0) {
                stringBuilder.append(topicAnswer.answer_str);
            } else {
                for (int i = 0; i < topicAnswer.answer.size(); i++) {
                    stringBuilder.append(topicAnswer.answer.get(i));
                    if (i < topicAnswer.answer.size() - 1) {
                        stringBuilder.append(";");
                    }
                }
            }
            if (StringUtils.isNullString(stringBuilder.toString())) {
                stringBuilder.append(getResources().getString(R.string.u_undo_this_question));
            }
            topicAnswer.mContentProxy = new ContentProxy(stringBuilder.toString());
        }
        llytShortUserAnswer.setText(topicAnswer.mContentProxy);
    }

    /**
     * Shows text of the form 共被作答N次，正确率为P with N and P coloured. For answer_amount 12 and percent
     * "80%", the first span covers 4 to 6, after the four-character prefix. The second starts
     * after the six-character middle text at 12 and ends at 15.
     */
    private void showStatistic(Question.Topic topicWrap) {
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(GONE);
        } else {
            UserQuestionAnswerStatistics statistics = mModel.statistics.get(topicWrap.id);
            // Without a percent the row stays hidden, even when answer_amount is known.
            if (statistics == null || statistics.right_answer_percent == null) {
                llytStatistic.setVisibility(GONE);
            } else {
                llytStatistic.setIcon(R.mipmap.icon_question_stat);
                llytStatistic.setTitle("统计:");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("共被作答");
                int firstColorStart = builder.length();
                builder.append(String.valueOf(statistics.answer_amount)).append("次，正确率为");
                int secondColorStart = builder.length();
                builder.append(statistics.right_answer_percent);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#15d7a3")), firstColorStart, firstColorStart + String.valueOf(statistics.answer_amount).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#15d7a3")), secondColorStart, secondColorStart + statistics.right_answer_percent.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                llytStatistic.setText(builder);
            }
        }
    }

    public void setQuestionEventListener(IQuestionEventListener questionEventListener) {
        mQuestionEventListener = questionEventListener;
    }

    /**
     * The comment section is shown first. The bare question is chosen only when the expand button
     * is enabled and the model turns the solution off; otherwise the full solution is shown.
     */
    private void showQuestionContent(Question.Topic topicWrap) {
        showQuestionComment();
        if (mShowExpand && !showSolution) {
            showQuestion(topicWrap, topicWrap.qtype);
        } else {
            showAnswerAndSolution(topicWrap, topicWrap.qtype);
        }
    }

    private void showAnalysis(Question.Topic topicWrap) {
        llytAnalysis.setModel(topicWrap, mModel, mBoxId);
    }

    /**
     * Returns 0 while no model has been set.
     */
    @Override
    protected long getQuestionId() {
        return mModel != null ? mModel.qId : 0;
    }

    /**
     * The handler reads the checked state before toggling it. When it was checked it shows the
     * bare question; otherwise it shows the full solution. After the click the button is checked
     * exactly when the solution layout was just rendered.
     */
    private View.OnClickListener onBtnExpandClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CheckedTextView checkedTextView = (CheckedTextView) v;
            if (checkedTextView.isChecked()) {
                showQuestion(mModel.topics.get(mIndex), mModel.topics.get(mIndex).qtype);
            } else {
                showAnswerAndSolution(mModel.topics.get(mIndex), mModel.topics.get(mIndex).qtype);
            }
            checkedTextView.setChecked(!checkedTextView.isChecked());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
