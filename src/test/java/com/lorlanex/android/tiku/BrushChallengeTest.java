/*
 * Robolectric tests of the brush-question challenge, run against a stub API server that is started
 * once per class. Helpers drive the screens. rankAndHeaderScreen and start reach the avatar screen
 * through the 开始挑战 popup on the ranking. save types a nickname and returns the toast. shown reads
 * the current question by reflection. tap answers that question right or wrong by clicking in the
 * visible option panel that panel finds. The tests cover the nickname checks, a run of three right
 * answers through the report, ranking and records, two users ranked by right answers, and the
 * locked video in a wrong answer's analysis.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.tiku.activity.NewBrushRankActivity;
import com.lorlanex.android.tiku.activity.brushquestion.BrushQuestionActivity;
import com.lorlanex.android.tiku.activity.brushquestion.BrushReportActivity;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brush-question challenge: ranking, challenge, report, records, nickname and avatar. */
@RunWith(RobolectricTestRunner.class)
public class BrushChallengeTest {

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
        // Only when the system property start.log is true does Robolectric's log go to standard
        // output; otherwise ShadowLog.stream is left as it is.
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** From Home: the ranking, 开始挑战 without an avatar, the popup's link to the avatar screen. */
    private static Activity[] rankAndHeaderScreen() {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "刷题挑战");
        Activity rank = next();
        clickText(rank, "开始挑战");
        // The popup is the latest one the shadow application recorded. A fresh user has no avatar,
        // so 开始挑战 is expected to show it; without one, popup is null and the next line fails with
        // a NullPointerException.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("[popup] " + texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.choose_header_view).performClick();
        // Index 0 is the ranking screen and index 1 the avatar screen the popup started; tests use
        // both, for example to return to the ranking after saving.
        return new Activity[]{rank, next()};
    }

    private static String save(Activity header, String nickname) {
        EditText nick = header.findViewById(R.id.choose_header_set_nick_edit);
        nick.setText(nickname);
        System.out.println("[type] " + nickname);
        clickText(header, "保存");
        // The outcome is read from the latest toast; if saving shows no new toast, the text of an
        // earlier toast comes back instead.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void nicknameAndAvatarAreCheckedBeforeSaving() {
        Activity header = rankAndHeaderScreen()[1];
        // The three saves walk the checks in turn: a nickname of one space counts as empty, nine
        // Chinese characters is one over the 8 the message names, and a valid nickname with no
        // avatar chosen is refused for the avatar.
        assertEquals("昵称不能为空", save(header, " "));
        assertEquals("昵称不能超过8个汉字或16个字符", save(header, "一二三四五六七八九"));
        assertEquals("请选择一个用户头像", save(header, "考生"));
    }

    /** The question the challenge shows now. */
    @SuppressWarnings("unchecked")
    private static QuestionWrapper shown(Activity brush) throws Exception {
        // The private fields questions and current of BrushQuestionActivity are read by
        // reflection, so renaming either makes getDeclaredField throw NoSuchFieldException here.
        java.lang.reflect.Field list = BrushQuestionActivity.class.getDeclaredField("questions");
        java.lang.reflect.Field at = BrushQuestionActivity.class.getDeclaredField("current");
        list.setAccessible(true);
        at.setAccessible(true);
        return ((List<QuestionWrapper>) list.get(brush)).get(at.getInt(brush));
    }

    /** Taps an option of the question the challenge shows now: its right one, or another. */
    private static void tap(Activity brush, boolean right) throws Exception {
        QuestionWrapper shown = shown(brush);
        String answer = shown.question.topic_list.get(0).answer_option;
        // Options are counted from A at index 0, and only the first topic's answer_option is used.
        // For a right tap the first letter gives the index, for example C gives 2. For a wrong
        // tap, index 1 (B) is used when the answer is exactly A, and index 0 (A) otherwise.
        int index = right ? answer.charAt(0) - 'A' : "A".equals(answer) ? 1 : 0;
        System.out.println("[tap] option " + (char) ('A' + index));
        ((android.view.ViewGroup) panel(brush.getWindow().getDecorView())).getChildAt(index).performClick();
        idle(Duration.ofSeconds(1));
    }

    private static android.view.View panel(android.view.View view) {
        // A depth-first search returns the first BrushOptionPanel for which isShown holds, meaning
        // it and all its ancestors are visible; panels that are not shown are passed over.
        if (view instanceof com.lorlanex.android.tiku.common.ui.question.BrushOptionPanel && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = panel(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown panel lies under this view, and tap then fails on the cast result.
        return null;
    }

    @Test
    public void threeRightThenAWrongAnswerIsReportedRankedAndRecorded() throws Exception {
        Activity[] screens = rankAndHeaderScreen();
        Activity header = screens[1];
        androidx.recyclerview.widget.RecyclerView avatars = header.findViewById(R.id.choose_header_list_recycle_view);
        // The first avatar is picked before saving, so the save passes the avatar check and the
        // 用户信息修改成功 toast is expected.
        assertShown(avatars.getChildAt(0).findViewById(R.id.item_header_image)).performClick();
        assertEquals("用户信息修改成功", save(header, "考生"));
        // Back on the ranking with an avatar set, 开始挑战 is expected to open the challenge itself
        // rather than the popup.
        clickText(screens[0], "开始挑战");
        Activity brush = next();
        assertEquals(BrushQuestionActivity.class, brush.getClass());
        for (int i = 0; i < 3; i++) {
            tap(brush, true);
        }
        // The fourth answer is wrong, so the challenge should end with 3 right, as the texts
        // checked next say.
        tap(brush, false);
        print(brush);
        assertTrue(texts(brush.getWindow().getDecorView()).contains("已答对 3 题，挑战结束"));
        assertTrue(texts(brush.getWindow().getDecorView()).containsAll(List.of("纠错", "分享")));
        clickText(brush, "查看成绩");
        Activity report = next();
        assertEquals(BrushReportActivity.class, report.getClass());
        assertTrue(texts(report.getWindow().getDecorView()).contains("3道 答对题数"));
        for (int id : new int[]{R.id.tv_arrow_title, R.id.brush_report_show_rank_view, R.id.brush_report_share_view}) {
            assertShown(report.findViewById(id));
        }

        // A new ranking screen is built after the report rather than going back to the first one,
        // so it shows data fetched after the challenge; 2 idle seconds let that load finish.
        Activity rank = Robolectric.buildActivity(NewBrushRankActivity.class).setup().get();
        idle(Duration.ofSeconds(2));
        print(rank);
        List<String> ranking = texts(rank.getWindow().getDecorView());
        assertTrue(ranking.toString(), ranking.contains("本周第1名") && !ranking.contains("暂无排行数据"));
        assertTrue(ranking.toString(), ranking.containsAll(List.of("连续挑战天数", "历史最佳", "今日最佳", "答对题数")));
        // mTitleBar and its rightLayout are private fields read by reflection; the first child of
        // rightLayout must be shown.
        Object bar = org.robolectric.util.ReflectionHelpers.getField(rank, "mTitleBar");
        assertShown(((ViewGroup) org.robolectric.util.ReflectionHelpers.getField(bar, "rightLayout")).getChildAt(0));
        clickText(rank, "刷题记录");
        Activity records = next();
        assertTrue(texts(records.getWindow().getDecorView()).contains("3道"));
    }

    /** On the ranking: sets an avatar when asked and starts the challenge. */
    private static Activity start(Activity rank) {
        clickText(rank, "开始挑战");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is taken only if it is showing, because the latest popup recorded may be an
        // earlier one that was already closed. When no popup shows, the user already has an avatar
        // and the click started the challenge.
        if (popup != null && popup.isShowing()) {
            popup.getContentView().findViewById(R.id.choose_header_view).performClick();
            Activity header = next();
            androidx.recyclerview.widget.RecyclerView avatars = header.findViewById(R.id.choose_header_list_recycle_view);
            // The second avatar, at index 1, is picked, and the nickname 考生 is saved without
            // checking the toast; then the challenge is started again.
            avatars.getChildAt(1).findViewById(R.id.item_header_image).performClick();
            save(header, "考生");
            clickText(rank, "开始挑战");
        }
        // The screen returned is the challenge that the last 开始挑战 click started.
        return next();
    }

    /** On the ranking: starts, answers right this many times, then wrongly; back to a new ranking. */
    private static Activity challenge(Activity rank, int right) throws Exception {
        Activity brush = start(rank);
        for (int i = 0; i < right; i++) {
            tap(brush, true);
        }
        tap(brush, false);
        clickText(brush, "查看成绩");
        // The report that 查看成绩 started is taken from the queue and not used further.
        next();
        // A fresh ranking screen is returned so the caller sees the standings after this run, and
        // can start another one from it.
        Activity again = Robolectric.buildActivity(NewBrushRankActivity.class).setup().get();
        idle(Duration.ofSeconds(2));
        print(again);
        return again;
    }

    @Test
    public void twoUsersChallengesRankByRightAnswers() throws Exception {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "刷题挑战");
        Activity rank = next();
        // A user is expected on the ranking as 学员 followed by the last four characters of the
        // passport, as tail cuts them.
        String first = "学员" + tail(UserHelper.getUserPassport(rank));
        rank = challenge(rank, 1);
        // The second challenge runs as 考生二, signed in through AccountStore; the name shown for
        // this user is read right after.
        AccountStore.signIn(rank, "考生二");
        String second = "学员" + tail(UserHelper.getUserPassport(rank));
        // The ranking is rebuilt after the sign-in so that the next challenge starts as the second
        // user.
        rank = Robolectric.buildActivity(NewBrushRankActivity.class).setup().get();
        idle(Duration.ofSeconds(2));
        List<String> ranking = texts(challenge(rank, 2).getWindow().getDecorView());
        // Both users must be listed, and the one with 2 right answers must come before the one
        // with 1.
        assertTrue(ranking.toString(), ranking.contains(first) && ranking.indexOf(second) >= 0
                && ranking.indexOf(second) < ranking.indexOf(first));
    }

    @Test
    public void theLockedVideoOfAWrongAnswersAnalysisAsksForActivation() throws Exception {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "刷题挑战");
        Activity brush = start(next());
        // Right answers keep the challenge going until question 11001 is the one shown. That
        // question is then answered wrong, so its analysis, holding the locked video, appears.
        while (shown(brush).questionId != 11001) {
            tap(brush, true);
        }
        tap(brush, false);
        WrongBookTest.tapLockedVideo(brush, brush.getWindow().getDecorView());
    }

    private static String tail(String passport) {
        // Takes the last four characters; a passport shorter than 4 makes substring throw
        // StringIndexOutOfBoundsException.
        return passport.substring(passport.length() - 4);
    }
}
