package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;

import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.activity.PaperActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperUserAnswerBrief;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;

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
import static org.junit.Assert.assertTrue;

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
    public void pastPaperAnsweredInExamModeIsScoredByTheServer() {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "真题·模考");
        Activity list = next();
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("2023年成人高考语文真题") && !shown.contains("2023年成人高考数学真题"));

        clickText(list, "2023年成人高考语文真题");
        Activity brief = next();
        assertEquals(PaperBriefActivity.class, brief.getClass());
        clickText(brief, "考试模式");
        Activity paper = next();
        assertEquals(PaperActivity.class, paper.getClass());
        // 11001's answer is B (4 points), 11002's is A: B is wrong
        Activity report = answerAndSubmit(paper, "B", "B");
        assertEquals(ExerciseReportActivity.class, report.getClass());
        List<PaperUserAnswerBrief> sheets = handedIn(report, "801");
        assertEquals(1, sheets.size());
        assertEquals(4f, sheets.get(0).score, 0.001f);
    }

    /** The user's answer sheets of a paper, as the app loads them for the report. */
    @SuppressWarnings("unchecked")
    private static List<PaperUserAnswerBrief> handedIn(Activity screen, String paperId) {
        final Object[] result = new Object[1];
        CommonDataLoader.getInstance().loadPaperUserAnswers("1001", paperId, screen, new IEnvironment() { },
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        result[0] = data;
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        result[0] = failType;
                    }
                });
        for (int i = 0; i < 50 && result[0] == null; i++) {
            idle(Duration.ofMillis(100));
        }
        return (List<PaperUserAnswerBrief>) result[0];
    }

    @Test
    public void lockedEssencePaperAsksForActivationAndLeadsToPay() {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "精讲章节");
        Activity essence = next();
        assertTrue(texts(essence.getWindow().getDecorView()).contains("2024年  共3题  60分钟  未激活"));
        clickText(essence, "语文精华章节卷");
        Dialog activate = dialog();
        assertTrue(texts(activate.getWindow().getDecorView()).contains("该题库未激活,确定激活吗？"));
        click(activate, "确定");
        assertEquals(PayWebActivity.class, next().getClass());
    }
}
