/*
 * Robolectric tests of choosing an exam category and its subjects, run against a stub API server
 * that is started once per class. They check that Home shows only the chosen category's subject
 * boxes and that the server got the category request. They check that subjects edited from Home
 * are saved and are the chosen ones when the editor opens again. They also check that saving with
 * no subject is refused, and that a save the server cannot answer shows an error and keeps the
 * editor open.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        assertFalse(shown.toString(), shown.contains("成考语文题库") || shown.contains("成考数学题库"));
        // The exact entry "POST j/user/category -> 0" must be among the requests the stub server
        // recorded.
        assertTrue(server.requests().contains("POST j/user/category -> 0"));
    }

    @Test
    public void editedSubjectsAreSavedAndOfferedAgain() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        print(home);
        assertShown(home.findViewById(R.id.tv_home_title));
        assertShown(home.findViewById(R.id.tv_home_title_right)).performClick();
        Activity edit = next();
        assertEquals(EditSubjectActivity.class, edit.getClass());
        assertShown(edit.findViewById(R.id.left_title_view));
        assertShown(edit.findViewById(R.id.right_title_view));
        clickText(edit, "+ 成考数学题库");
        // The maths subject is added and the Chinese one removed, so after saving Home should list
        // only the maths box.
        removeChosen(edit, "+ 成考语文题库");
        save(edit);
        assertTrue(edit.isFinishing());
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考数学题库") && !shown.contains("成考语文题库"));

        home.findViewById(R.id.tv_home_title_right).performClick();
        Activity again = next();
        // In the reopened editor, only the maths subject is in the chosen list. The Chinese
        // subject still appears elsewhere on the screen, so removing it did not drop it from the
        // choices.
        List<String> chosen = texts(again.findViewById(R.id.already_choose_sub_recycler_view));
        assertTrue(chosen.toString(), chosen.contains("+ 成考数学题库") && !chosen.contains("+ 成考语文题库"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("+ 成考语文题库"));
    }

    @Test
    public void savingWithNoSubjectIsRefused() {
        agree(launch());
        // The category is chosen without adding any subject, so the editor opens with nothing to
        // save.
        clickText(next(), "成人高考");
        Activity edit = next();
        save(edit);
        assertEquals("至少选择一个考试科目!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aFailedSaveIsToldAndNothingOpens() throws Exception {
        agree(launch());
        clickText(next(), "成人高考");
        Activity edit = next();
        clickText(edit, "+ 成考语文题库");
        int port = server.port();
        // Pooled connections are evicted before the server stops, so the save must open a new
        // connection, which fails, instead of reusing a kept-alive one.
        HttpUtils.getClient().connectionPool().evictAll();
        server.stop();
        try {
            save(edit);
            assertEquals("保存考试科目失败", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // The server restarts on the same port in finally, whether or not the asserts pass, so
            // the URL already in tiku.server still works for the class's later tests.
            server = ApiServer.start(port);
        }
    }

    private static void save(Activity edit) {
        System.out.println("[click] 保存");
        // Save is the editor's right title view; 3 idle seconds let the save request finish before
        // the callers check the toast or the finish.
        edit.findViewById(R.id.right_title_view).performClick();
        idle(Duration.ofSeconds(3));
    }

    /** Clicks the close mark of a chosen subject. */
    private static void removeChosen(Activity edit, String text) {
        View chosen = find(edit.findViewById(R.id.edit_subject_parent_recycler_view), text);
        System.out.println("[click] x " + text);
        print(edit);
        // The close mark is looked up in the parent of the view holding the subject's text, so it
        // must be a sibling within the same item.
        assertShown(((ViewGroup) chosen.getParent()).findViewById(R.id.item_edit_subject_already_close_view)).performClick();
        idle(Duration.ofSeconds(1));
    }
}
