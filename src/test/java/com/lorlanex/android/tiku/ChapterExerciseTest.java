/*
 * Robolectric tests of chapter exercise, run against a stub API server that is started once per
 * class. The first test opens the Chinese subject from Home, answers twice in chapter one, hands
 * in, and reads the chapter list again. The second submits one answer straight to the server,
 * opens the chapter list, and resets it, first cancelling and then confirming. The helper shown
 * waits a second, prints the screen and returns its texts in order.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;

import com.lorlanex.android.tiku.activity.ExerciseActivity;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity;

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

/** Chapter exercise: the chapter tree with the user's counts, an exercise of a chapter, resetting a material. */
@RunWith(RobolectricTestRunner.class)
public class ChapterExerciseTest {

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
    public void aChapterExerciseFromHomeRaisesTheChaptersDoneCount() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "成考语文题库");
        Activity chapters = next();
        assertEquals(CategoryChapterExerciseActivity.class, chapters.getClass());
        // Each chapter title is followed by its done/total count, 0/6 for both chapters before any
        // answer.
        assertTrue(shown(chapters).toString(), shown(chapters).containsAll(
                List.of("第一章 现代文阅读", "0/6", "第二章 古诗文", "0/6")));

        clickText(chapters, "第一章 现代文阅读");
        Activity exercise = next();
        assertEquals(ExerciseActivity.class, exercise.getClass());
        clickPopup("保存");
        android.widget.TextView count = questionPage(exercise).findViewById(com.android.tiku.chengrengaokao.R.id.tv_exercise_question_count);
        // The count's background is the ColorDrawable of its grandparent; the check fails when the
        // text and background colours match. A background that is not a ColorDrawable ends the
        // test with a ClassCastException.
        int countBg = ((android.graphics.drawable.ColorDrawable) ((android.view.View) count.getParent().getParent()).getBackground()).getColor();
        assertTrue("the question count can't be read", countBg != count.getCurrentTextColor());
        answer(exercise, "B");
        answer(exercise, "B");
        handIn(exercise);
        // Handing in must start the report screen, checked on the next started intent rather than
        // by building the activity.
        assertEquals(ExerciseReportActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        List<String> after = shown(chapters);
        // After a chapter title, the texts come in order as count, rate and label. Two of six
        // answered with 50% means one of the two was right.
        assertEquals(after.toString(), "2/6", after.get(after.indexOf("第一章 现代文阅读") + 1));
        assertEquals(after.toString(), "50%", after.get(after.indexOf("第一章 现代文阅读") + 2));
        assertEquals(after.toString(), "正确率", after.get(after.indexOf("第一章 现代文阅读") + 3));
        assertShown(chapters.findViewById(com.android.tiku.chengrengaokao.R.id.toggle_view));
        assertEquals(after.toString(), "0/6", after.get(after.indexOf("第二章 古诗文") + 1));
    }

    @Test
    public void resetAfterTheConfirmClearsTheMaterialsProgress() {
        agree(launch());
        chooseExam("成人高考", "+ 成考语文题库");
        // One answer to question 11005 goes straight to the server, so chapter two is expected at
        // 1/6 without using the exercise screen.
        submitAnswers("[{\"question_id\":11005,\"topic_id\":110051,\"qtype\":3,\"answer\":[\"A\"]}]");

        CategoryChapterExerciseActivity.start(RuntimeEnvironment.getApplication(), "首页");
        Activity chapters = next();
        List<String> before = shown(chapters);
        assertEquals(before.toString(), "1/6", before.get(before.indexOf("第二章 古诗文") + 1));

        clickText(chapters, "重置");
        click(dialog(), "取消");
        // Cancelling the confirm dialog must leave the count at 1/6.
        assertTrue(shown(chapters).contains("1/6"));

        clickText(chapters, "重置");
        click(dialog(), "确定");
        idle(Duration.ofSeconds(2));
        List<String> after = shown(chapters);
        // After confirming, and 2 seconds for the request, chapter two must be back at 0/6.
        assertEquals(after.toString(), "0/6", after.get(after.indexOf("第二章 古诗文") + 1));
    }

    private static List<String> shown(Activity activity) {
        idle(Duration.ofSeconds(1));
        print(activity);
        return texts(activity.getWindow().getDecorView());
    }
}
