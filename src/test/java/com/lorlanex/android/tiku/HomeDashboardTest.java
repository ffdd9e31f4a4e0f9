/*
 * Checks Home's dashboard for the chosen exam box: that its tiles and cards open the right
 * screens, that switching boxes reloads it, that its daily popups show, that the live card can be
 * booked and that the chapter card has an empty state. Each test starts the app fresh, agrees and
 * picks "成人高考" with "+ 成考语文题库", against one local ApiServer shared by the class. The box switch is
 * proven by the server's log of home report requests, counted before and after. The popup helpers
 * read Robolectric's list of shown dialogs. The card helpers find a view by the start of its text
 * and climb up to something clickable.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.home.DailyBannerDialog;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Home (tab 0): the chosen boxes' dashboard, its tiles and cards, a box switch, the daily popups. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for every test in the class; its base URL is put in the tiku.server system
        // property before the app is launched.
        server = ApiServer.start(0);
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachTileOpensItsScreen() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考语文题库") && shown.contains("去做题"));
        // Maps each tile's label to the simple name of the activity it must open; insertion order
        // keeps the clicks in the listed order.
        Map<String, String> tiles = new LinkedHashMap<>();
        tiles.put("每日一练", "ExerciseSelectQuestionNumberActivity");
        tiles.put("刷题挑战", "NewBrushRankActivity");
        tiles.put("真题·模考", "HistoryExamActivity");
        tiles.put("万人模考", "MockExamActivity");
        tiles.put("错题本", "MyWrongQuestionActivity");
        tiles.put("精讲章节", "EssenceChapterActivity");
        for (Map.Entry<String, String> tile : tiles.entrySet()) {
            // Home's view tree is printed before each click, so a failing tile can be traced to
            // what Home showed at that moment.
            print(home);
            clickText(home, tile.getKey());
            Activity opened = next();
            assertNotNull(tile.getKey(), opened);
            // The tile label is the assertion message, so a failure names the tile whose screen
            // was wrong.
            assertEquals(tile.getKey(), tile.getValue(), opened.getClass().getSimpleName());
        }
    }

    @Test
    public void cardsOpenTheirScreens() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        RecyclerView list = home.findViewById(R.id.recycleView);
        clickText(home, "数学公式手册三人拼团");
        assertEquals("MaterialGroupDetailActivity", next().getClass().getSimpleName());
        // The lookup is a lambda so it can be run again while scrolling, because a RecyclerView
        // holds views only for rows that are bound.
        scrollTo(home, list, () -> list.findViewById(R.id.question_today_layout));
        View report = assertShown(home.findViewById(R.id.question_today_layout));
        assertTrue(texts(report).toString(), texts(report).containsAll(List.of("今日做题", "做题天数", "累计做题")));
        report.performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("MyReportActivity", next().getClass().getSimpleName());
        // A goods card holds its name, price and offer in one text, so it is found by the start of
        // that text and not by an exact match.
        scrollTo(home, list, () -> startingWith(list, "成考语文VIP班"));
        clickStartingWith(home, "成考语文VIP班");
        assertEquals("GoodsDetailActivity", next().getClass().getSimpleName());
        scrollTo(home, list, () -> list.findViewById(R.id.viewPager));
        ViewPager banner = home.findViewById(R.id.viewPager);
        System.out.println("[click] banner");
        // Takes the banner pager's first attached child and checks that it is on screen before
        // clicking it.
        View page = banner.getChildAt(0);
        assertOnScreen(page);
        page.performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("BrowseActivity", next().getClass().getSimpleName());
    }

    @Test
    public void aBoxSwitchReloadsTheDashboard() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        // Counts the home report requests made before the switch; the final assertion needs that
        // count to grow.
        long reports = reportRequests();
        home.findViewById(R.id.tv_home_title_right).performClick();
        Activity edit = next();
        clickText(edit, "+ 成考数学题库");
        // Finds the Chinese box in the list of chosen boxes; its close view sits in the same row,
        // so it is looked up from the text's parent.
        View chosen = find(edit.findViewById(R.id.edit_subject_parent_recycler_view), "+ 成考语文题库");
        ((ViewGroup) chosen.getParent()).findViewById(R.id.item_edit_subject_already_close_view).performClick();
        // After adding maths and removing Chinese, the title's right view is clicked, and Home
        // gets three seconds to rebuild.
        edit.findViewById(R.id.right_title_view).performClick();
        idle(Duration.ofSeconds(3));
        print(home);
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考数学题库") && !shown.contains("成考语文题库"));
        assertTrue(shown.toString(), shown.contains("每日一练") && shown.contains("距离考试还有 120 天"));
        // Strictly greater: at least one new report request must follow the switch, which shows
        // the dashboard was reloaded and not just redrawn.
        assertTrue(reportRequests() > reports);
    }

    @Test
    public void theDailyBannerShowsOnceADay() {
        agree(launch());
        chooseExam("成人高考", "+ 成考语文题库");
        idle(Duration.ofSeconds(3));
        // the gift popup first (a screen left open by an earlier test may show its loading dialog above it)
        Dialog gift = null;
        // Polls up to 20 times, 500 ms apart (about ten seconds), for a showing dialog that holds
        // a "关闭" text.
        for (int i = 0; i < 20 && gift == null; i++) {
            idle(Duration.ofMillis(500));
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only the first match is kept: once gift is set, gift == null is false and the
                // current value is carried on, so a later matching dialog cannot replace it.
                gift = gift == null && d.isShowing() && find(d.getWindow().getDecorView(), "关闭") != null ? d : gift;
            }
        }
        assertNotNull(gift);
        click(gift, "关闭");
        // Other queued popups are cancelled first, so dialog() then returns the daily banner.
        backOutOfOtherPopups();
        Dialog banner = dialog();
        assertTrue(banner instanceof DailyBannerDialog && banner.isShowing());
        click(banner, "关闭");

        // no new-user gift popup for one who has bought
        server.recordPurchase(UserHelper.getUserPassport(RuntimeEnvironment.getApplication()), 401);
        // No agree() here: the policy was already agreed in this test, so the launch must go
        // straight to HomeActivity.
        launch();
        idle(Duration.ofSeconds(4));
        assertEquals(HomeActivity.class, next().getClass());
        idle(Duration.ofSeconds(3));
        backOutOfOtherPopups();
        // Counts only banners still showing; the one closed earlier no longer counts, so zero
        // means none was shown on the same day's second launch.
        assertEquals(0, dailyBanners());
    }

    @Test
    public void bookingTheLiveCardMarksItBooked() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "立即预约");
        idle(Duration.ofSeconds(2));
        print(home);
        View book = find(home.getWindow().getDecorView(), "已预约");
        // After booking, the card's text reads 已预约 and that view is disabled, so it cannot be
        // booked twice.
        assertTrue(book != null && !book.isEnabled());
    }

    /** Backs out of the popups other than picture popups (announcements queued before the daily banner). */
    private static void backOutOfOtherPopups() {
        // Loops over a copy, because cancelling and idling may change the shown dialogs while the
        // loop runs.
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            // Dialogs already dismissed are skipped, and so is the daily banner, which the caller
            // still needs.
            if (d.isShowing() && !(d instanceof DailyBannerDialog)) {
                System.out.println("[back] " + texts(d.getWindow().getDecorView()));
                d.cancel();
                idle(Duration.ofSeconds(1));
            }
        }
    }

    private static long reportRequests() {
        // Counts the request lines the server has logged that begin "GET j/home/report", whatever
        // their query or result.
        return server.requests().stream().filter(r -> r.startsWith("GET j/home/report")).count();
    }

    private static long dailyBanners() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DailyBannerDialog && d.isShowing()).count();
    }

    /** Clicks the card whose text begins so (a goods card shows its name, price and offer in one text). */
    private static void clickStartingWith(Activity activity, String start) {
        View view = startingWith(activity.getWindow().getDecorView(), start);
        // Climbs from the matched text up to the nearest clickable ancestor, since a card's click
        // listener is usually on its container and not on the text.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        System.out.println("[click] " + start);
        view.performClick();
        idle(Duration.ofSeconds(1));
    }

    /**
     * Depth-first, parent before children, in child order; returns the first TextView (or
     * subclass) whose text starts with start, or null when none does.
     */
    private static View startingWith(View view, String start) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(start)) {
            return view;
        }
        // For a view that is not a ViewGroup the condition fails at once, so a leaf that does not
        // match returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = startingWith(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChapterRecordCardShowsItsEmptyStateAndOpensTheChapters() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        List<String> shown = texts(home.getWindow().getDecorView());
        // With no practice done, the chapter card shows its empty-state message instead of a "0%"
        // progress figure.
        assertTrue(shown.toString(), shown.contains("还没有练习记录，快去做题吧") && !shown.contains("0%"));
        clickText(home, "去做题");
        assertEquals("CategoryChapterExerciseActivity", next().getClass().getSimpleName());
    }
}
