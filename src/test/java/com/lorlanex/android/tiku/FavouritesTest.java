package com.lorlanex.android.tiku;

import android.app.Activity;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.CollectListActivity;
import com.lorlanex.android.tiku.activity.CollectionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Issue 13: questions favourited while answering show up in Mine -> favourites and can be unfavourited there. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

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
    public void twoFavouritesAreListedAndOpenAndOneUnfavouritedLeavesOne() throws Exception {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "每日一练");
        Activity select = next();
        clickText(select, "5");
        clickText(select, "开始做题");
        Activity exercise = next();
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        ExerciseTest.answer(exercise, 1, true);
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        exercise.finish();
        idle(Duration.ofSeconds(1));

        Activity list = favourites(home);
        assertTrue(list instanceof CollectListActivity);
        assertNotNull(find(list.getWindow().getDecorView(), "2道收藏"));
        clickText(list, "查看");
        Activity collection = next();
        assertTrue(collection instanceof CollectionActivity);
        assertTrue(texts(collection.getWindow().getDecorView()).contains("/2"));

        System.out.println("[click] 取消收藏");
        collection.findViewById(R.id.collection_header_rlyt_middle_left).performClick();
        idle(Duration.ofSeconds(2));
        collection.finish();
        list.finish();
        assertNotNull(find(favourites(home).getWindow().getDecorView(), "1道收藏"));
    }

    /** Mine tab -> the favourites entry. */
    private static Activity favourites(Activity home) {
        clickText(home, "我的");
        System.out.println("[click] 我的收藏");
        home.findViewById(R.id.tv_favorite).performClick();
        idle(Duration.ofSeconds(1));
        Activity list = next();
        idle(Duration.ofSeconds(3));
        print(list);
        return list;
    }
}
