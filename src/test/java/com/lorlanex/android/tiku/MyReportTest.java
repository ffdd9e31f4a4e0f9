/*
 * Checks the "my report" screen, whose figures the stub server computes from the answers the user
 * has submitted. One test answers a chapter exercise in the app and then submits further answers
 * directly; it expects 10 of 10 questions done, 50% correct and a percentage next to each
 * knowledge point. The other test, with nothing answered, expects zeros and no knowledge points.
 * The report helper opens the screen from the Mine tab, waits for it to load and checks the labels
 * and the help icon that every report shows.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.report.MyReportActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My report (Mine -> my report): what the server computes from the user's submitted answers. */
@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    /**
     * As in the other tests, one stub server is shared by all tests of this class.
     */
    private static ApiServer server;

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
    public void afterTwoExercisesTheReportShowsTenDoneHalfRightAndTheWeakPoint() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "成考语文题库");
        Activity chapters = next();
        clickText(chapters, "第一章 现代文阅读");
        Activity exercise = next();
        // The popup sets the number of questions per round to 10 and saves that choice before the
        // exercise starts.
        clickPopup("10");
        clickPopup("保存");
        answer(exercise, "B");
        answer(exercise, "A");
        answer(exercise, "A", "C");
        answer(exercise, "A", "B", "D");
        // Calling answer without an option passes this question without choosing anything.
        answer(exercise);
        answer(exercise, "A");
        handIn(exercise);
        // Takes the report screen that the hand-in started off the queue, so that later calls to
        // next() see only the screens opened afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chapters.finish();
        // These answers go straight to the server, each with its question id, topic id, question
        // type and answer list, and are added to the record built in the app.
        submitAnswers("[{\"question_id\":11005,\"topic_id\":110051,\"qtype\":3,\"answer\":[\"A\"]},"
                + "{\"question_id\":11006,\"topic_id\":110061,\"qtype\":4,\"answer\":[\"人民\"]},"
                + "{\"question_id\":11007,\"topic_id\":110071,\"qtype\":4,\"answer\":[\"抬头\",\"低头\"]},"
                + "{\"question_id\":11010,\"topic_id\":110101,\"qtype\":0,\"answer\":[\"A\"]},"
                + "{\"question_id\":11011,\"topic_id\":110111,\"qtype\":3,\"answer\":[\"A\"]}]");

        List<String> shown = report(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("累计学习：1天", "累计收藏：0道", "10 / 10", "50%")));
        // Each percentage appears just before its knowledge point in screen order; if the name
        // were missing, indexOf would return -1 and get(-2) would throw.
        assertEquals(shown.toString(), "0%", shown.get(shown.indexOf("古诗鉴赏") - 1));
        assertEquals(shown.toString(), "33%", shown.get(shown.indexOf("文言实词") - 1));
        assertEquals(shown.toString(), "100%", shown.get(shown.indexOf("修辞手法") - 1));
    }

    @Test
    public void withNothingDoneTheReportShowsZeros() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        List<String> shown = report(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("累计练习：0小时", "累计收藏：0道", "累计学习：0天", "0%")));
        // The total can vary, so only the "0 / " part of the done count is checked.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("0 / ")));
        // With nothing answered, no knowledge point is listed.
        assertTrue(shown.toString(), !shown.contains("记叙文要素"));
    }

    private static List<String> report(Activity home) {
        clickText(home, "我的");
        clickText(home, "我的报告");
        Activity report = next();
        assertEquals(MyReportActivity.class, report.getClass());
        // Two seconds of idle time let the report's data load before the screen is read.
        idle(Duration.ofSeconds(2));
        print(report);
        View help = report.findViewById(R.id.iv_help);
        // The help icon must be laid out with a non-zero size, not only present in the layout.
        assertTrue(help.getWidth() > 0 && help.getHeight() > 0);
        List<String> shown = texts(report.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("正确率", "排名", "击败考生", "预测分")));
        return shown;
    }
}
