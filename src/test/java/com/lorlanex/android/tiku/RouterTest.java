/*
 * Robolectric tests check that the app's routing entry points, redirect links and push
 * notifications open the intended screens with the intended extras, against a stub server that
 * starts once for the class. Before each check, the intents already started are discarded. lands()
 * then builds the next started screen through AppDriver's next() and checks its class exactly.
 * routed() only reads the next intent's target class, for routes whose screen is not built.
 * Notifications are tapped by starting the intent saved in their content PendingIntent.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.liveplatform.LiveRoomActivity;
import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.tiku.activity.CouponBrowseActivity;
import com.lorlanex.android.tiku.activity.ExcellentRecommendCourseActivity;
import com.lorlanex.android.tiku.activity.HistoryTestExamActivity;
import com.lorlanex.android.tiku.activity.NewBrushRankActivity;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.newgift.NewGiftActivity;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectJustExamActivity;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Router paths, redirect links and push (issue 21), run from the running app. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * Shared by all tests; its base URL also builds the web-page links used below.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before any test launches the app.
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity home() {
        agree(launch());
        return chooseExam("成人高考", "+ 成考语文题库");
    }

    /** The screen started next must be of this class; returns it. */
    private static Activity lands(Class<?> screen, String what) {
        // A null check is included so that a screen that never opened fails with this message.
        Activity opened = next();
        // Requires the exact class, so a subclass of the expected screen fails.
        assertTrue(what + " opened " + opened, opened != null && opened.getClass() == screen);
        return opened;
    }

    /** Leaves behind the screens started so far by the screens opened before. */
    private static void drain() {
        // Empties the queue without idling, printing a line for each intent it discards, so only
        // intents already queued are removed.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            System.out.println("[left behind]");
        }
    }

    /** The intent of the screen started next (its screen's own start is another area's): of this class. */
    private static Intent routed(Class<?> screen, String what) {
        // Expects an intent to be queued with an explicit component; with nothing queued this
        // fails with an exception rather than an assertion message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(what, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the call (after the screens opened before are left behind); the screen it opens, of this class. */
    private static Activity opens(Runnable call, Class<?> screen, String what) {
        // Draining first ensures that lands sees only what this call started.
        drain();
        call.run();
        return lands(screen, what);
    }

    @Test
    public void eachRouterPathOpensItsScreenWithItsExtras() {
        home();
        Context app = RuntimeEnvironment.getApplication();
        String page = server.baseUrl() + "files/page.html";
        // The extra's default of -1 makes a missing tab value fail.
        assertEquals(2, opens(() -> HomeActivity.launchWithTab(app, 2), HomeActivity.class, "/home")
                .getIntent().getIntExtra("extra_tab", -1));
        assertEquals("网页", opens(() -> BrowseActivity.routeToPage(app, page, "网页"), BrowseActivity.class, "/browse")
                .getIntent().getStringExtra("title"));
        // A URL with this path goes to the gift screen instead of the browse screen, and the title
        // is carried through.
        assertEquals("新人礼包", opens(() -> BrowseActivity.routeToPage(app, "https://portal.example/wap/activity/libao",
                "新人礼包"), NewGiftActivity.class, "/newgift").getIntent().getStringExtra("title"));
        // The default false means the route must set the share extra to true.
        assertTrue(opens(() -> CouponBrowseActivity.routeToPage(app, "领券", page), CouponBrowseActivity.class,
                "/couponBrowse").getIntent().getBooleanExtra("extra_show_share", false));
        opens(() -> NewBrushRankActivity.startByRouter(app), NewBrushRankActivity.class, "/newBrushRank");
        opens(() -> PayWebActivity.start3(app), PayWebActivity.class, "/payWeb");
        assertEquals("章节练习", opens(() -> CategoryChapterExerciseActivity.start(app, "章节练习"),
                CategoryChapterExerciseActivity.class, "/chapterExercise").getIntent().getStringExtra("arrow_title"));
        assertEquals(71, opens(() -> ExcellentRecommendCourseActivity.openByRouter(app, 71, "精品课"),
                ExcellentRecommendCourseActivity.class, "/excellentRecommendCourse").getIntent().getIntExtra("activityId", 0));
        opens(() -> MessageCenterActivity.start(app), MessageCenterActivity.class, "/messageCenter");
        opens(() -> SelectExamActivity.startByRouter(app, false), SelectExamActivity.class, "/selectExam");
        opens(() -> SelectJustExamActivity.startByRouter(app, false, false), SelectJustExamActivity.class, "/selectJustExam");
        // The paper brief screen isn't built here; only its intent and paper id are checked.
        drain();
        PaperBriefActivity.startByRouter(app, "801");
        assertEquals("801", routed(PaperBriefActivity.class, "/pagerBrief").getStringExtra("intent_paper_id"));
    }

    @Test
    public void eachRedirectLinkKindLandsOnItsScreen() {
        Activity home = home();
        // Insertion order is kept, so the links are tried in the order listed and the first one
        // that fails stops the test.
        Map<String, Class<?>> links = new LinkedHashMap<>();
        links.put("tiku://redirect/live", HomeActivity.class);
        links.put("tiku://redirect/goods?id=401", GoodsDetailActivity.class);
        links.put("tiku://redirect/course?courseid=401", GoodsDetailActivity.class);
        links.put("tiku://redirect/exercise?chapter=第一章", CategoryChapterExerciseActivity.class);
        links.put("tiku://redirect/mokao", HistoryTestExamActivity.class);
        links.put("tiku://redirect/activeQBox", PayWebActivity.class);
        links.put("tiku://redirect/activity?activityId=71", ExcellentRecommendCourseActivity.class);
        links.put("tiku://redirect/wanrenmokao?exam_id=901", MockExamActivity.class);
        links.put("tiku://redirect/brush_question", NewBrushRankActivity.class);
        links.put("tiku://enterclass?sid=1&ssid=2&lessonId=3", LiveRoomActivity.class);
        links.put("tiku://home/tab?index=3", HomeActivity.class);
        links.put("tiku://messageCenter", MessageCenterActivity.class);
        // A plain web link on the stub server opens in the browse screen.
        links.put(server.baseUrl() + "files/page.html", BrowseActivity.class);
        for (Map.Entry<String, Class<?>> link : links.entrySet()) {
            drain();
            System.out.println("[link] " + link.getKey());
            // redirect must return true for each link, which marks it as handled, before the
            // started screen is checked.
            assertTrue(link.getKey(), AppRedirecter.redirect(home, link.getKey(), "测试", null, null, null));
            lands(link.getValue(), link.getKey());
        }
        drain();
        // These links run with a null source name and are checked by intent only, without building
        // their screens.
        AppRedirecter.redirect(home, "tiku://home/study", null, null, null, null);
        routed(MyCourseActivity.class, "home/study");
        drain();
        AppRedirecter.redirect(home, "tiku://redirect/wanrenmokao?exam_id=901", null, null, null, null);
        // The exam_id query value arrives as a long extra named mockId.
        assertEquals(901, routed(MockExamActivity.class, "wanrenmokao").getLongExtra("mockId", 0));
        drain();
        AppRedirecter.redirect(home, "tiku://redirect/mokao_paper?paperId=801", null, null, null, null);
        assertEquals("801", routed(PaperBriefActivity.class, "mokao_paper").getStringExtra("intent_paper_id"));
        drain();
        AppRedirecter.redirect(home, "tiku://pagerBrief?intent_paper_id=802", null, null, null, null);
        assertEquals("802", routed(PaperBriefActivity.class, "pagerBrief").getStringExtra("intent_paper_id"));
    }

    @Test
    public void aPushedMessageAndTheMockReminderShowNotificationsWhoseTapOpensTheirScreen() throws Exception {
        Activity home = home();
        // Reads the private handler field through reflection, from the object that
        // HqPushManager.c() returns.
        Field field = HqPushManager.class.getDeclaredField("handler");
        field.setAccessible(true);
        HqPushManager.MessageHandler handler = (HqPushManager.MessageHandler) field.get(HqPushManager.c());
        // The JSON carries a title, content and a redirect link. tap() finds the notification by
        // this title.
        handler.handleMessage(home, "{\"title\":\"刷题挑战\",\"content\":\"本周排行已更新\",\"url\":\"tiku://redirect/brush_question\"}");
        tap(home, "刷题挑战");
        lands(NewBrushRankActivity.class, "the push's tap");

        // The action is the package name plus a fixed suffix. The one-second idle lets the
        // receiver post its notification.
        home.sendBroadcast(new Intent(home.getPackageName() + ".MOCK_EXAM_NOTIFICATION"));
        idle(Duration.ofSeconds(1));
        tap(home, "万人模考30分钟倒计时提醒");
        lands(MockExamActivity.class, "the mock reminder's tap");
    }

    /** Taps the notification with this title, as a person would. */
    private static void tap(Activity home, String title) {
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            // Compares the title as a CharSequence, and the first matching notification is used.
            if (title.contentEquals(shadowOf(shown).getContentTitle())) {
                System.out.println("[tap notification] " + title);
                // Starts the intent saved in the notification's PendingIntent, read through its
                // shadow.
                home.startActivity(shadowOf(shown.contentIntent).getSavedIntent());
                return;
            }
        }
        // Fails when no posted notification has the given title.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void theServicesHomeStartsDoTheirWorkOnTheServer() {
        home();
        // Runs the services home started, through AppDriver, before the request log is read.
        runServices();
        List<String> asked = server.requests();
        // Each entry must appear verbatim in the server's request log; order and any other
        // requests don't matter.
        for (String call : new String[]{"GET tiku/categories -> 0", "GET tiku/materials -> 0",
                "GET tiku/permissions -> 0", "POST server/device/upload -> 0", "GET edu24/message/unread -> 0"}) {
            assertTrue(call + " in " + asked, asked.contains(call));
        }
    }
}
