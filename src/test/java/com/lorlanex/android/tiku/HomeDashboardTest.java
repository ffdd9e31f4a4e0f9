package com.lorlanex.android.tiku;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (tab 0): the chosen boxes' dashboard, its tiles and cards, a box switch, the daily popups. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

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
    public void eachTileOpensItsScreen() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        Map<String, String> tiles = new LinkedHashMap<>();
        tiles.put("每日一练", "ExerciseSelectQuestionNumberActivity");
        tiles.put("刷题挑战", "NewBrushRankActivity");
        tiles.put("真题·模考", "HistoryExamActivity");
        tiles.put("万人模考", "MockExamActivity");
        tiles.put("错题本", "MyWrongQuestionActivity");
        tiles.put("精讲章节", "EssenceChapterActivity");
        for (Map.Entry<String, String> tile : tiles.entrySet()) {
            print(home);
            clickText(home, tile.getKey());
            Activity opened = next();
            assertNotNull(tile.getKey(), opened);
            assertEquals(tile.getKey(), tile.getValue(), opened.getClass().getSimpleName());
        }
    }

    @Test
    public void cardsOpenTheirScreens() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        clickText(home, "数学公式手册三人拼团");
        assertEquals("MaterialGroupDetailActivity", next().getClass().getSimpleName());
        home.findViewById(R.id.question_today_layout).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("MyReportActivity", next().getClass().getSimpleName());
        print(home);
        clickStartingWith(home, "成考语文VIP班");
        assertEquals("GoodsDetailActivity", next().getClass().getSimpleName());
        print(home);
        ViewPager banner = home.findViewById(R.id.viewPager);
        View page = ((ViewGroup) banner).getChildAt(banner.getCurrentItem() < banner.getChildCount() ? 0 : 0);
        System.out.println("[click] banner");
        page.performClick();
        idle(Duration.ofSeconds(1));
        System.out.println(next());
    }

    /** Clicks the card whose text begins so (a goods card shows its name, price and offer in one text). */
    private static void clickStartingWith(Activity activity, String start) {
        View view = startingWith(activity.getWindow().getDecorView(), start);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        System.out.println("[click] " + start);
        view.performClick();
        idle(Duration.ofSeconds(1));
    }

    private static View startingWith(View view, String start) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(start)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = startingWith(((ViewGroup) view).getChildAt(i), start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
