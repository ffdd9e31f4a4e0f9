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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

/**
 * Abstract base for one question page. It registers with the default EventBus when constructed and
 * unregisters when detached from the window.
 */
public abstract class BasePanel extends QuestionCommentPanel {

    public static final int TYPE_SINGLE_CHOICE = 0;
    public static final int TYPE_MULT_CHOICE = 1;
    public static final int TYPE_INDEFINITE_TERM_CHOICE = 2;
    public static final int TYPE_JUDGING = 3;
    public static final int TYPE_COMPLETION = 4;
    public static final int TYPE_SHORT_ANSWER = 5;
    public static final int TYPE_CASE = 6;

    QuestionWrapper mModel;
    Question mQuestion;
    LayoutInflater mLayoutInflater;
    @BindView(R.id.header_question_index)
    QuestionIndex headerQuestionIndex;
    @BindView(R.id.itv_statement)
    ImageTextView itvStatement;
    @BindView(R.id.llyt_option_panel)
    OptionPanel llytOptionPanel;
    @BindView(R.id.llyt_blank_panel)
    BlankPanel llytBlankPanel;
    @BindView(R.id.llyt_case_view)
    CaseView llytCaseView;
    @BindView(R.id.index_divider)
    View indexDivider;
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
    @BindView(R.id.display_list_rectify)
    TextView tvRectify;
    @BindView(R.id.share_to_friend)
    TextView tvShareToFriend;

    @BindView(R.id.divider_statistic)
    View divider_statistic;
    @BindView(R.id.divider_answer)
    View divider_answer;
    private IQuestionEventListener mQuestionEventListener;

    public BasePanel(Context context) {
        this(context, null);
    }

    public BasePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Registration happens at construction. The matching unregister is in
        // onDetachedFromWindow, so these two calls must stay paired.
        EventBus.getDefault().register(this);

        // Binding must come before anything touches a bound field. The generated binding throws if
        // any required id is missing from the inflated layout.
        ButterKnife.bind(this);

        tvRectify.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mQuestionEventListener != null) {
                    // Passes the id of the question currently held in mModel, the same value
                    // getQuestionId returns.
                    mQuestionEventListener.onDisplayListRectifyClick(mModel.questionId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvShareToFriend.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mQuestionEventListener != null) {
                    mQuestionEventListener.onShareToFriendClick(mModel.questionId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llytStatistic.setIcon(R.mipmap.icon_question_stat);

        // This runs after binding, so the null checks in applyTheme see the bound views.
        applyTheme();
    }

    @Override
    protected int getHeadViewLayoutId() {
        return R.layout.view_question_panel;
    }

    /**
     * 整个页面的换肤
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        // 页眉
        if (headerQuestionIndex != null) {
            headerQuestionIndex.applyTheme();
        }

        // 材料区域
        if (llytCaseView != null) {
            llytCaseView.applyTheme();
        }

        // 陈述区域
        if (itvStatement != null) {
            itvStatement.applyTheme();
        }

        // 统计区域分割线
        getThemePlugin().applyBackground(divider_statistic, R.color.common_bg_color);

        // 正确答案
        getThemePlugin().applyBackground(divider_answer, R.color.common_bg_color);

    }

    @Override
    protected long getQuestionId() {
        // Returns 0 until setModel has stored a non-null wrapper.
        if (mModel != null) {
            return mModel.questionId;
        } else {
            return 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregister before the super call so no further events reach a detached panel.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this by method name and runs it on the main thread, so the name and the
     * single parameter must stay as they are. Message types not listed here are ignored.
     */
    public void onEventMainThread(QuestionMessage msg) {
        switch (msg.type) {
            case more_auto_show_answer:
                onMoreAutoShowAnswer();
                break;
            case bottom_show_answer:
                // The "qId" entry must hold a Long. It is unboxed to long for the call.
                onBottomShowAnswer((Long) msg.get("qId"));
                break;
            default:
                break;
        }
    }

    /**
     * No-op hook; subclasses override it to react to the auto-show-answer message.
     */
    public void onMoreAutoShowAnswer(){

    }

    /**
     * No-op hook; subclasses override it, usually comparing qId with their own question.
     */
    public void onBottomShowAnswer(long qId){

    }

    /**
     * A null wrapper is logged and ignored, and the previous model and question stay in place.
     */
    public void setModel(QuestionWrapper questionWrapper, ViewPager pager) {
        if (questionWrapper == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
            return;
        }

        mModel = questionWrapper;
        mQuestion = questionWrapper.question;
    }

    public void setQuestionEventListener(IQuestionEventListener listener) {
        mQuestionEventListener = listener;
    }

}
