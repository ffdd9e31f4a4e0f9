/*
 * Runs a challenge that shows one question at a time from a box's material. onCreate loads up to
 * QUESTION_COUNT questions, buildQuestions keeps the ones a single tap can judge, and showQuestion
 * puts one BrushQuestionPanel in the container. Each answer comes back through answerListener into
 * onAnswered, which advances on a right answer and stops on a wrong one. The finish button or the
 * last right answer leads to showReport, which submits rightCount and then opens
 * BrushReportActivity whether or not the submit succeeds. current, rightCount and finished are the
 * state these methods share.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.question.BrushOptionPanel;
import com.lorlanex.android.tiku.common.ui.question.BrushQuestionPanel;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The brush-question challenge: random choice questions of the box's material one at a time; a right answer goes on
 * to the next, a wrong one shows the answer and ends the challenge. The report gets the count of right answers.
 */
public class BrushQuestionActivity extends BaseActivity {

    private static final String EXTRA_BOX_ID = "extra_box_id";
    private static final String EXTRA_MATERIAL_ID = "extra_material_id";
    /**
     * The count requested from the loader; buildQuestions may keep fewer.
     */
    private static final int QUESTION_COUNT = 100;

    public static void start(Context context, long boxId, long materialId) {
        Intent intent = new Intent(context, BrushQuestionActivity.class);
        intent.putExtra(EXTRA_BOX_ID, boxId);
        intent.putExtra(EXTRA_MATERIAL_ID, materialId);
        context.startActivity(intent);
    }

    private long boxId;
    private final List<QuestionWrapper> questions = new ArrayList<>();
    /**
     * Index in questions of the panel on screen; only a right answer advances it.
     */
    private int current;
    private int rightCount;
    /**
     * Set when the first question appears, not when loading starts, and passed to the report.
     */
    private long startTime;
    /**
     * Set once the challenge ends either way; onAnswered ignores any answer after that.
     */
    private boolean finished;

    private FrameLayout container;
    private TextView rightCountView;
    private View finishButton;
    private CryErrorPage errorPage;

    private final BrushOptionPanel.OnBrushQuestionAnswerSelectedListener answerListener =
            new BrushOptionPanel.OnBrushQuestionAnswerSelectedListener() {
                @Override
                public void OnBrushQuestionOptionStatus(boolean right) {
                    onAnswered(right);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_brush_question);
        container = findViewById(R.id.container);
        rightCountView = findViewById(R.id.tv_right_count);
        finishButton = findViewById(R.id.btn_finish);
        errorPage = findViewById(R.id.error_page);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot submit again and open a second report.
                v.setEnabled(false);
                showReport(false);
            }
        });
        // Registered before loading so onEventMainThread receives messages; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        boxId = getIntent().getLongExtra(EXTRA_BOX_ID, 0);
        long materialId = getIntent().getLongExtra(EXTRA_MATERIAL_ID, 0);
        showLoading();
        QuestionDataLoader.getInstance().loadMaterialHomework(this, this, boxId, materialId, QUESTION_COUNT, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                dismissLoading();
                Homework homework = (Homework) data;
                // A null Homework leaves questions empty, which ends on the no-content page.
                if (homework != null) {
                    buildQuestions(homework.questionList);
                }
                if (questions.isEmpty()) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                startTime = System.currentTimeMillis();
                showQuestion();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                dismissLoading();
                errorPage.setErrorDest(failType == DataFailType.DATA_EMPTY ? getString(R.string.common_no_content)
                        : getString(R.string.common_data_error)).show(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A locked analysis video: the box is not activated; 确定 opens the pay page. */
    public void onEventMainThread(CommonMessage event) {
        if (event.type == CommonMessage.Type.SOLUTION_TIP_ACTIVATION_AIDEO) {
            showActivationTip(rightCountView);
        }
    }

    /** Keeps the single-topic single choice and true/false questions, the ones a tap can judge. */
    private void buildQuestions(List<Question> list) {
        if (list == null) {
            return;
        }
        for (Question question : list) {
            // Any one of these conditions skips the question; for example, a qtype 0 question with
            // two topics is dropped.
            if (question.is_multi != 0 || question.topic_list == null || question.topic_list.size() != 1
                    || !(question.qtype == 0 || question.qtype == 3)) {
                continue;
            }
            // Only kept questions are converted, and this happens before their single topic is
            // read.
            ExerciseDataConverter.convertQuestion(question);
            Question.Topic topic = question.topic_list.get(0);
            QuestionWrapper wrapper = new QuestionWrapper();
            wrapper.question = question;
            wrapper.questionId = question.id;
            wrapper.answers = new ArrayList<>();
            // Each wrapper gets exactly one Answer, for its single topic, starting with an empty
            // option list and one blank slot.
            QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
            answer.questionId = question.id;
            answer.topicId = topic.id;
            answer.qtype = topic.qtype;
            answer.optionAnswers = new ArrayList<>();
            answer.blankAnswers = new String[1];
            wrapper.answers.add(answer);
            questions.add(wrapper);
        }
        // Numbering happens after filtering and is 1-based, so skipped questions leave no gaps;
        // with 3 kept questions, they become 1/3, 2/3 and 3/3.
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).startTopicIndex = i + 1;
            questions.get(i).answers.get(0).questionIndex = i + 1;
            questions.get(i).topicTotalCount = questions.size();
        }
    }

    private void showQuestion() {
        // Refreshed before every question, so it shows the right answers counted so far.
        rightCountView.setText("已答对 " + rightCount + " 题");
        // The container holds only one panel at a time, which lets onAnswered read it back as
        // child 0.
        container.removeAllViews();
        BrushQuestionPanel panel = new BrushQuestionPanel(this);
        panel.setiEnvironment(this);
        container.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        panel.setModel(questions.get(current), null, answerListener);
    }

    private void onAnswered(boolean right) {
        if (finished) {
            return;
        }
        // Example: with 3 questions, three right answers take current and rightCount to 3. Since
        // current is no longer below the size, the report opens with allRight true.
        if (right) {
            rightCount++;
            current++;
            if (current < questions.size()) {
                showQuestion();
            } else {
                finished = true;
                showReport(true);
            }
        } else {
            // A wrong answer ends the run without opening the report: the answer and solution
            // show, and the user leaves through the finish button.
            finished = true;
            rightCountView.setText("已答对 " + rightCount + " 题，挑战结束");
            View panel = container.getChildAt(0);
            if (panel instanceof BrushQuestionPanel) {
                QuestionWrapper wrapper = questions.get(current);
                // Flagged on the wrapper before the panel is asked to show the answer.
                wrapper.isShowUserAnswerResult = true;
                ((BrushQuestionPanel) panel).showAnswerAndSolutionByOut();
            }
            finishButton.setVisibility(View.VISIBLE);
        }
    }

    /** Records the challenge's right answers (the ranking counts them), then shows the report. */
    private void showReport(final boolean allRight) {
        showLoading();
        // Both success and failure open the report, so a failed submit does not leave the user
        // stuck here.
        QuestionDataLoader.getInstance().submitBrushResult(this, this, boxId, rightCount, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                openReport(allRight);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                openReport(allRight);
            }
        });
    }

    private void openReport(boolean allRight) {
        dismissLoading();
        BrushReportActivity.start(this, rightCount, startTime, allRight, boxId);
        // finish removes the challenge from the back stack, so going back from the report does not
        // return to it.
        finish();
    }
}
