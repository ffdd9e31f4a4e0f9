/*
 * Walks through the paper screens under Robolectric against a stub server: past-paper and essence
 * lists, the paper brief, exam, practice and recite modes, pausing, saving and leaving, offline
 * opening and a timed mock paper. pastPapers and open lead from launch to a paper in the chosen
 * mode. After a hand-in, reportShows reads the report's counts once background work has run, and
 * handedIn loads the saved answer sheets through the app's own data loader, so scores are checked
 * as the server computed them. waitFor advances real wall-clock time, because the paper's timer
 * reads it.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.activity.PaperActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.model.PaperUserAnswerBrief;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mockexam.report.MockReportActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static com.lorlanex.android.tiku.ExerciseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Papers: past papers, essence chapters, paper brief, answering a paper. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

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

    @org.junit.Before
    public void log() {
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** On the question screen: picks one option label per question, then hands in (confirming the unanswered). */
    private static Activity answerAndSubmit(Activity paper, String... options) {
        // Moves one page on before the first answer is given; each following option then answers
        // one question in turn.
        clickText(paper, "下一题");
        for (String option : options) {
            answer(paper, option);
        }
        clickText(paper, "交卷");
        Dialog confirm = dialog();
        // The confirmation is optional: a missing dialog, a hidden one or one without a "确定"
        // button is skipped.
        if (confirm != null && confirm.isShowing() && find(confirm.getWindow().getDecorView(), "确定") != null) {
            click(confirm, "确定");
        }
        idle(Duration.ofSeconds(3));
        return next();
    }

    @Test
    public void pastPaperAnsweredInExamModeIsScoredByTheServerAndListedInMyRecords() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "真题·模考");
        Activity list = next();
        assertShown(list.findViewById(R.id.tv_arrow_title));
        List<String> shown = texts(list.getWindow().getDecorView());
        // The list for the Chinese subject shows its own past paper and not the mathematics one.
        assertTrue(shown.toString(), shown.contains("2023年成人高考语文真题") && !shown.contains("2023年成人高考数学真题"));

        clickText(list, "2023年成人高考语文真题");
        Activity brief = next();
        assertEquals(PaperBriefActivity.class, brief.getClass());
        assertShown(brief.findViewById(R.id.tv_arrow_title));
        clickText(brief, "考试模式");
        Activity paper = next();
        assertEquals(PaperActivity.class, paper.getClass());
        // 11001's answer is B (4 points), 11002's is A: B is wrong
        Activity report = answerAndSubmit(paper, "B", "B");
        assertEquals(ExerciseReportActivity.class, report.getClass());
        // One right, one wrong, seven unanswered and 4 points: a nine-question paper where only
        // 11001's B earns marks.
        reportShows(report, "1", "1", "7", "4");
        clickText(report, "错题解析");
        // The wrong-answer review shows a count of "/1", one page for the single wrong answer.
        assertTrue(texts(next().getWindow().getDecorView()).contains("/1"));
        List<PaperUserAnswerBrief> sheets = handedIn(report, "1001", "801");
        assertEquals(1, sheets.size());
        assertEquals(4f, sheets.get(0).score, 0.001f);

        // Mine -> exercise record: the papers handed in, under their subject
        clickText(home, "我的");
        // Empties the queue of started screens, printing each leftover one, so that the next call
        // to next() returns the record screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            System.out.println("[left behind]");
        }
        home.findViewById(com.android.tiku.chengrengaokao.R.id.tv_record).performClick();
        List<String> records = texts(next().getWindow().getDecorView());
        assertTrue(records.toString(), records.containsAll(List.of("语文", "2023年成人高考语文真题")));
    }

    @Test
    public void thePastPaperListShowsEachPaperOnceWhenAPurchaseRefreshesIt() {
        Activity list = pastPapers("+ 成考语文题库");
        List<String> before = texts(list.getWindow().getDecorView());
        // what the app posts once a payment's permissions are in
        de.greenrobot.event.EventBus.getDefault().post(new com.lorlanex.android.tiku.common.message.PayMessage(
                com.lorlanex.android.tiku.common.message.PayMessage.Type.PAY_SUCCESS_PERMISSION_UPDATE_DONE));
        idle(Duration.ofSeconds(2));
        // The texts after the refresh must equal those before; a paper shown twice would make the
        // lists differ.
        assertEquals(before, texts(list.getWindow().getDecorView()));
    }

    /** The paper's report once its background task has run: right, wrong, unanswered, score. */
    private static void reportShows(Activity report, String... figures) {
        // The report's counts come from background work, so services are run and the looper is
        // idled before the views are read.
        runServices();
        idle(Duration.ofSeconds(2));
        assertEquals(List.of(figures), List.of(text(report, R.id.tv_right), text(report, R.id.tv_wrong),
                text(report, R.id.tv_unanswer), text(report, R.id.tv_score)));
    }

    /** The user's answer sheets of a paper, as the app loads them for the report. */
    @SuppressWarnings("unchecked")
    private static List<PaperUserAnswerBrief> handedIn(Activity screen, String boxId, String paperId) {
        // await turns the loader's callback-style call into a returned value through the handler
        // h; an empty IEnvironment is enough for this call, and the result is cast without a
        // check.
        return (List<PaperUserAnswerBrief>) await(h -> CommonDataLoader.getInstance()
                .loadPaperUserAnswers(boxId, paperId, screen, new IEnvironment() { }, h));
    }

    @Test
    public void lockedEssencePaperAsksForActivationAndLeadsToPay() {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "精讲章节");
        Activity essence = next();
        // A locked essence paper is listed with its year, question count, duration and "未激活".
        assertTrue(texts(essence.getWindow().getDecorView()).contains("2024年  共3题  60分钟  未激活"));
        clickText(essence, "语文精华章节卷");
        Dialog activate = dialog();
        assertTrue(texts(activate.getWindow().getDecorView()).contains("该题库未激活,确定激活吗？"));
        click(activate, "确定");
        // Confirming activation leads to the payment web screen.
        assertEquals(PayWebActivity.class, next().getClass());
    }

    /** From the start with this subject: Home's past-paper list. */
    private static Activity pastPapers(String subject) {
        agree(launch());
        clickText(chooseExam("成人高考", subject), "真题·模考");
        return next();
    }

    /** From the past-paper list: the paper's brief, then the paper in the mode clicked there. */
    private static Activity open(Activity list, String paper, String mode) {
        clickText(list, paper);
        Activity brief = next();
        assertEquals(PaperBriefActivity.class, brief.getClass());
        clickText(brief, mode);
        Activity opened = next();
        assertEquals(PaperActivity.class, opened.getClass());
        return opened;
    }

    @Test
    public void reciteModeShowsTheAnswersAndAPaperAnsweredInPracticeModeIsScored() {
        Activity list = pastPapers("+ 成考数学题库");
        List<String> recite = texts(open(list, "2023年成人高考数学真题", "背题模式").getWindow().getDecorView());
        // Recite mode shows the reference explanation at once and therefore offers no button for
        // showing the answer.
        assertTrue(recite.toString(), recite.contains("参考解析") && !recite.contains("看答案"));

        Activity practice = open(list, "2023年成人高考数学真题", "练习模式");
        assertTrue(texts(practice.getWindow().getDecorView()).contains("看答案"));
        clickText(practice, "下一题");
        // 12001's answer is A, 12005's is B: 5 points each
        answer(practice, "A");
        answer(practice, "B");
        handIn(practice);
        Activity report = next();
        // Two right answers at 5 points each give 10 points, with six questions left unanswered.
        reportShows(report, "2", "0", "6", "10");
        List<PaperUserAnswerBrief> sheets = handedIn(report, "1002", "803");
        assertEquals(10f, sheets.get(0).score, 0.001f);
    }

    @Test
    public void blanksFilledInTheWrongOrderStayInTheirOrderAndScoreNothing() {
        Activity practice = open(pastPapers("+ 成考语文题库"), "2023年成人高考语文真题", "练习模式");
        clickText(practice, "下一题");
        List<EditText> blanks = new ArrayList<>();
        // Moves on up to 15 questions until a page shows exactly two EditText blanks; the list is
        // cleared each round so it holds only the current page's fields, and if no such page is
        // found, blanks.get(0) fails.
        for (int i = 0; i < 15 && blanks.size() != 2; i++) {
            answer(practice);
            blanks.clear();
            for (View view : questionPage(practice).getTouchables()) {
                if (view instanceof EditText) {
                    blanks.add((EditText) view);
                }
            }
        }
        // 11007: "____望明月，____思故乡。", its blanks 举头, 低头
        blanks.get(0).setText("低头");
        blanks.get(1).setText("举头");
        clickText(practice, "看答案");
        List<String> shown = texts(questionPage(practice));
        // The answer view must keep the blanks in the order they were filled: blank 0 holds 低头 and
        // blank 1 holds 举头.
        assertTrue(shown.toString(), java.util.Collections.indexOfSubList(shown, List.of("[填空题0]", "低头", "[填空题1]", "举头")) >= 0);
        handIn(practice);
        // Right words in swapped places earn no points.
        assertEquals(0f, handedIn(next(), "1001", "801").get(0).score, 0.001f);
    }

    @Test
    public void aPausedPaperGoesOnFromTheTimeItHadWhenPaused() {
        Activity paper = open(pastPapers("+ 成考语文题库"), "2023年成人高考语文真题", "考试模式");
        android.view.ViewGroup header = paper.findViewById(R.id.practices_header);
        // Real time passes here, because the timer reads the wall clock and not Robolectric's
        // scheduler.
        waitFor(Duration.ofSeconds(4));
        String paused = clock(header);
        // Tapping the clock's own text pauses the paper.
        clickText(paper, paused);
        waitFor(Duration.ofSeconds(3));
        clickText(paper, "继续做题");
        waitFor(Duration.ofSeconds(2));
        // about 2 s more than when paused; the 3 s of the pause itself aren't counted
        int before = java.time.LocalTime.parse(paused).toSecondOfDay();
        int seconds = java.time.LocalTime.parse(clock(header)).toSecondOfDay();
        // For example, paused at 00:00:04, the clock should read 00:00:05 to 00:00:07 after two
        // seconds; counting the three-second pause would give about 00:00:09, which the upper
        // bound rules out.
        assertTrue(before + " then " + seconds, seconds > before && seconds < before + 4);
    }

    /** The time the paper's header shows, as HH:mm:ss. */
    private static String clock(View header) {
        // Takes the first text in the header shaped as two-digit fields separated by colons;
        // orElseThrow fails the test if there is none.
        return texts(header).stream().filter(s -> s.matches("\\d\\d:\\d\\d:\\d\\d")).findFirst().orElseThrow();
    }

    /** Lets this much time pass on the wall clock, which the paper's timer reads. */
    private static void waitFor(Duration duration) {
        // The looper keeps running posted tasks in 200 ms steps until the real deadline has
        // passed, so the app's timers see true elapsed time.
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(200));
        }
    }

    @Test
    public void paperLeftWithItsAnswersSavedContinuesWhereItWasAndOpensOnlyOnline() {
        Activity list = pastPapers("+ 成考语文题库");
        ConnectivityManager net = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // Clearing the active network info makes the app see no connection; the paper must show a
        // toast and open no screen.
        shadowOf(net).setActiveNetworkInfo(null);
        clickText(list, "2023年成人高考语文真题");
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        shadowOf(net).setActiveNetworkInfo(online);

        Activity paper = open(list, "2023年成人高考语文真题", "考试模式");
        clickText(paper, "下一题");
        answer(paper, "B");
        paper.onBackPressed();
        // Leaving with back asks whether to save, and "保存并退出" keeps the answers given so far.
        click(dialog(), "保存并退出");
        clickText(list, "2023年成人高考语文真题");
        // A saved paper reopens straight into the question screen and skips the brief.
        Activity again = next();
        assertEquals(PaperActivity.class, again.getClass());
        handIn(again);
        // the answer given before leaving (11001: B) is handed in with the rest
        assertEquals(4f, handedIn(next(), "1001", "801").get(0).score, 0.001f);
        clickText(list, "2023年成人高考语文真题");
        // Once handed in, the paper opens on its brief again.
        assertEquals(PaperBriefActivity.class, next().getClass());
    }

    @Test
    public void examTimerWarnsAndHandsTheMockPaperInWhenTimeRunsOut() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        // Event 904 has a one-minute paper.
        MockExamActivity.start(home, 904L);
        Activity mock = next();
        clickText(mock, "立即报名");
        clickText(mock, "开始考试");
        clickText(next(), "打开试卷");
        Activity paper = next();
        clickText(paper, "下一题");
        answer(paper, "B");
        // a one-minute paper: under five minutes left from the first second
        assertTrue(ShadowToast.showedToast("离考试结束还剩5分钟，请抓紧时间答题"));
        // Sixty-two seconds outlast the one-minute limit with a two-second margin, so the
        // automatic hand-in has happened.
        waitFor(Duration.ofSeconds(62));
        assertTrue(ShadowToast.showedToast("考试已结束，正在交卷"));
        Activity report = next();
        assertEquals(MockReportActivity.class, report.getClass());
        // The answer B given before the time ran out is handed in and scores 4 points.
        assertEquals(4f, handedIn(report, "10901", "804").get(0).score, 0.001f);
    }
}
