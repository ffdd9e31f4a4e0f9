package com.lorlanex.android.tiku;

import android.app.Activity;

import com.android.tiku.chengrengaokao.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;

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
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity exercise = ExerciseTest.startExercise(5);
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        ExerciseTest.answer(exercise, 1, true);
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        print(exercise);
        exercise.finish();
        idle(Duration.ofSeconds(1));
        Activity home = org.robolectric.Robolectric.buildActivity(com.lorlanex.android.tiku.ui.home.HomeActivity.class).setup().get();
        idle(Duration.ofSeconds(2));
        clickText(home, "我的");
        System.out.println("[click] favourites");
        home.findViewById(R.id.tv_favorite).performClick();
        idle(Duration.ofSeconds(1));
        Activity list = next();
        idle(Duration.ofSeconds(2));
        print(list);
    }
}
