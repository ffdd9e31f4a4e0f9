package com.lorlanex.android.tiku;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;

/**
 * The start command (README): boots TikuApp from the manifest with the API server stand-in, runs the launcher
 * WelcomeActivity, answers its dialogs and follows the screens it opens, printing what each one shows.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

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
    public void start() {
        // Boolean.getBoolean reads the system property, so the log goes to standard output only
        // with -Dstart.log=true.
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        agree(launch());
        // Picks two banks here, where the other tests pick only the first.
        chooseExam("成人高考", "+ 成考语文题库", "+ 成考数学题库");
    }
}
