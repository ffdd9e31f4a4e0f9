/*
 * Checks the entries on Home's mine tab: settings, feedback, activation and payment, comments, the
 * QR scanner and deep link, and the screens reached from the other entries. Every test starts with
 * mine(), which launches fresh, agrees, picks the exam and switches to the tab; relaunch() starts
 * the app again within the same test without agreeing a second time. open() taps a visible view by
 * id and returns the next started screen. drain() discards started intents, so later checks see
 * only what the next action starts. A local ApiServer shared by the class records feedback,
 * payment requests and purchases for the tests to inspect or preset.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.AppAboutActivity;
import com.lorlanex.android.tiku.activity.CaptureActivity;
import com.lorlanex.android.tiku.activity.CollectListActivity;
import com.lorlanex.android.tiku.activity.QrSolutionActivity;
import com.lorlanex.android.tiku.activity.WelcomeActivity;
import com.lorlanex.android.tiku.activity.brushquestion.ChooseUserHeaderActivity;
import com.lorlanex.android.tiku.activity.CommentCommitActivity;
import com.lorlanex.android.tiku.activity.FeedBackActivity;
import com.lorlanex.android.tiku.activity.GoodsCommentDetailActivity;
import com.lorlanex.android.tiku.activity.MyCommentActivity;
import com.lorlanex.android.tiku.activity.SelectQuestionActivity;
import com.lorlanex.android.tiku.activity.SettingActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.ui.report.MyReportActivity;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.exerciserecord.ExerciseRecordActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.UserHelper;

import com.zaltenex.newclass.address.UserAddressManListActivity;
import com.zaltenex.newclass.coupon.CouponTypeListActivity;
import com.zaltenex.newclass.order.delivery.DeliveryListActivity;
import com.zaltenex.newclass.order.list.OrderGroupListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine (issue 20): settings, feedback, activation and payment, QR scan, comments, records, from Home's mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for every test; its base URL goes into the tiku.server system property before
        // any launch.
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity mine() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "我的");
        return home;
    }

    /** Taps the view with this id on the screen, shown with a size and its label or icon; the screen it opens. */
    private static Activity open(Activity activity, int id) {
        // The id's resource name is only used in the log line, so a failing tap can be traced to
        // its entry.
        String name = activity.getResources().getResourceEntryName(id);
        System.out.println("[tap] " + name);
        print(activity);
        // assertShown returns the view it checked, so the click goes to the same view that passed
        // the check.
        assertShown(activity.findViewById(id)).performClick();
        idle(Duration.ofSeconds(1));
        return next();
    }

    /** The app started again (policy agreed, exam chosen before): Home's mine tab. */
    private static Activity relaunch() {
        // Started screens are cleared first, so next() after the launch returns the new Home and
        // not an older screen.
        drain();
        launch();
        idle(Duration.ofSeconds(4));
        Activity home = next();
        clickText(home, "我的");
        return home;
    }

    /** Leaves behind the screens started so far (e.g. the WeChat assistant Mine opens on its first show). */
    private static void drain() {
        // Unlike MaterialTest's drain, this one does not idle; it just discards every intent
        // queued so far.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            System.out.println("[left behind]");
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSwitchPushClearCacheShowAboutAndLogOut() {
        Activity home = mine();
        Activity setting = open(home, R.id.setting);
        assertEquals(SettingActivity.class, setting.getClass());

        // Push is on before the first tap and a single click on the switch turns it off.
        assertTrue(EduPrefStore.getInstance().isPushOn(setting));
        setting.findViewById(R.id.sb_jpush).performClick();
        assertFalse(EduPrefStore.getInstance().isPushOn(setting));

        assertEquals(SelectQuestionActivity.class, open(setting, R.id.tv_question_number).getClass());
        Activity about = open(setting, R.id.tv_about);
        assertEquals(AppAboutActivity.class, about.getClass());
        assertTrue(text(about, R.id.about_text_version).startsWith("V "));

        // Clearing the cache needs the dialog's confirmation, after which the size label must read
        // "0KB".
        open(setting, R.id.rl_clear_cache);
        click(dialog(), "确定");
        assertEquals("0KB", text(setting, R.id.tv_clear_cache));

        // Clearing the queue before logging out means the loop below sees only screens started by
        // the logout.
        drain();
        setting.findViewById(R.id.btn_exit_logined).performClick();
        click(dialog(), "确定");
        assertNull(UserHelper.getUser(setting));
        boolean homeAgain = false;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The |= keeps true once Home has appeared, while the loop still consumes every
            // remaining intent.
            homeAgain |= HomeActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(homeAgain);
    }

    @Test
    public void feedbackIsRefusedEmptyAndReachesTheServerWithTheLog() {
        Activity home = mine();
        Activity feedback = open(home, R.id.feedback);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        assertShown(feedback.findViewById(R.id.tv_arrow_title));
        // Submitting with an empty content field must toast and send nothing to the server.
        feedback.findViewById(R.id.btn_title_right).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().isEmpty());

        ((EditText) feedback.findViewById(R.id.ett_content)).setText("第3题答案有误");
        ((EditText) feedback.findViewById(R.id.ett_phone)).setText("13800000000");
        feedback.findViewById(R.id.btn_title_right).performClick();
        idle(Duration.ofSeconds(3));
        List<Map<String, Object>> sent = server.feedbacks();
        assertEquals(1, sent.size());
        // Content and phone reach the server in one field joined by "<br>": "第3题答案有误" and
        // "13800000000" become "第3题答案有误<br>13800000000".
        assertEquals("第3题答案有误<br>13800000000", sent.get(0).get("content"));
        // A log must be attached, and the value the server stored for it must start with
        // "log.zip".
        assertTrue(String.valueOf(sent.get(0).get("log")), String.valueOf(sent.get(0).get("log")).startsWith("log.zip"));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aPaymentAttemptLeavesTheBoxNotActivatedUntilBought() {
        Activity home = mine();
        assertEquals("您还未激活成考语文题库题库，点击激活~", text(home, R.id.unactive_desc));
        Activity pay = open(home, R.id.active);
        assertEquals(PayWebActivity.class, pay.getClass());
        assertShown(pay.findViewById(R.id.title_back_view));
        assertShown(pay.findViewById(R.id.title_close_view));
        WebView web = pay.findViewById(R.id.webView);
        // Calls the page's WebViewClient directly with a pay URL, as if the page had navigated
        // there; it carries goodsId=1001.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                server.baseUrl() + "files/page.html?orderCode=1&chId=Weixin&goodsId=1001");
        idle(Duration.ofSeconds(3));
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        // The server must have logged the WeChat pay request, yet the box stays inactive until a
        // purchase is recorded.
        assertTrue(server.requests().contains("POST server/pay/wechat -> 0"));

        Activity again = relaunch();
        assertEquals("您还未激活成考语文题库题库，点击激活~", text(again, R.id.unactive_desc));
        // The purchase uses goods id 1001, the same as the goodsId in the pay URL, and the next
        // relaunch must show the box as activated.
        server.recordPurchase(UserHelper.getUserPassport(again), 1001);
        assertEquals("你已经激活成考语文题库题库~", text(relaunch(), R.id.unactive_desc));
    }

    @Test
    public void myCommentsRateABoughtCourseAndRefuseAnEmptyOne() {
        Activity home = mine();
        // Recording the purchase before Mine opens the comment list lets the bought course appear
        // there to be rated.
        server.recordPurchase(UserHelper.getUserPassport(home), 401);
        Activity comments = open(home, R.id.tv_comment);
        assertEquals(MyCommentActivity.class, comments.getClass());
        assertTrue(texts(comments.getWindow().getDecorView()).contains("成考语文VIP班（一年）"));
        clickText(comments, "评价");
        Activity commit = next();
        assertEquals(CommentCommitActivity.class, commit.getClass());
        // Submitting with no text must be refused with a toast, leaving the screen open.
        assertShown(commit.findViewById(R.id.text_commit)).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) commit.findViewById(R.id.edit_text_comment)).setText("老师讲得很清楚");
        ((android.widget.RatingBar) commit.findViewById(R.id.rating_bar)).setRating(4);
        commit.findViewById(R.id.text_commit).performClick();
        idle(Duration.ofSeconds(3));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(commit.isFinishing());
        // The list is opened again from Home, and the course now offers 查看评价, which leads to the
        // saved comment.
        Activity again = open(home, R.id.tv_comment);
        clickText(again, "查看评价");
        Activity detail = next();
        assertEquals(GoodsCommentDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("老师讲得很清楚"));
    }

    @Test
    public void scanRecordsAvatarAndTheOtherEntriesOpen() {
        Activity home = mine();
        Activity scan = open(home, R.id.scan);
        assertEquals(CaptureActivity.class, scan.getClass());
        assertShown(scan.findViewById(R.id.tv_arrow_title));
        assertEquals(ExerciseRecordActivity.class, open(home, R.id.tv_record).getClass());
        assertEquals(ChooseUserHeaderActivity.class, open(home, R.id.avatar).getClass());
        Activity favourites = open(home, R.id.tv_favorite);
        assertEquals(CollectListActivity.class, favourites.getClass());
        assertShown(favourites.findViewById(R.id.tv_arrow_title));
        assertEquals(MessageCenterActivity.class, open(home, R.id.message).getClass());
        assertEquals(MyReportActivity.class, open(home, R.id.report).getClass());
        assertEquals(OrderGroupListActivity.class, open(home, R.id.order).getClass());
        assertEquals(CouponTypeListActivity.class, open(home, R.id.coupon).getClass());
        assertEquals(DeliveryListActivity.class, open(home, R.id.delivery).getClass());
        assertEquals(UserAddressManListActivity.class, open(home, R.id.address).getClass());

        // the scanner's result goes back to Mine, and Home opens the scanned question
        Activity capture = open(home, R.id.scan);
        // The scanner screen opened here yields a result intent for a question link with
        // questionId 12005.
        Intent scanned = scan(capture, "tiku://qr?questionId=12005");
        // Hands Home that result as if the scanner returned, using the scanner's own intent and
        // result code.
        shadowOf(home).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), scanned);
        idle(Duration.ofSeconds(1));
        // The test expects Home to be started first, then the solution screen with the scanned
        // question's id.
        assertEquals(HomeActivity.class, next().getClass());
        Activity solution = next();
        assertEquals(QrSolutionActivity.class, solution.getClass());
        assertEquals("12005", solution.getIntent().getStringExtra("questionId"));
    }

    /** The scanner's decoder hands the barcode view this code (as it does for a camera frame); the scanner's result. */
    private static Intent scan(Activity capture, String code) {
        com.journeyapps.barcodescanner.BarcodeView view = ((com.journeyapps.barcodescanner.DecoratedBarcodeView)
                capture.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // the scanner beeps on a code: Robolectric's media player plays any sound
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        try {
            // Reads BarcodeView's private resultHandler, the handler that takes a decode result,
            // so a code can be delivered without a camera.
            java.lang.reflect.Field handler = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("resultHandler");
            handler.setAccessible(true);
            // Sends a zxing_decode_succeeded message holding a QR_CODE Result with the given text
            // and no raw bytes or points; sendToTarget posts it to that handler.
            android.os.Message.obtain((android.os.Handler) handler.get(view),
                    com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new com.journeyapps.barcodescanner.BarcodeResult(
                            new com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null))
                    .sendToTarget();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field is rethrown unchecked, so the test fails at this
            // point.
            throw new IllegalStateException(e);
        }
        idle(Duration.ofSeconds(1));
        // The scanner must finish itself once it has a code; its result intent is returned to the
        // caller.
        assertTrue(capture.isFinishing());
        return shadowOf(capture).getResultIntent();
    }

    @Test
    public void aScannedQuestionLinkOpensItsSolution() {
        mine();
        drain();
        assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tiku://qr?questionId=11001")),
                        android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Starts WelcomeActivity directly with that link; setup() takes it through create, start
        // and resume before the four-second idle.
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tiku://qr?questionId=11001"))).setup().get();
        idle(Duration.ofSeconds(4));
        // As with a scan, Home comes first and then the solution screen, whose texts must include
        // 题目解析.
        assertEquals(HomeActivity.class, next().getClass());
        Activity solution = next();
        assertEquals(QrSolutionActivity.class, solution.getClass());
        assertTrue(texts(solution.getWindow().getDecorView()).toString(), texts(solution.getWindow().getDecorView()).contains("题目解析"));
    }

    @Test
    public void theQuestionNumberSettingShowsItsNumbersAndKeepsTheChoice() {
        Activity setting = open(mine(), R.id.setting);
        clickText(setting, "做题选择");
        Activity select = next();
        assertEquals(SelectQuestionActivity.class, select.getClass());
        assertShown(select.findViewById(R.id.tv_arrow_title));
        List<String> shown = texts(select.getWindow().getDecorView());
        // Seven choices must be listed, from 5 to 35 in steps of 5.
        assertTrue(shown.toString(), shown.containsAll(List.of("5", "10", "15", "20", "25", "30", "35")));
        clickText(select, "25");
        assertReadable((TextView) find(select.getWindow().getDecorView(), "25"));
        // Both stored counts must become 25 after the one click.
        assertEquals(25, EduPrefStore.getInstance().getQuestionCount(select));
        assertEquals(25, EduPrefStore.getInstance().getExerciseQuestionNum(select));
    }
}
