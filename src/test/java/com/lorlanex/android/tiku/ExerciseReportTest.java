/*
 * Builds one daily exercise of ten through ExerciseTest's helpers, answers two objective questions
 * right and one single-topic choice question wrong, submits it, and then checks the report screen
 * it lands on. The report's figures must be 2 right, 1 wrong and 7 unanswered. The wrong-only
 * analysis must show a single page that carries both the key and the option the user picked. The
 * full analysis is used to reach error reporting and sharing. The server lifecycle and the
 * "tiku.server" property are handled the same way as in the other tests.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.CommitQBugActivity;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.activity.SolutionActivity;
import com.lorlanex.android.tiku.common.ui.question.SolutionChoiceAnswerView;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static com.lorlanex.android.tiku.ExerciseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 11: the exercise report's figures and its wrong-only analysis, computed from what was submitted. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseReportTest {

    private static ApiServer server;
    /**
     * Set by twoRightOneWrong to the question it answered wrong; JUnit makes a new instance for
     * each test, so it starts as null every time.
     */
    private QuestionWrapper wrongOne;
    /**
     * The exercise's question list in page order, kept so a test can find the question the full
     * analysis opens on.
     */
    private List<QuestionWrapper> served;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aReportAfterTwoRightAndOneWrongShowsThoseFigures() throws Exception {
        Activity report = twoRightOneWrong();
        assertTrue(report instanceof ExerciseReportActivity);
        assertEquals("2", text(report, R.id.tv_right));
        assertEquals("1", text(report, R.id.tv_wrong));
        // 10 questions − 2 right − 1 wrong = 7 unanswered.
        assertEquals("7", text(report, R.id.tv_unanswer));
        assertTrue(texts(report.getWindow().getDecorView()).containsAll(List.of("答对", "答错", "未答")));
    }

    @Test
    public void wrongOnlyShowsJustTheWrongQuestionWithTheUsersAnswerAndTheKey() throws Exception {
        Activity report = twoRightOneWrong();
        clickText(report, "错题解析");
        Activity solution = next();
        assertTrue(solution instanceof SolutionActivity);
        List<String> shown = texts(solution.getWindow().getDecorView());
        // The page counter reads "/1" because the wrong-only analysis holds a single question; no
        // "/2" means no second page.
        assertTrue(shown.contains("/1"));
        assertFalse(shown.contains("/2"));

        Question.Topic topic = wrongOne.question.topic_list.get(0);
        // Mirrors the wrong answer made by ExerciseTest.answer: B when the key starts with A,
        // otherwise A.
        String given = topic.answer_option.startsWith("A") ? "B" : "A";
        List<String> answers = new ArrayList<>();
        answerViews(solution.getWindow().getDecorView(), answers);
        // A multi-letter key such as "A,C" is expected to appear joined, as "AC".
        assertTrue(answers.toString(), answers.contains(topic.answer_option.replace(",", "")));
        assertTrue(answers.toString(), answers.contains(given));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSolutionPageReportsAnErrorAndSharesItsQuestion() throws Exception {
        ExerciseTest.installWeChat();
        Activity report = twoRightOneWrong();
        clickText(report, "全部解析");
        Activity solution = next();
        // The full analysis opens on the first served question, so that question's id is the one
        // the error report and the share must carry.
        long first = served.get(0).questionId;
        clickText(solution, "纠错");
        Activity bug = next();
        assertTrue(bug instanceof CommitQBugActivity);
        // The id travels to the error-report screen as a String extra.
        assertEquals(String.valueOf(first), bug.getIntent().getStringExtra("questionId"));
        clickText(bug, "提交");
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());

        System.out.println("[click] 分享");
        find(solution.getWindow().getDecorView(), "分享").performClick();
        ExerciseTest.assertSharedToWeChat(solution, first);
    }

    /** A daily exercise of 10: two questions answered right, one choice question wrong, the rest left; submitted. */
    private Activity twoRightOneWrong() throws Exception {
        Activity exercise = ExerciseTest.startExercise(10);
        List<QuestionWrapper> questions = ExerciseTest.questions(exercise);
        served = questions;
        int right = 0;
        // The loop ends once two right answers and one wrong answer are in place. A question is
        // taken as right first whenever fewer than two are right and it is objective. Otherwise it
        // may become the wrong one if it has a single topic and qtype ≤ 2. Example: if pages 0 and
        // 1 are objective they are answered right, and the first later single-topic choice
        // question is answered wrong.
        for (int i = 0; i < questions.size() && (right < 2 || wrongOne == null); i++) {
            QuestionWrapper q = questions.get(i);
            if (right < 2 && ExerciseTest.objective(q)) {
                ExerciseTest.answer(exercise, i, true);
                right++;
            } else if (wrongOne == null && q.question.topic_list.size() == 1 && q.question.qtype <= 2) {
                ExerciseTest.answer(exercise, i, false);
                wrongOne = q;
            }
        }
        Activity report = ExerciseTest.submit(exercise);
        print(report);
        return report;
    }

    /**
     * Gathers the texts of shown SolutionChoiceAnswerViews and does not descend into them; other
     * groups are searched depth-first, so texts come out in layout order.
     */
    private static void answerViews(View v, List<String> out) {
        if (v instanceof SolutionChoiceAnswerView && v.isShown()) {
            out.addAll(texts(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                answerViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
