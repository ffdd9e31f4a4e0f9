package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;

import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mockexam.report.MockReportActivity;

import org.junit.AfterClass;
import org.junit.Before;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mock exams: sign-up, taking the exam in its window, ranking and report. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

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

    @Before
    public void log() {
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** Picks the option labels on the question screen in turn, then hands in (confirming the unanswered). */
    private static Activity answerAndSubmit(Activity paper, String... options) {
        for (String option : options) {
            clickText(paper, option);
            print(paper);
        }
        clickText(paper, "交卷");
        Dialog confirm = dialog();
        if (confirm != null && confirm.isShowing() && find(confirm.getWindow().getDecorView(), "确定") != null) {
            click(confirm, "确定");
        }
        idle(Duration.ofSeconds(3));
        return next();
    }

    @Test
    public void signedUpInTheWindowTheExamIsTakenAndReported() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "万人模考");
        Activity mock = next();
        assertEquals(MockExamActivity.class, mock.getClass());
        clickText(mock, "立即报名");
        print(mock);
        clickText(mock, "开始考试");
        Activity brief = next();
        clickText(brief, "打开试卷");
        Activity paper = next();
        Activity report = answerAndSubmit(paper, "B", "B");
        assertEquals(MockReportActivity.class, report.getClass());
        List<String> shown = texts(report.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("交卷名次:1/1", "单选题", "答对 1/4")));

        // handed in: the subject offers its report, no second sitting
        clickText(home, "万人模考");
        List<String> again = texts(next().getWindow().getDecorView());
        assertTrue(again.toString(), again.contains("查看报告") && !again.contains("开始考试"));
    }

    @Test
    public void signingUpBeforeTheStartSetsTheReminder() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        MockExamActivity.start(home, 902L);
        Activity mock = next();
        long start = System.currentTimeMillis() + Duration.ofHours(168).toMillis();
        clickText(mock, "立即报名");
        print(mock);
        assertTrue(texts(mock.getWindow().getDecorView()).contains("距离考试还有6天"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("我们将会在开考前提醒您参加考试，注意手机提醒哦~"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        long trigger = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(Math.abs(trigger - (start - Duration.ofMinutes(30).toMillis())) < Duration.ofMinutes(2).toMillis());
    }
}
