/*
 * Shows a question statement and, depending on the question type, a choice or blank-filling
 * solution panel, all inflated from one layout and bound with ButterKnife. setModel stores the
 * question and picks a mode. A multi-part question, or a type 5 or 6 question with its own
 * content, shows only the question-level content with both panels hidden. Otherwise the first
 * topic's type decides which panel stays visible. The statement is rendered through a ContentProxy
 * cached on the question, and later renders reuse it.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.common.ui.question.SolutionBlankPanel;
import com.lorlanex.android.tiku.common.ui.question.SolutionChoicePanel;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.utils.StringUtils;

import java.util.List;

public class QRQuestionPanel extends RelativeLayout {
    @BindView(R.id.itv_statement)
    ImageTextView itvStatement;
    @BindView(R.id.index_divider)
    View indexDivider;
    @BindView(R.id.llyt_solution_choice_panel)
    SolutionChoicePanel llytSolutionChoicePanel;
    @BindView(R.id.llyt_solution_blank_panel)
    SolutionBlankPanel llytSolutionBlankPanel;


    /**
     * The last proxy used to render the statement; it is the same object as the question's cached
     * proxy.
     */
    private ContentProxy mContentProxy;
    private Question mQuestion;
    private QuestionWrapper mModel;

    private Context mContext;

    public QRQuestionPanel(Context context) {
        super(context);
        init(context);
    }

    public QRQuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QRQuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes this view the parent, so binding against this finds
     * the annotated views.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_qr_quesiton_panel, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null wrapper or question leaves the panel showing whatever it showed before.
     */
    public void setModel(QuestionWrapper model) {
        if (model == null || model.question == null) {
            return;
        }
        mQuestion = model.question;
        initQuestion();
    }

    private void initQuestion() {
        //position = 0, 原题
        List<Question.Topic> mTopicList = mQuestion.topic_list;
        // With no topics nothing is rendered, even for a multi-part question.
        if (null == mTopicList || mTopicList.size() <= 0 ) {
            return;
        }
        // Only the first topic is read; any later ones are ignored here.
        Question.Topic mTopic = mTopicList.get(0);
        // Example: is_multi 0, qtype 5 and non-empty content take this branch. The same question
        // with empty content falls through to the else branch and is handled by its topic's type.
        if ( mQuestion.is_multi == 1
                || ((mQuestion.qtype == 6 || mQuestion.qtype == 5) && !StringUtils.isEmpty(mQuestion.content)) ) {
            llytSolutionChoicePanel.setVisibility(GONE);
            llytSolutionBlankPanel.setVisibility(GONE);
            showStatement(mQuestion.content);
        } else {
            // The topic's qtype, not the question's, picks the case below.
            showAnswerAndSolution(mTopic, mTopic.qtype);
        }
    }

    private void showAnswerAndSolution(Question.Topic mTopic, int qType) {
        // Types 0 to 3 keep the choice panel, type 4 keeps the blank panel, and types 5 and 6 hide
        // both. Any other type changes no visibility and shows no statement.
        switch (qType){
//*********选择题********
            case 0:
            case 1:
            case 2:
            case 3:
                showStatement(mTopic.content);
                llytSolutionBlankPanel.setVisibility(GONE);//隐藏填空面板
                llytSolutionChoicePanel.setModel(mTopic, null, true);
                break;

//*********填空题********
            case 4:
                showStatement(mTopic.content);
                llytSolutionChoicePanel.setVisibility(GONE);// 隐藏选择面板
                llytSolutionBlankPanel.setModel(mTopic, null, false);
                break;

//*********简答题********
            case 5:
            case 6:
                showStatement(mTopic.content);
                llytSolutionBlankPanel.setVisibility(GONE);//隐藏填空面板
                llytSolutionChoicePanel.setVisibility(GONE);//隐藏选择面板

                break;
            default:
        }
    }

    /**
     * 显示题干
     */
    private void showStatement(String content) {
        // The proxy is built from the content of the first call only, so a later call with
        // different content still renders the cached proxy.
        if (mQuestion.contentProxy == null) {
            mQuestion.contentProxy = new ContentProxy(content);
        }

        mContentProxy = mQuestion.contentProxy;
        // The tag comes from the question's qtype even when the content came from a topic.
        itvStatement.setTag(ExerciseDataConverter.getQuestionTypeTag(mQuestion.qtype));
        mContentProxy.setView(itvStatement);
    }
}
