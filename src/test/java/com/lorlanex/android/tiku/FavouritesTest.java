/*
 * Walks one user through favouriting two practice questions and checks the favourites list, its
 * collection pager and unfavouriting. Each run launches the app, agrees, picks the exam and opens
 * 每日一练, while a local ApiServer shared by the class answers its requests. The test then moves from
 * screen to screen in order: after each click that opens a screen it takes that screen with next()
 * before touching it. Closing a screen and reopening the list through favourites() gives a fresh
 * count to check.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.CollectListActivity;
import com.lorlanex.android.tiku.activity.CollectionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 13: questions favourited while answering show up in Mine -> favourites and can be unfavourited there. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; its base URL goes into the tiku.server system
        // property before any test launches the app.
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void twoFavouritesAreListedAndOpenAndOneUnfavouritedLeavesOne() throws Exception {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "每日一练");
        Activity select = next();
        // Five questions are chosen so the exercise has more than one question to favourite.
        clickText(select, "5");
        clickText(select, "开始做题");
        Activity exercise = next();
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        // Answering question 1 moves the exercise on, so the second 看答案 and 收藏 land on a different
        // question and the list can count two.
        ExerciseTest.answer(exercise, 1, true);
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        // The exercise is closed and given a second before the list is opened, and that list must
        // already show both favourites.
        exercise.finish();
        idle(Duration.ofSeconds(1));

        Activity list = favourites(home);
        assertTrue(list instanceof CollectListActivity);
        assertNotNull(find(list.getWindow().getDecorView(), "2道收藏"));
        clickText(list, "查看");
        Activity collection = next();
        assertTrue(collection instanceof CollectionActivity);
        List<String> shown = texts(collection.getWindow().getDecorView());
        // The pager label shows the current number as one text and "/2" as the next, so the text
        // just before "/2" must start with 1: the collection opens on the first favourite.
        assertTrue(shown.toString(), shown.get(shown.indexOf("/2") - 1).startsWith("1"));

        System.out.println("[click] page seek");
        collection.findViewById(R.id.collection_header_iv_middle_right).performClick();
        idle(Duration.ofSeconds(1));
        View bar = dialog().findViewById(R.id.page_seek_bar);
        android.widget.ProgressBar progress = bar.findViewById(R.id.progress_bar);
        // The bar must be determinate before the touch, so the touch picks a position on it rather
        // than landing on a spinner.
        assertFalse(progress.isIndeterminate());
        // a finger on the middle of the bar
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth(),
                progress.getY() + progress.getHeight() / 2f, 0));
        idle(Duration.ofSeconds(1));
        // The touch was at x equal to the bar's full width, its far end, so with two pages the
        // pager must land on item 1, the last of items 0 and 1.
        assertEquals(1, ((ViewPager) collection.findViewById(R.id.vp_solution)).getCurrentItem());

        System.out.println("[click] 取消收藏");
        // The header's left-middle control unfavourites the shown question, and two seconds are
        // allowed for it to take effect.
        collection.findViewById(R.id.collection_header_rlyt_middle_left).performClick();
        idle(Duration.ofSeconds(2));
        collection.finish();
        list.finish();
        // Both screens are closed, so favourites() opens a new list, which must now count one.
        assertNotNull(find(favourites(home).getWindow().getDecorView(), "1道收藏"));
    }

    /** Mine tab -> the favourites entry. */
    private static Activity favourites(Activity home) {
        clickText(home, "我的");
        System.out.println("[click] 我的收藏");
        home.findViewById(R.id.tv_favorite).performClick();
        // After the click the list screen gets a second to start and three more to load, so print
        // and the callers' text checks see its data.
        idle(Duration.ofSeconds(1));
        Activity list = next();
        idle(Duration.ofSeconds(3));
        print(list);
        return list;
    }
}
