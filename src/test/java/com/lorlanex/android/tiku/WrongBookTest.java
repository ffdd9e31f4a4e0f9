package com.lorlanex.android.tiku;

import android.app.Activity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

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
    public void probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "成考语文题库");
        Activity chapters = next();
        clickText(chapters, "第一章 现代文阅读");
        Activity ex = next();
        clickPopup("10");
        clickPopup("保存");
        print(ex);
        answer(ex, "A");
        answer(ex, "B");
        answer(ex, "A", "C");
        answer(ex);
        answer(ex);
        answer(ex, "C");
        handIn(ex);
        System.out.println("started " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        chapters.finish();
        print(home);
        clickText(home, "错题本");
        Activity wrong = next();
        idle(Duration.ofSeconds(2));
        print(wrong);
        clickText(home, "我的");
        print(home);
        clickText(home, "我的报告");
        Activity report = next();
        idle(Duration.ofSeconds(2));
        print(report);
        System.out.println(server.requests());
    }
}
