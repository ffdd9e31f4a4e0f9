/*
 * Drives the app's mock-exam screens under Robolectric against a local stub API server that is
 * started once for the class. Each test launches the app, accepts its agreement, picks the
 * adult-exam Chinese subject and then follows one path: signing up and sitting an event inside its
 * window, signing up early and receiving the reminder alarm and notification, two users ranking
 * against each other, and the area picker plus a pushed link to the legacy list. The shared
 * helpers answerAndSubmit and takeMock hand a paper in and return the screen that opens
 * afterwards, which is the report.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;

import com.lorlanex.android.account.ui.login.LoginActivity;
import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.activity.TenThousandSimExamActivity;
import com.lorlanex.android.tiku.ui.mockexam.area.MockAreaActivity;
import com.lorlanex.android.tiku.storage.MockExamCache;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.utils.UserHelper;

import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mockexam.report.MockReportActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mock exams: sign-up, taking the exam in its window, ranking and report. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    /**
     * One stub server serves every test in this class; it is created before the first test and
     * stopped after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed, so the real address is read back from baseUrl() rather than assumed.
        server = ApiServer.start(0);
        // The address goes into a JVM system property before any test launches the app, so the app
        // running in the same JVM can reach the stub.
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void log() {
        // Boolean.getBoolean is true only when the system property start.log is set to "true" (for
        // example -Dstart.log=true); only then does Robolectric's log go to the console.
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** Picks the option labels on the question screen in turn, then hands in (confirming the unanswered). */
    private static Activity answerAndSubmit(Activity paper, String... options) {
        // Each label is clicked as visible text in the order given, so the caller's list must
        // follow the questions' order on the screen.
        for (String option : options) {
            clickText(paper, option);
            print(paper);
        }
        clickText(paper, "交卷");
        Dialog confirm = dialog();
        // The confirmation is optional: a missing dialog, a hidden one or one without a "确定"
        // button is skipped instead of failing the test.
        if (confirm != null && confirm.isShowing() && find(confirm.getWindow().getDecorView(), "确定") != null) {
            click(confirm, "确定");
        }
        // Three seconds of looper time let the hand-in and the switch to the next screen finish
        // before next() collects the started activity.
        idle(Duration.ofSeconds(3));
        return next();
    }

    @Test
    public void signedUpInTheWindowTheExamIsTakenAndReported() {
        // agree(launch()) starts the app and accepts its opening agreement; chooseExam then
        // returns the home screen for that subject.
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "万人模考");
        Activity mock = next();
        assertEquals(MockExamActivity.class, mock.getClass());
        assertShown(mock.findViewById(com.android.tiku.chengrengaokao.R.id.title_bar));
        clickText(mock, "立即报名");
        print(mock);
        // After sign-up the button must switch to "开始考试" and be readable, not merely present.
        assertReadable((android.widget.TextView) find(mock.getWindow().getDecorView(), "开始考试"));
        clickText(mock, "开始考试");
        Activity brief = next();
        clickText(brief, "打开试卷");
        Activity paper = next();
        Activity report = answerAndSubmit(paper, "B", "B");
        assertEquals(MockReportActivity.class, report.getClass());
        List<String> shown = texts(report.getWindow().getDecorView());
        // Rank 1 of 1 follows because only this user has handed in; "答对 1/4" means one of four
        // questions was answered correctly.
        assertTrue(shown.toString(), shown.containsAll(List.of("交卷名次:1/1", "单选题", "答对 1/4")));
        // The paper is answered at once, so the recorded time rounds down to 0 minutes.
        assertTrue(shown.toString(), shown.contains("用时:0分钟"));

        // handed in: the subject offers its report, no second sitting
        clickText(home, "万人模考");
        // A second visit to the same event must offer "查看报告" and no longer offer a start button.
        List<String> again = texts(next().getWindow().getDecorView());
        assertTrue(again.toString(), again.contains("查看报告") && !again.contains("开始考试"));
    }

    @Test
    public void signingUpBeforeTheStartSetsTheReminder() throws Exception {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        // Event 902 is opened directly by id rather than from the home tile.
        MockExamActivity.start(home, 902L);
        Activity mock = next();
        // The expected start is taken as 168 hours (7 days) from now and computed before sign-up,
        // so any time spent in later steps only moves the real clock forward.
        long start = System.currentTimeMillis() + Duration.ofHours(168).toMillis();
        clickText(mock, "立即报名");
        print(mock);
        // Just under 168 hours remain, which is less than 7 full days, so the countdown reads 6
        // days.
        assertTrue(texts(mock.getWindow().getDecorView()).contains("距离考试还有6天"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("我们将会在开考前提醒您参加考试，注意手机提醒哦~"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        long trigger = alarm.getTriggerAtMs();
        // The alarm should fire 30 minutes before the start, that is about 167.5 hours from now;
        // the 2-minute tolerance absorbs the time the test itself takes.
        assertTrue(Math.abs(trigger - (start - Duration.ofMinutes(30).toMillis())) < Duration.ofMinutes(2).toMillis());

        // before the start the exam is not opened
        clickText(mock, "距离考试还有6天");
        // Tapping the countdown before the start must open no screen.
        assertNull(next());

        // the alarm goes off: its reminder opens the mock exam page
        alarm.operation.send();
        idle(Duration.ofSeconds(1));
        NotificationManager manager = (NotificationManager) mock.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("万人模考30分钟倒计时提醒", shadowOf(reminder).getContentTitle().toString());
        // The reminder's tap intent must lead back to the mock-exam detail screen.
        assertEquals(MockExamActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Signs the user up for the weekly mock and takes its paper with this answer to its first question. */
    private static Activity takeMock(Activity home, String option) {
        // Event 903 is the weekly mock that both users in the ranking test sit.
        MockExamActivity.start(home, 903L);
        Activity mock = next();
        clickText(mock, "立即报名");
        clickText(mock, "开始考试");
        Activity brief = next();
        // The brief screen is optional; when starting leads straight to the paper, that screen is
        // answered as it is.
        if (brief.getClass() == PaperBriefActivity.class) {
            clickText(brief, "打开试卷");
            brief = next();
        }
        return answerAndSubmit(brief, option);
    }

    /** The name the server shows for a user. */
    private static String name(String passport) {
        // The last four characters of the passport follow the prefix, so a passport ending in 1234
        // gives "学员1234"; a passport shorter than four characters makes substring throw.
        return "学员" + passport.substring(passport.length() - 4);
    }

    @Test
    public void twoUsersScoresOrderTheRankingAndTheirMocksAreListed() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        takeMock(home, "A");
        // The first user's passport is kept so that their display name can be checked in the
        // ranking later.
        String first = UserHelper.getUserPassport(RuntimeEnvironment.getApplication());

        // a second user on this device: the device's record of handed-in mocks cleared, signed in anew
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Saving an empty MockExamCache clears the device's record of handed-in mocks; otherwise
        // the second user would be offered the first user's report instead of a sitting.
        PrefStore.getInstance().saveMockExamCache(app, new MockExamCache());
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        String second = UserHelper.getUserPassport(app);
        Activity report = takeMock(home, "B");
        // The second user answers B, scores higher and is ranked first of two.
        assertTrue(texts(report.getWindow().getDecorView()).contains("交卷名次:1/2"));

        MockExamActivity.start(home, 903L);
        Activity mock = next();
        clickText(mock, "查看全部排名");
        Activity rank = next();
        List<String> shown = texts(rank.getWindow().getDecorView());
        // The names and scores must appear as one run in this order: the second user with 4, then
        // the first user with 0. Requiring an index above 0 means the run cannot start at the very
        // first text on the screen.
        assertTrue(shown.toString(), shown.contains("NO.1") && java.util.Collections.indexOfSubList(shown,
                List.of(name(second), "4", name(first), "0")) > 0);
        clickText(rank, "奖励规则");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("成绩前三名获赠VIP班；同分按用时排序。"));

        clickText(home, "万人模考");
        clickText(next(), "我的模考");
        Activity mine = next();
        // The user's own list of mocks names the event, and tapping it leads back to its detail
        // screen.
        clickText(mine, "2026成人高考万人模考（周测）");
        Activity event = next();
        assertEquals(MockExamActivity.class, event.getClass());
        assertTrue(texts(event.getWindow().getDecorView()).contains("查看报告"));
    }

    @Test
    public void thePickedAreaReloadsThePageAndAPushedLinkOpensTheLegacyList() throws Exception {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "万人模考");
        Activity mock = next();
        clickText(mock, "选择地区");
        Activity areas = next();
        assertEquals(MockAreaActivity.class, areas.getClass());
        clickText(areas, "上海");
        // Choosing an area closes the picker.
        assertTrue(areas.isFinishing());
        // Robolectric does not deliver an activity's result by itself, so the picker's result code
        // and intent are handed to the mock screen by hand.
        shadowOf(mock).receiveResult(areas.getIntent(), shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        idle(Duration.ofSeconds(2));
        clickText(mock, "选择地区");
        // Reopening the picker passes the chosen area as selectedId, which is 2 for Shanghai; 0
        // would mean the extra was missing.
        assertEquals(2, next().getIntent().getIntExtra("selectedId", 0));

        // a pushed 万人模考 link: its notification's tap opens the legacy list, with its rules, sign-up and paper
        java.lang.reflect.Field field = HqPushManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        ((HqPushManager.MessageHandler) field.get(HqPushManager.c())).handleMessage(home,
                "{\"title\":\"万人模考开考啦\",\"content\":\"快来参加\",\"url\":\"tiku://redirect/wanrenmokao?exam_id=901\"}");
        NotificationManager manager = (NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Only the notification with the pushed title is tapped; starting its saved intent does
        // what a user's tap would.
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if ("万人模考开考啦".contentEquals(shadowOf(shown).getContentTitle())) {
                home.startActivity(shadowOf(shown.contentIntent).getSavedIntent());
            }
        }
        Activity legacy = next();
        // This pushed link opens the legacy list screen, not the current mock-exam screen.
        assertEquals(TenThousandSimExamActivity.class, legacy.getClass());
        clickText(legacy, "模考规则");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("各科前三名赠送VIP课程。"));
        clickText(legacy, "立即报名");
        print(legacy);
        clickText(legacy, "进入考试");
        Activity brief = next();
        assertTrue(texts(brief.getWindow().getDecorView()).contains("打开试卷"));
    }
}
