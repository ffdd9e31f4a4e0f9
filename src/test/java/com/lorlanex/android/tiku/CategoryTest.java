package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Choosing the exam category and its subjects (question boxes), from a fresh install and later from Home. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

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
    public void eachCategoryShowsItsOwnBoxesOnHome() {
        agree(launch());
        Activity home = chooseExam("自学考试", "+ 自考英语题库");
        assertEquals(HomeActivity.class, home.getClass());
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("自考英语题库") && shown.contains("自学考试"));
        assertFalse(shown.toString(), shown.contains("成考语文题库"));
    }

    @Test
    public void editingSubjectsFromHomeChangesWhatHomeShows() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        home.findViewById(R.id.tv_home_title_right).performClick();
        idle(Duration.ofSeconds(2));
        Activity edit = next();
        assertEquals(EditSubjectActivity.class, edit.getClass());
        clickText(edit, "+ 成考数学题库");
        removeChosen(edit, "+ 成考语文题库");
        print(edit);
        save(edit);
        print(home);
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考数学题库"));
        assertFalse(shown.toString(), shown.contains("成考语文题库"));
    }

    @Test
    public void savingWithNoSubjectIsRefused() {
        agree(launch());
        clickText(next(), "成人高考");
        Activity edit = next();
        save(edit);
        assertEquals("至少选择一个考试科目!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    private static void save(Activity edit) {
        System.out.println("[click] 保存");
        edit.findViewById(R.id.right_title_view).performClick();
        idle(Duration.ofSeconds(3));
    }

    /** Clicks the close mark of a chosen subject. */
    private static void removeChosen(Activity edit, String text) {
        View chosen = find(edit.findViewById(R.id.edit_subject_parent_recycler_view), text);
        System.out.println("[click] x " + text);
        ((ViewGroup) chosen.getParent()).findViewById(R.id.item_edit_subject_already_close_view).performClick();
        idle(Duration.ofSeconds(1));
    }
}
