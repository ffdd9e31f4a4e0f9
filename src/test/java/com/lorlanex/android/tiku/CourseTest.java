/*
 * Robolectric tests drive the course screens the way a user would, against a local stub server
 * that starts once for the class. Each test calls home() to launch the app, agree and choose an
 * exam. It then calls drain() so that AppDriver's next() returns the screen the following click
 * opens. The purchases recorded on the server decide which courses the my-courses screen lists.
 * The assertions check on-screen texts, playback position, the stored study record, and the class
 * and extras of the screens that get opened.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.tiku.activity.ExcellentCourseActivity;
import com.lorlanex.android.tiku.activity.ExcellentCourseDetailActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.service.TimeKeeperService;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.utils.AppRedirecter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses: my courses, a course's lessons, playing a lesson and resuming it, the purchase gate. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Shared by every test in the class; started before the first test and stopped after the last.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // Published as a system property before any test launches the app.
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Home, signed in. Test setup for what Robolectric has no engine for: the media player shadow knows every
     * video as 10 minutes long, and binding the study-time service hands out its binder.
     */
    private static Activity home() {
        // Every media source reports a 600000 ms duration and no preparation delay, so playback
        // starts at once and idle time moves the position forward.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Creates the service directly and registers its binder, so the app's bindService connects
        // to this instance.
        TimeKeeperService keeper = Robolectric.buildService(TimeKeeperService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TimeKeeperService.class), keeper.onBind(null));
        // Launches the app, accepts the agreement, then picks the exam and question bank by their
        // visible texts.
        agree(launch());
        return chooseExam("成人高考", "+ 成考语文题库");
    }

    private static String passport() {
        // The signed-in user's passport, which is the key the server records purchases under.
        return AccountStore.getUser(RuntimeEnvironment.getApplication()).getPassport();
    }

    /** Forgets the screens started so far (the home screen's own popups), so next() is the one a click starts. */
    private static void drain() {
        // Pops each queued started intent and idles 100 ms between checks, so screens started
        // during the wait are also discarded. The loop ends once a check finds the queue empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(Duration.ofMillis(100));
        }
    }

    /** Taps the item of a list whose text starts with the given text. */
    private static void clickRow(Activity activity, int listId, String text) {
        android.widget.ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row fresh from the adapter instead of reading visible children, so rows
            // that are off screen are found too.
            View row = list.getAdapter().getView(i, null, list);
            for (String t : texts(row)) {
                // Matches by prefix, and the first row with a matching text wins.
                if (t.startsWith(text)) {
                    System.out.println("[click] " + t);
                    // Clicks with the built row and its adapter id, then waits one second for
                    // whatever the click starts.
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    idle(Duration.ofSeconds(1));
                    return;
                }
            }
        }
        // The error lists every text in the list, which shows what was there instead.
        throw new IllegalStateException("no row \"" + text + "\" in " + texts(list));
    }

    private static void pauseAndResume(Activity activity, Duration away) {
        System.out.println("[leave and come back] " + activity.getClass().getSimpleName());
        // Pauses the activity, lets the given time pass, then resumes it, as if the user left and
        // came back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        idle(away);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void myCoursesListTheCoursesBoughtAndALessonPlays() {
        Activity home = home();
        drain();
        // Recorded after sign-in and before the my-courses screen opens, so that screen's request
        // sees both purchases.
        server.recordPurchase(passport(), 301);
        server.recordPurchase(passport(), 302);
        clickText(home, "我的");
        System.out.println("[click] 我的课程");
        // Clicked through its view id rather than its text.
        home.findViewById(R.id.tv_my_course).performClick();
        Activity courses = next();
        assertShown(courses.findViewById(R.id.title_bar));
        List<String> shown = texts(courses.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考语文精讲班") && shown.contains("成考数学精讲班"));

        clickText(courses, "成考语文精讲班");
        Activity detail = next();
        assertShown(detail.findViewById(R.id.text_study));
        clickRow(detail, R.id.inform_listview, "第1讲 记叙文阅读方法");
        // Tapping the controller brings its buttons and the title bar into view, which the three
        // assertions below check.
        detail.findViewById(R.id.media_controller).performClick();
        print(detail);
        assertShown(detail.findViewById(R.id.chk_controller_start));
        assertShown(detail.findViewById(R.id.tv_arrow_title));
        assertShown(detail.findViewById(R.id.inform_listview));
        // With no preparation delay, five seconds of idle should move playback past 4000 ms, which
        // leaves one second of slack.
        idle(Duration.ofSeconds(5));
        print(detail);
        VideoView video = detail.findViewById(R.id.surface_videoView);
        assertTrue(video.isPlaying());
        assertTrue(String.valueOf(video.getCurrentPosition()), video.getCurrentPosition() >= 4000);

        // leaving the screen keeps the lesson's study record: where it stopped
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        // Reads the study record by the lesson key 3011 and the current user's id. The stored
        // position must reach the same 4000 ms bound as the player.
        TimeKeeperBean kept = TimeKeeperStorage.getInstance().getTimeKeeperBean(3011,
                com.lorlanex.android.tiku.utils.UserHelper.getUserId(RuntimeEnvironment.getApplication()));
        assertTrue(String.valueOf(kept.getCurrent_position()), kept.getCurrent_position() >= 4000);
    }

    @Test
    public void aLessonNotYetOpenShowsWhenItOpens() {
        Activity home = home();
        drain();
        server.recordPurchase(passport(), 301);
        clickText(home, "我的");
        home.findViewById(R.id.tv_my_course).performClick();
        clickText(next(), "成考语文精讲班");
        Activity detail = next();
        // This lesson isn't open yet, so the tap shows a toast instead of starting playback.
        clickRow(detail, R.id.inform_listview, "第3讲 古诗文鉴赏");
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("[toast] " + toast);
        // Only the fixed start and end of the toast are checked, so the opening date between them
        // may be anything.
        assertTrue(toast, toast.startsWith("课程将于") && toast.endsWith("开课，敬请期待"));
        assertFalse(((VideoView) detail.findViewById(R.id.surface_videoView)).isPlaying());
    }

    @Test
    public void aLiveClassHeldListsItsLiveLessons() {
        Activity home = home();
        drain();
        server.recordPurchase(passport(), 3201);
        clickText(home, "我的");
        home.findViewById(R.id.tv_my_course).performClick();
        Activity courses = next();
        // Switches to the live tab before picking the live class.
        clickText(courses, "直播课");
        clickText(courses, "成考语文直播班");
        Activity detail = next();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("考前串讲") && shown.contains("即将开始"));
    }

    @Test
    public void myCoursesWithNothingBoughtShowTheEmptyState() {
        Activity home = home();
        drain();
        clickText(home, "我的");
        home.findViewById(R.id.tv_my_course).performClick();
        Activity courses = next();
        // The recorded-course tab shows its empty text first; the live tab has a separate empty
        // text.
        assertTrue(texts(courses.getWindow().getDecorView()).contains("暂无课程，前去选课吧"));
        clickText(courses, "直播课");
        print(courses);
        assertTrue(texts(courses.getWindow().getDecorView()).contains("暂无直播课，前去选课吧"));
    }

    @Test
    public void aPreviewLessonPlaysAndResumesAndAnUnboughtLessonIsRefused() {
        // Called only for setup; this test never reads the home screen.
        home();
        drain();
        // nothing in the app starts the featured-courses screen: it is opened as its own entry
        Activity featured = Robolectric.buildActivity(ExcellentCourseActivity.class).setup().get();
        print(featured);
        clickRow(featured, R.id.lv_course_list, "成考数学精讲班");
        Activity detail = next();
        idle(Duration.ofSeconds(5));
        print(detail);
        // Each of these controls must be visible on the detail screen once it has loaded.
        for (int id : new int[] {R.id.iv_back, R.id.iv_play, R.id.cb_expand_collapse, R.id.iv_screen_lock,
                R.id.slv_course_list, R.id.rl_consult}) {
            assertShown(detail.findViewById(id));
        }
        VideoView video = detail.findViewById(R.id.vv_videoview);
        assertTrue(video.isPlaying());
        // Saved before leaving, to compare against the position after the screen is resumed.
        int stoppedAt = video.getCurrentPosition();
        pauseAndResume(detail, Duration.ofSeconds(30));
        // The position must be at or after where it stopped and less than 5 seconds past it.
        // Example: stopped at 5000 means 5000 to 9999 passes. The 30 seconds away must therefore
        // not have moved playback on, and the screen must not have restarted at 0.
        assertTrue(video.getCurrentPosition() + " after " + stoppedAt, video.getCurrentPosition() >= stoppedAt
                && video.getCurrentPosition() < stoppedAt + 5000);

        clickText(detail, "第2讲 等差数列");
        // This lesson isn't bought, so the tap opens a gate dialog; confirming it leads to the pay
        // page for goods 402.
        Dialog gate = dialog();
        click(gate, "确定");
        Activity pay = next();
        assertEquals(PayWebActivity.class, pay.getClass());
        assertTrue(pay.getIntent().getStringExtra("url"), pay.getIntent().getStringExtra("url").endsWith("goods=402"));
    }

    @Test
    public void theCourseTabCountsTheDaysToTheExam() {
        Activity home = home();
        clickText(home, "课程");
        android.widget.TextView countdown = home.findViewById(R.id.exam_time);
        System.out.println("[countdown] " + countdown.getText());
        // The exact text, including the line break between the label and the day count.
        assertEquals("距离考试\n120天", countdown.getText().toString());
    }

    @Test
    public void theCourseTabShowsTheChosenExamAndItsCountdownOpensTheExamPage() {
        Activity home = home();
        // Discards earlier screens so that next() below is the page the countdown opens.
        drain();
        clickText(home, "课程");
        print(home);
        assertShown(home.findViewById(R.id.homeRightTitleText));
        // The chosen exam is set, so the prompt to pick an exam must not appear.
        assertFalse(texts(home.getWindow().getDecorView()).contains("请先选择考试"));
        System.out.println("[click] 距离考试");
        home.findViewById(R.id.exam_time).performClick();
        Activity page = next();
        assertEquals("BrowseActivity", page.getClass().getSimpleName());
        // The page opens in the browse screen with the exam's id as a query parameter.
        assertTrue(page.getIntent().getStringExtra("extra_url").endsWith("page.html?exam=10"));
    }

    @Test
    public void aRecommendedActivityLinkListsItsClassesAndOpensOne() {
        Activity home = home();
        drain();
        // the link a banner or a message holds for a course activity
        AppRedirecter.redirect(home, "tiku://redirect/activity?activityId=71", "首页", null, null, null);
        Activity recommend = next();
        List<String> shown = texts(recommend.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考语文VIP班") && shown.contains("成考数学VIP班"));
        clickRow(recommend, R.id.lv_excellent_course, "成考数学VIP班");
        Activity goods = next();
        assertEquals("GoodsDetailActivity", goods.getClass().getSimpleName());
        // The default 0 makes a missing extra fail this assertion.
        assertEquals(42, goods.getIntent().getIntExtra("goodsId", 0));
    }

    @Test
    public void theRecordCourseTipLeadsToTheLearningAppDownload() {
        Activity home = home();
        drain();
        clickText(home, "我的");
        home.findViewById(R.id.tv_my_course).performClick();
        Activity courses = next();
        clickText(courses, "下载学习APP，课程随时随地看");
        Activity download = next();
        assertTrue(texts(download.getWindow().getDecorView()).contains("录播课详情"));
        clickText(download, "立即下载");
        // The started intent is read from the queue without building the web screen.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/download_eduapp.html", page.getStringExtra("url"));
        // The download screen finishes itself once it has started the page.
        assertTrue(download.isFinishing());
        // a link to another site opens in the browser, not in the page that holds the app's functions
        WebView web = Robolectric.buildActivity(BaseWebViewActivity.class, page).setup().get().findViewById(R.id.wv);
        // True means the WebView doesn't load the link itself. The last loaded URL stays the asset
        // page, and the link is instead started as an intent carrying that URI.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/app.html"));
        assertEquals("file:///android_asset/download_eduapp.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("https://other.example/app.html"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void aCoursesBuyButtonOpensItsBuyPage() throws Exception {
        home();
        drain();
        // nothing in the app starts the course detail screen: it is opened as its own entry
        Activity detail = Robolectric.buildActivity(ExcellentCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExcellentCourseDetailActivity.class)
                        .putExtra("extra_course_id", 302)).setup().get();
        // Three seconds let the detail screen finish its requests before it is printed and
        // clicked.
        idle(Duration.ofSeconds(3));
        print(detail);
        clickText(detail, "去购买");
        Activity pay = next();
        String url = pay.getIntent().getStringExtra("url");
        // The buy page must be a local asset page that carries the group id in its URL.
        assertTrue(url, url.startsWith("file:///android_asset/") && url.contains("groupId=42"));
        // Opens the URL's last path segment as an asset name. A missing asset throws IOException
        // and fails the test, so this expects the page to sit at the asset root.
        pay.getAssets().open(Uri.parse(url).getLastPathSegment()).close();
    }
}
