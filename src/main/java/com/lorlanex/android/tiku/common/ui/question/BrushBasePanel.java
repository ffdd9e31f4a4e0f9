/*
 * Abstract base for a question panel built on QuestionCommentPanel. Its header layout holds the
 * statement, option, blank and case views and an answer-analysis area. Construction binds those
 * views, applies the theme, registers on the default EventBus and wires the rectify and share
 * buttons to the question event listener. Each of those clicks is also reported to the analytics
 * tracker. setModel keeps the QuestionWrapper and its question for subclasses, while the two
 * show-answer messages are passed to hook methods that do nothing here.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.theme.IThemable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public abstract class BrushBasePanel extends QuestionCommentPanel implements IThemable {
    /**
     * Question type codes numbered 0 to 6; this class reads none of them itself.
     */
    public static final int TYPE_MULT_CHOICE = 1;//多选
    public static final int TYPE_SINGLE_CHOICE = 0;//单选
    public static final int TYPE_INDEFINITE_TERM_CHOICE = 2;// 不定项选择
    public static final int TYPE_JUDGING = 3;//判断题
    public static final int TYPE_COMPLETION = 4;//填空
    public static final int TYPE_SHORT_ANSWER = 5;//简答
    public static final int TYPE_CASE = 6;//案例

    @BindView(R.id.header_question_index) QuestionIndex headerQuestionIndex;
    @BindView(R.id.itv_statement) ImageTextView itvStatement;
    @BindView(R.id.llyt_option_panel) public BrushOptionPanel llytOptionPanel;
    @BindView(R.id.llyt_blank_panel)
    BlankPanel llytBlankPanel;
    @BindView(R.id.llyt_case_view) CaseView llytCaseView;

    @BindView(R.id.index_divider) View indexDivider;
    @BindView(R.id.index_divider_1) View indexDivider1;

    @BindView(R.id.llyt_solution_choice_answer) SolutionChoiceAnswerView llytSolutionChoiceAnswer;
    @BindView(R.id.llyt_short_right_answer) SolutionShortAnswerTextView llytShortRightAnswer;
    @BindView(R.id.llyt_short_user_answer) SolutionShortAnswerTextView llytShortUserAnswer;
    @BindView(R.id.llyt_statistic) SolutionParagraphTextView llytStatistic;
    @BindView(R.id.llyt_Analysis) SolutionAnalysisLayout llytAnalysis;
    @BindView(R.id.rlyt_answer_analysis_layout) LinearLayout rlytAnswerAnalysisLayout;
    @BindView(R.id.text_ok) TextView text_ok;
    @BindView(R.id.display_list_rectify) TextView tvRectify;
    @BindView(R.id.share_to_friend) TextView tvShareToFriend;
    @BindView(R.id.divider_statistic) View divider_statistic;
    @BindView(R.id.divider_answer) View divider_answer;
    /**
     * Stays null until setModel gets a non-null wrapper, and getQuestionId reports 0 until then.
     */
    QuestionWrapper mModel;
    private IQuestionEventListener mQuestionEventListener;
    Question mQuestion;
    LayoutInflater mLayoutInflater;

    public BrushBasePanel(Context context) {
        this(context, null);
    }

    public BrushBasePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushBasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * bind runs first because applyTheme and the click listeners use bound views. The header views
     * must therefore already be in the hierarchy when the superclass constructor returns.
     */
    private void init(Context context) {
        ButterKnife.bind(this);
        applyTheme();
        EventBus.getDefault().register(BrushBasePanel.this);
        tvRectify.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click is forwarded with the current model's question id only when a listener
                // is set; the tracker call runs either way.
                if (mQuestionEventListener != null) {
                    mQuestionEventListener.onDisplayListRectifyClick(mModel.questionId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvShareToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mQuestionEventListener != null) {
                    mQuestionEventListener.onShareToFriendClick(mModel.questionId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        llytStatistic.setIcon(R.mipmap.icon_question_stat);
    }

    @Override
    public void applyTheme() {
        // Superclass theming runs first, then both dividers get the common background color.
        super.applyTheme();
        getThemePlugin().applyBackground(divider_statistic, R.color.common_bg_color);
        getThemePlugin().applyBackground(divider_answer, R.color.common_bg_color);
    }

    @Override
    protected long getQuestionId() {
        return mModel != null ? mModel.questionId : 0;
    }

    @Override
    protected int getHeadViewLayoutId() {
        return R.layout.brush_view_question_panel;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach so no message arrives after the panel leaves
        // its window. Registration happens only in the constructor, so a reattached panel receives
        // none.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this on the main thread by its method name. The cast requires the message
     * to carry a Long under "qId", and any other message type is ignored.
     */
    public void onEventMainThread(QuestionMessage message) {
        switch (message.type) {
            case bottom_show_answer:
                long qId = (long) message.get("qId");
                onBottomShowAnswer(qId);
                break;
            // 自动展开答案
            case more_auto_show_answer:
                onMoreAutoShowAnswer();
                break;
        }
    }

    /**
     * Hook for subclasses; empty here.
     */
    public void onMoreAutoShowAnswer() {

    }

    /**
     * Hook for subclasses that receives the id of the question whose answer should show; empty
     * here.
     */
    public void onBottomShowAnswer(long qId) {

    }

    /**
     * A null model is logged and leaves the previous model in place; the pager argument is not
     * read in this method.
     */
    public void setModel(QuestionWrapper model, ViewPager vpQuestions) {
        if (model == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
            return;
        }
        mModel = model;
        mQuestion = model.question;
    }

    public void setQuestionEventListener(IQuestionEventListener listener) {
        mQuestionEventListener = listener;
    }
}
