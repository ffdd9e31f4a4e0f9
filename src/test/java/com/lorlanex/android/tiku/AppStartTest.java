/*
 * Robolectric tests of the app's start, run against a stub API server that the class starts once
 * and points the app at through the tiku.server system property. One test accepts the policy on a
 * fresh start and expects the exam selection with both categories. One declines and expects the
 * welcome screen to finish with nothing started after it. One chooses an exam, starts again and
 * expects Home with its three tabs and the chosen subject.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;

import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectJustExamActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: TikuApp and the launcher WelcomeActivity, on a fresh install and with a chosen exam. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the base URL it reports is what goes into
        // the property, before any test runs.
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void freshInstallAgreeingLeadsToTheExamSelection() {
        agree(launch());
        Activity select = next();
        assertEquals(SelectJustExamActivity.class, select.getClass());
        List<String> shown = texts(select.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成人高考") && shown.contains("自学考试"));
    }

    @Test
    public void decliningThePolicyEndsTheApp() {
        Activity welcome = launch();
        android.text.Spanned policy = (android.text.Spanned) ((android.widget.TextView) dialog().findViewById(
                com.android.tiku.chengrengaokao.R.id.tv_message)).getText();
        int user = policy.toString().indexOf("《用户服务协议》");
        // The 《用户服务协议》 title must sit in the policy text and carry exactly one clickable span,
        // checked at its first character.
        assertTrue(policy.toString(), user >= 0 && policy.getSpans(user, user + 1, android.text.style.ClickableSpan.class).length == 1);
        click(dialog(), "不同意");
        idle(Duration.ofSeconds(4));
        assertTrue(welcome.isFinishing());
        // The welcome screen must be finishing with no further screen started, so declining opens
        // nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withAChosenExamTheStartGoesHomeWithItsThreeTabs() {
        agree(launch());
        assertEquals(HomeActivity.class, chooseExam("成人高考", "+ 成考语文题库").getClass());

        // The second start in the same test runs after an exam has been chosen, so the launcher is
        // expected to skip the exam selection and reach Home once 4 seconds have passed.
        launch();
        idle(Duration.ofSeconds(4));
        Activity home = next();
        assertEquals(HomeActivity.class, home.getClass());
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("首页", "课程", "我的", "成考语文题库")));
    }
}
