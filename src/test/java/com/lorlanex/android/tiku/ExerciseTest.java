/*
 * UI tests of the daily exercise that start from app launch through startExercise and drive the
 * real screens under Robolectric using AppDriver's click, find and idle helpers. Each test checks
 * both what the screens show and what the local ApiServer recorded. Static helpers such as
 * startExercise, questions, answer, submit and installWeChat are shared with ExerciseReportTest.
 * Answering reads the activity's question list by reflection, finds the shown page of that
 * question, collects its option views and blank inputs in layout order, and clicks or types by
 * walking each topic's key. Views only get sizes once layout() forces a 1080x1920 pass, so helpers
 * call it after each page change before looking for views.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.BaseQuestionActivity;
import com.lorlanex.android.tiku.activity.CommitQBugActivity;
import com.lorlanex.android.tiku.activity.ExerciseReportActivity;
import com.lorlanex.android.tiku.common.ui.question.BlankView;
import com.lorlanex.android.tiku.common.ui.question.CaseView;
import com.lorlanex.android.tiku.common.ui.question.OptionView;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the daily exercise from Home, answered and submitted, and the tools on a question. */
@RunWith(RobolectricTestRunner.class)
// a 1080x1920 phone, the size layout() lays screens out at (the shared page capture must fit its drawing cache)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ExerciseTest {

    /**
     * Not final, because the failed hand-in test stops the server and starts a replacement.
     */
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
    public void aFiveQuestionExerciseWithThreeRightReportsThreeOfFive() throws Exception {
        Activity exercise = startExercise(5);
        List<QuestionWrapper> questions = questions(exercise);
        assertEquals(5, questions.size());
        int right = 0;
        for (int i = 0; i < questions.size(); i++) {
            // The first three objective questions get right answers and every other question gets
            // a wrong one, so the report must show exactly 3 right.
            boolean answerRight = right < 3 && objective(questions.get(i));
            right += answerRight ? 1 : 0;
            answer(exercise, i, answerRight);
        }
        Activity report = submit(exercise);

        assertTrue(report instanceof ExerciseReportActivity);
        assertEquals("3", text(report, R.id.tv_right));
        int wrong = Integer.parseInt(text(report, R.id.tv_wrong));
        int unjudged = Integer.parseInt(text(report, R.id.tv_unanswer));
        // Each of the five questions must be counted in exactly one of the three figures.
        assertEquals(5, 3 + wrong + unjudged);
    }

    @Test
    public void submittingWithQuestionsUnansweredAsksFirst() throws Exception {
        Activity exercise = startExercise(5);
        // Only the first of five questions is answered, so four are left and the report must later
        // show 4 unanswered.
        answer(exercise, 0, true);
        toAnswerCard(exercise);
        clickText(exercise, "交卷");
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您还有题目未作答，确定要交卷吗？"));
        // After "取消" no new activity may have been started, which means the exercise was not
        // submitted.
        click(confirm, "取消");
        assertNull(next());

        clickText(exercise, "交卷");
        click(dialog(), "确定");
        // Gives the submission's round trip time to finish before the report is looked for.
        idle(Duration.ofSeconds(3));
        Activity report = next();
        assertTrue(report instanceof ExerciseReportActivity);
        assertEquals("4", text(report, R.id.tv_unanswer));
    }

    @Test
    public void aQuestionIsFavouritedThenUnfavourited() throws Exception {
        Activity exercise = startExercise(5);
        clickText(exercise, "看答案");
        clickText(exercise, "收藏");
        idle(Duration.ofSeconds(1));
        // The server's request log has one entry per call; adding and removing log the same line,
        // so after both there must be exactly 2.
        assertTrue(server.requests().contains("POST tiku/collect/update -> 0"));
        clickText(exercise, "取消收藏");
        idle(Duration.ofSeconds(1));
        // After removal the button is labelled "收藏" again.
        assertTrue(find(exercise.getWindow().getDecorView(), "收藏") != null);
        long updates = server.requests().stream().filter("POST tiku/collect/update -> 0"::equals).count();
        assertEquals(2, updates);
    }

    @Test
    public void anErrorReportWithNoKindTickedIsRefused() throws Exception {
        Activity exercise = startExercise(5);
        clickText(exercise, "看答案");
        clickText(exercise, "纠错");
        Activity bug = next();
        assertTrue(bug instanceof CommitQBugActivity);

        clickText(bug, "提交");
        assertEquals("请选择错误类型", ShadowToast.getTextOfLatestToast());
        // A refused report must not reach the server, and the screen must stay open.
        assertTrue(server.questionBugs().isEmpty());
        assertFalse(bug.isFinishing());

        clickText(bug, "答案有误");
        EditText message = bug.findViewById(R.id.edtv_input_bug_msg);
        // 160 identical characters are typed but only 150 stay in the field, and 150 is also the
        // length the server receives.
        message.setText(new String(new char[160]).replace('\0', '错'));
        assertEquals(150, message.getText().length());
        clickText(bug, "提交");
        idle(Duration.ofSeconds(2));
        assertEquals(1, server.questionBugs().size());
        assertEquals(150, server.questionBugs().get(0).get("content").toString().length());
        assertTrue(bug.isFinishing());
    }

    @Test
    public void aCommentIsSentListedAndLikedOnce() throws Exception {
        Activity exercise = startExercise(5);
        // A group question is skipped, and the answer is shown, before the comment area on that
        // page is used.
        showAnswerOfAPlainQuestion(exercise);
        View page = questionPage(exercise);
        ListView list = page.findViewById(R.id.listview);
        scrollToEnd(exercise, list);
        assertTrue(texts(page).contains("暂无点评"));
        TextView send = (TextView) find(page, "发送");
        // Send stays disabled while the input is empty.
        assertFalse(send.isEnabled());

        ((EditText) page.findViewById(R.id.editText)).setText("借景抒情，要看最后一句");
        assertTrue(send.isEnabled());
        System.out.println("[click] 发送");
        send.performClick();
        idle(Duration.ofSeconds(2));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        scrollToEnd(exercise, list);
        assertTrue(texts(page).contains("借景抒情，要看最后一句"));

        // Like is tapped twice, and the count checked below must still be 1, so a second like by
        // the same user does not count.
        for (int i = 0; i < 2; i++) {
            System.out.println("[click] like");
            page.findViewById(R.id.view_like).performClick();
            idle(Duration.ofSeconds(2));
            scrollToEnd(exercise, list);
        }
        // Switches to the "我的点评" list, where the user's own comment and its like count must
        // appear.
        clickText(exercise, "我的点评");
        scrollToEnd(exercise, list);
        assertTrue(texts(page).contains("借景抒情，要看最后一句"));
        assertEquals("1", ((TextView) page.findViewById(R.id.text_like)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG compression: WeChat takes a thumbnail under 128 KB only
    public void aQuestionIsSharedToWeChat() throws Exception {
        installWeChat();
        Activity exercise = startExercise(5);
        // The index of the plain question is used to look up the id that the share must carry.
        long questionId = questions(exercise).get(showAnswerOfAPlainQuestion(exercise)).questionId;
        System.out.println("[click] 分享");
        find(questionPage(exercise), "分享").performClick();
        assertSharedToWeChat(exercise, questionId);
    }

    /** WeChat installed on the phone, with the signature the SDK checks. */
    static void installWeChat() throws Exception {
        // The SDK's own expected signature is read through reflection so the installed package
        // passes its signature check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        // Registers the package with Robolectric's package manager so the app sees it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The question went to WeChat's mini program with a thumbnail of the page. */
    static void assertSharedToWeChat(Activity exercise, long questionId) {
        // The share is seen as the next activity the app started.
        Intent sent = shadowOf(exercise.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("pages/appQuestionParser/appQuestionParser?qid=" + questionId,
                sent.getStringExtra("_wxminiprogram_path"));
        // A thumbnail of the page must be attached and must not be empty.
        assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
    }

    @Test
    public void theSettingsMenuTurnsAutoSwitchFontSizeAndNightMode() throws Exception {
        Activity exercise = startExercise(10);
        ViewPager pager = exercise.findViewById(R.id.practices_viewPager);
        List<Integer> oneTap = new ArrayList<>();
        int firstOptionWrong = -1;
        // Collects the questions answered by a single tap: not a group (is_multi 0) and qtype 0 or
        // 3. firstOptionWrong ends as the last of these whose key is not exactly "A", or stays -1
        // if there is none.
        for (int i = 0; i < questions(exercise).size(); i++) {
            Question q = questions(exercise).get(i).question;
            if (q.is_multi == 0 && (q.qtype == 0 || q.qtype == 3)) {
                oneTap.add(i);
                firstOptionWrong = q.topic_list.get(0).answer_option.equals("A") ? firstOptionWrong : i;
            }
        }
        ViewGroup header = exercise.findViewById(R.id.practices_header);
        // Child 1 of the header is the settings icon that openSettings taps.
        assertShown(header.getChildAt(1));
        assertShown(find(header, "设置"));
        openSettings(exercise);
        clickPopup("自动切题");
        tapFirstOption(exercise, oneTap.get(0));
        // With auto-switch toggled once, a tap leaves the pager on the same question. Toggled
        // back, the same kind of tap moves it one page on (index + 1), so the first toggle turned
        // the feature off.
        assertEquals((int) oneTap.get(0), pager.getCurrentItem());
        clickPopup("自动切题");
        tapFirstOption(exercise, oneTap.get(1));
        assertEquals(oneTap.get(1) + 1, pager.getCurrentItem());
        // With show-answer on, tapping a wrong first option keeps the page, makes the analysis
        // visible and puts "收藏" in the bottom bar. The toggle is then set back.
        clickPopup("显示答案");
        tapFirstOption(exercise, firstOptionWrong);
        assertEquals(firstOptionWrong, pager.getCurrentItem());
        assertEquals(View.VISIBLE, questionPage(exercise).findViewById(R.id.rlyt_answer_analysis_layout).getVisibility());
        assertTrue(find(exercise.findViewById(R.id.bottom_navi), "收藏") != null);
        clickPopup("显示答案");

        android.content.SharedPreferences prefs = exercise.getSharedPreferences("theme_plugin", 0);
        TextView statement = questionPage(exercise).findViewById(R.id.itv_statement);
        int page = ((android.graphics.drawable.ColorDrawable) questionPage(exercise).findViewById(R.id.listview)
                .getBackground()).getColor();
        // Before the theme changes, the statement's text colour must differ from the list
        // background.
        assertNotEquals(statement.getCurrentTextColor(), page);
        float normal = statement.getTextSize();
        clickPopup("大");
        clickPopup("夜间");
        assertTrue(statement.getTextSize() > normal);
        // The choice made with "大" is stored as 19 in the "theme_plugin" preferences, and the
        // theme is stored as "NIGHT".
        assertEquals(19, prefs.getInt("font_size", 0));
        assertEquals("NIGHT", prefs.getString("theme", null));
        assertEquals(exercise.getResources().getColor(R.color.text_content_night), statement.getCurrentTextColor());
        clickPopup("中");
        clickPopup("日间");
        // "中" must bring the text back to its first size, within 0.01.
        assertEquals(normal, statement.getTextSize(), 0.01);
        assertEquals("DAY", prefs.getString("theme", null));
    }

    @Test
    public void theAnswerCardGoesToAQuestionAndAFailedHandInSaysSo() throws Exception {
        Activity exercise = startExercise(5);
        ViewPager pager = exercise.findViewById(R.id.practices_viewPager);
        clickText(exercise, "答题卡");
        clickText(exercise, "4");
        // The answer card's labels count from 1 and the pager counts from 0, so "4" lands on index
        // 3.
        assertEquals(3, pager.getCurrentItem());
        // Page 4 is a question page, so no "交卷" button is visible there.
        assertNull(find(exercise.getWindow().getDecorView(), "交卷"));

        // With the server down the hand-in has to fail: a toast appears and no report opens.
        server.stop();
        try {
            handIn(exercise);
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
            assertNull(next());
        } finally {
            // The finally block always restarts the server and republishes its address, so tests
            // that run later in the class still reach a server.
            server = ApiServer.start(0);
            System.setProperty("tiku.server", server.baseUrl());
        }
    }

    /** Goes to the first question that is not a group of questions and shows its answer; its index. */
    private static int showAnswerOfAPlainQuestion(Activity exercise) throws Exception {
        int i = 0;
        // Skips group questions (is_multi 1); if every question were a group this would run past
        // the end of the list.
        while (questions(exercise).get(i).question.is_multi == 1) {
            i++;
        }
        ((ViewPager) exercise.findViewById(R.id.practices_viewPager)).setCurrentItem(i);
        layout(exercise);
        clickText(exercise, "看答案");
        layout(exercise);
        return i;
    }

    /** Scrolls the question's list down to its comments. */
    private static void scrollToEnd(Activity exercise, ListView list) {
        // Selecting the last row brings the comment area at the bottom of the list into view.
        list.setSelection(list.getCount() - 1);
        layout(exercise);
    }

    /** Opens the settings menu from the title bar's right-hand icon. */
    private static void openSettings(Activity exercise) {
        System.out.println("[click] settings");
        ((ViewGroup) exercise.findViewById(R.id.practices_header)).getChildAt(1).performClick();
        idle(Duration.ofSeconds(1));
    }

    /** Goes to question i and taps its first option. */
    private static void tapFirstOption(Activity exercise, int i) {
        ((ViewPager) exercise.findViewById(R.id.practices_viewPager)).setCurrentItem(i);
        layout(exercise);
        List<View> options = new ArrayList<>();
        // Options are collected in layout order, so index 0 is the first option of the shown page.
        collect(questionPage(exercise), options, new ArrayList<>());
        System.out.println("[click] first option (question " + (i + 1) + ")");
        options.get(0).performClick();
        idle(Duration.ofSeconds(1));
    }

    /** From the start to the daily exercise of the given number of questions. */
    static Activity startExercise(int count) {
        // Accepts the prompt shown at launch, then picks the exam and its question bank from Home.
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "每日一练");
        Activity select = next();
        // The count is picked by tapping its label, so it must be one the screen offers, such as 5
        // or 10.
        clickText(select, String.valueOf(count));
        clickText(select, "开始做题");
        return next();
    }

    /** Goes to the answer card after the last question, submits (confirming if asked) and returns the report. */
    static Activity submit(Activity exercise) {
        toAnswerCard(exercise);
        clickText(exercise, "交卷");
        Dialog d = dialog();
        // A confirmation dialog appears only when questions are unanswered, so it is confirmed
        // only when one is showing and has "确定".
        if (d != null && d.isShowing() && find(d.getWindow().getDecorView(), "确定") != null) {
            click(d, "确定");
        }
        idle(Duration.ofSeconds(3));
        return next();
    }

    private static void toAnswerCard(Activity exercise) {
        ViewPager pager = exercise.findViewById(R.id.practices_viewPager);
        // The pager's last page is the answer card, the one after the last question.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        layout(exercise);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<QuestionWrapper> questions(Activity exercise) throws Exception {
        // The question list is a private field of BaseQuestionActivity, read through reflection.
        Field f = BaseQuestionActivity.class.getDeclaredField("questionList");
        f.setAccessible(true);
        return (List<QuestionWrapper>) f.get(exercise);
    }

    /** Every topic judged by the key (choices, judgement, blanks). */
    static boolean objective(QuestionWrapper question) {
        for (Question.Topic topic : question.question.topic_list) {
            // Topic types 0 to 4 are judged by the key; anything above 4 makes the whole question
            // non-objective.
            if (topic.qtype > 4) {
                return false;
            }
        }
        return true;
    }

    /** Goes to question i and answers each of its topics as the key says (right) or otherwise (wrong). */
    static void answer(Activity exercise, int i, boolean right) throws Exception {
        ViewPager pager = exercise.findViewById(R.id.practices_viewPager);
        pager.setCurrentItem(i);
        idle(Duration.ofMillis(500));
        layout(exercise);
        QuestionWrapper question = questions(exercise).get(i);
        Field wrapper = QuestionFragment.class.getDeclaredField("questionWrapper");
        wrapper.setAccessible(true);
        View page = null;
        // The ViewPager keeps neighbouring pages alive, so the page is matched by its fragment's
        // questionWrapper and must also be shown; if several match, the last one wins.
        for (Fragment f : ((FragmentActivity) exercise).getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionFragment && wrapper.get(f) == question && f.getView() != null
                    && f.getView().isShown()) {
                page = f.getView();
            }
        }
        List<View> options = new ArrayList<>();
        List<EditText> inputs = new ArrayList<>();
        collect(page, options, inputs);
        // Cursors into the collected options and inputs, which list every topic of the page in
        // order, so each topic continues where the last one stopped.
        int o = 0;
        int e = 0;
        for (Question.Topic topic : question.question.topic_list) {
            String key = topic.answer_option;
            System.out.println("[answer " + (i + 1) + "] type " + topic.qtype + ", key " + key + (right ? ", right" : ", wrong"));
            if (topic.qtype <= 3) {
                for (int k = 0; k < topic.option_list.size(); k++, o++) {
                    String letter = String.valueOf((char) ('A' + k));
                    // A right answer taps each letter in the key, e.g. "A,C" taps options 0 and 2.
                    // A wrong answer taps exactly one option, B if the key starts with A and
                    // otherwise A, so a wrong answer to "A,C" is B.
                    if (right ? key.contains(letter) : k == (key.startsWith("A") ? 1 : 0)) {
                        options.get(o).performClick();
                        idle(Duration.ofMillis(200));
                    }
                }
            } else {
                String[] blanks = key.split(",");
                // Type 4 gets one input per comma-separated key part, e.g. "x,y" fills two inputs;
                // any other type fills one input.
                for (int k = 0; k < (topic.qtype == 4 ? blanks.length : 1); k++, e++) {
                    inputs.get(e).setText(right ? blanks[k] : "不知道");
                }
            }
        }
        idle(Duration.ofMillis(300));
    }

    /** A layout pass of the whole screen, as the device makes one after a page change. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // 1080x1920 exactly, the pixel size of the class's w360dp-h640dp-xxhdpi configuration (360
        // × 3 and 640 × 3).
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle(Duration.ofMillis(200));
    }

    private static void collect(View v, List<View> options, List<EditText> inputs) {
        // Hidden views and all their children are skipped, so pages that are off screen add no
        // options or inputs.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof OptionView) {
            options.add(v);
        } else if (v instanceof EditText && (inside(v, BlankView.class) || inside(v, CaseView.class))) {
            inputs.add((EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), options, inputs);
            }
        }
    }

    private static boolean inside(View v, Class<?> type) {
        // Walks up the whole chain of parents until it finds one of the given type or reaches the
        // top.
        for (Object p = v.getParent(); p != null; p = ((android.view.ViewParent) p).getParent()) {
            if (type.isInstance(p)) {
                return true;
            }
        }
        return false;
    }
}
