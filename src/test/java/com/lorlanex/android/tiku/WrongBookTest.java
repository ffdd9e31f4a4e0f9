/*
 * Robolectric tests of the wrong-question book. The first two tests answer questions of the first
 * chapter, hand them in, then open the book from home and check the counts it shows by type, by
 * chapter, in total and as cleared, after viewing, removing or redoing a question; the third
 * checks the toasts of an empty book. A local API server runs for the whole class. Counts are read
 * from the list of shown texts as the text right after each label, so the checks depend on that
 * order on screen.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.CollectionActivity;
import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.ui.wrong.MyWrongQuestionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wrong-question book: the questions answered wrong by type and by chapter, viewing and removing them. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {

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
    public void theBookShowsTheWrongAnswersAndRemovingOneClearsIt() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "成考语文题库");
        Activity chapters = next();
        clickText(chapters, "第一章 现代文阅读");
        Activity exercise = next();
        clickPopup("保存");
        // The three answers given here are what the counts of 2 below rest on; the last question
        // gets two choices.
        answer(exercise, "A");
        answer(exercise, "B");
        answer(exercise, "A", "C");
        ((ViewPager) exercise.findViewById(R.id.practices_viewPager)).setCurrentItem(0);
        clickText(exercise, "看答案");
        // The locked video is tapped twice, here on the exercise and later on the solution pager,
        // each time expecting the activation tip and then the pay page.
        tapLockedVideo(exercise, questionPage(exercise));
        handIn(exercise);
        // Handing in opens the report, whose 错题解析 opens the solution screen.
        Activity report = next();
        clickText(report, "错题解析");
        Activity solution = next();
        tapLockedVideo(solution, solution.findViewById(R.id.pager));
        chapters.finish();

        clickText(home, "错题本");
        Activity book = next();
        assertEquals(MyWrongQuestionActivity.class, book.getClass());
        assertShown(book.findViewById(R.id.icon_add_category));
        List<String> shown = texts(book.getWindow().getDecorView());
        // indexOf gives -1 when the label is missing, so get(0) then compares the first text and
        // the message shows the whole list.
        assertEquals(shown.toString(), "2", shown.get(shown.indexOf("单选题") + 1));
        assertEquals(shown.toString(), "2", shown.get(shown.indexOf("第一章 现代文阅读") + 1));
        assertEquals(shown.toString(), "2", shown.get(shown.indexOf("全部错题") + 1));

        // Tapping a type opens a list dialog; 查看错题 opens that type's wrong questions.
        clickText(book, "单选题");
        choose(dialog(), "查看错题");
        Activity questions = next();
        assertEquals(CollectionActivity.class, questions.getClass());
        assertTrue(texts(questions.getWindow().getDecorView()).containsAll(List.of("记叙文要素", "修辞手法")));
        assertShown(questions.findViewById(R.id.collection_header_iv_left));
        // The middle header icon removes the current question; it must be shown before it is
        // clicked.
        assertShown(questions.findViewById(R.id.collection_header_iv_middle_middle)).performClick();
        // Three seconds lets the removal finish before the toast is read.
        idle(Duration.ofSeconds(3));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Back on the book, the counts drop from 2 to 1 and the removed question counts as
        // cleared, so 已消灭错题 reads 1.
        back(questions, book);
        shown = texts(book.getWindow().getDecorView());
        assertEquals(shown.toString(), "1", shown.get(shown.indexOf("单选题") + 1));
        assertEquals(shown.toString(), "1", shown.get(shown.indexOf("第一章 现代文阅读") + 1));
        assertEquals(shown.toString(), "1", shown.get(shown.indexOf("已消灭错题") + 1));

        clickText(book, "已消灭错题");
        Activity cleared = next();
        // The cleared list must name the question type.
        assertTrue(String.valueOf(texts(cleared.getWindow().getDecorView())),
                texts(cleared.getWindow().getDecorView()).contains("单选题"));
        // Switching to the chapter view must show the toggle.
        clickText(book, "章节");
        print(book);
        assertShown(book.findViewById(R.id.toggle_view));
    }

    @Test
    public void redoingAWrongQuestionRightCountsItAsCleared() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "成考语文题库");
        Activity chapters = next();
        clickText(chapters, "第一章 现代文阅读");
        Activity exercise = next();
        clickPopup("保存");
        answer(exercise, "A");
        handIn(exercise);
        // Discards the report's start, which this test does not check.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chapters.finish();

        clickText(home, "错题本");
        Activity book = next();
        clickText(book, "单选题");
        // 消灭错题 leads to the question-count picker for a redo of that type.
        choose(dialog(), "消灭错题");
        Activity choice = next();
        assertEquals(SelectQueNumForChapterExerciseActivity.class, choice.getClass());
        assertShown(choice.findViewById(R.id.tv_arrow_title));
        idle(Duration.ofSeconds(1));
        List<String> labels = texts(choice.getWindow().getDecorView());
        // The picker must offer all these counts and both question sets.
        assertTrue(labels.toString(), labels.containsAll(
                List.of("5", "10", "15", "20", "30", "40", "60", "80", "全部题目", "未做题目")));
        assertReadable((android.widget.TextView) find(choice.getWindow().getDecorView(), "单选题"));
        clickText(choice, "开始做题");
        Activity redo = next();
        // B is given to the question first answered A; afterwards the cleared count must read 1.
        answer(redo, "B");
        handIn(redo);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        back(redo, book);
        List<String> shown = texts(book.getWindow().getDecorView());
        assertEquals(shown.toString(), "1", shown.get(shown.indexOf("已消灭错题") + 1));
    }

    @Test
    public void anEmptyBookSaysSo() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "错题本");
        Activity book = next();
        // Both tallies are empty here: each tap shows its toast, and no screen is asserted.
        clickText(book, "全部错题");
        assertEquals("该科目暂无错题", ShadowToast.getTextOfLatestToast());
        clickText(book, "已消灭错题");
        assertEquals("暂无已消灭错题", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the locked analysis video shown: the screen's activation tip, whose 确定 opens the pay page, no player. */
    static void tapLockedVideo(Activity screen, View pages) {
        print(screen);
        // The search stays inside the given page view, so the caller's choice of view decides
        // which question's video is tapped.
        View video = shownView(pages, R.id.rlyt_video_analysis);
        // Height above zero means it has been laid out, and its texts must include 视频解析.
        assertTrue(video.getHeight() > 0 && texts(video).contains("视频解析"));
        System.out.println("[click] video");
        video.performClick();
        // Idling lets the tip popup appear before it is read.
        idle(Duration.ofSeconds(1));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup must be showing and built on this screen, so a tip left from another
        // screen does not pass.
        assertTrue(tip.isShowing() && tip.getContentView().getContext() == screen);
        assertTrue(texts(tip.getContentView()).contains("该题库未激活，激活后即可查看"));
        // 确定 on the tip must open the pay page, not a video player.
        clickPopup("确定");
        assertEquals(PayWebActivity.class, next().getClass());
    }

    /**
     * Depth-first in child order: returns the first shown view with the id, or null if none; a
     * matching view that is not shown is passed over and its children are still searched.
     */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses an item of a list dialog. */
    private static void choose(Dialog dialog, String item) {
        // Handles both AndroidX and framework alert dialogs; any other dialog type fails with a
        // ClassCastException.
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                System.out.println("[choose] " + item);
                // Clicks through the list so the dialog's own item listener runs, then idles a
                // second for what it starts.
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                idle(Duration.ofSeconds(1));
                return;
            }
        }
        // An item missing from the dialog fails the test.
        throw new IllegalStateException("no \"" + item + "\" in the dialog");
    }
}
