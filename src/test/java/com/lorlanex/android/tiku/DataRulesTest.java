/*
 * Checks three server-side rules by calling the app's data loaders directly, with no screens
 * involved, against a local ApiServer that is started once for the class and whose base URL is
 * published in the "tiku.server" system property before any test runs. Before each test the same
 * user signs in through AccountStore, and its passport is what the server records purchases
 * against. AppDriver.await wraps each callback-style loader call: the lambda receives a handler h,
 * and await returns what the loader delivered through it.
 */
package com.lorlanex.android.tiku;

import android.content.Context;

import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.Permission;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, through the app's own loaders against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private static ApiServer server;
    /**
     * An anonymous IEnvironment that overrides nothing; the same instance goes to every loader
     * call in the class.
     */
    private final IEnvironment env = new IEnvironment() { };
    private Context context;
    private String passport;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set in @BeforeClass so the address is in place before the first loader request is built;
        // it is read from baseUrl() after start so the property holds whatever address the server
        // is listening on.
        System.setProperty("tiku.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        context = RuntimeEnvironment.getApplication();
        // The passport is kept so a purchase can be recorded on the server for exactly this
        // signed-in user.
        passport = AccountStore.signIn(context, "考生").getPassport();
    }


    @Test
    @SuppressWarnings("unchecked")
    public void aBoxIsNotGrantedUntilBought() {
        // A single box id, so each permission list is read at index 0.
        Map<String, String> params = Collections.singletonMap("box_ids", "1001");
        List<Permission> before = (List<Permission>) await(h ->
                CourseDataLoader.getInstance().getPermissionList(context, env, h, params));
        // Boolean.TRUE.equals passes for both false and null, so a box with no permission value at
        // all also counts as not granted.
        assertFalse(Boolean.TRUE.equals(before.get(0).getPermisson()));

        // The loader is asked a second time instead of reusing the first list, so the grant has to
        // come from the server's changed state.
        server.recordPurchase(passport, 1001);
        List<Permission> after = (List<Permission>) await(h ->
                CourseDataLoader.getInstance().getPermissionList(context, env, h, params));
        // Unboxing here means the value must be non-null and true.
        assertTrue(after.get(0).getPermisson());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFavouriteIsAddedAndRemoved() {
        CommonDataLoader loader = CommonDataLoader.getInstance();
        // The status read back after each call shows that "0" adds the favourite and "1" removes
        // it.
        assertEquals("success", await(h -> loader.addOrDeleteCollection(context, env, "1001", "11001", "0", h)));
        // The map is keyed by Long, so the lookup must use 11001L; an Integer key would find
        // nothing and return null.
        assertEquals(Boolean.TRUE, ((Map<Long, Boolean>) await(h ->
                loader.getCollectStatus(context, env, "1001", "11001", h))).get(11001L));

        assertEquals("success", await(h -> loader.addOrDeleteCollection(context, env, "1001", "11001", "1", h)));
        assertEquals(Boolean.FALSE, ((Map<Long, Boolean>) await(h ->
                loader.getCollectStatus(context, env, "1001", "11001", h))).get(11001L));
    }

    @Test
    public void aWrongAnswerGoesToTheWrongQuestionBook() {
        QuestionDataLoader questions = QuestionDataLoader.getInstance();
        // The homework is loaded first because the submission needs its exerciseInfo.id.
        Homework homework = (Homework) await(h -> questions.loadMaterialHomework(context, env, 1001L, 501L, 5, h));
        // One answer, "A", for question 11001 and its topic 110011; the test then expects that
        // question to be counted wrong.
        String answers = "[{\"question_id\":11001,\"topic_id\":110011,\"qtype\":0,\"answer\":[\"A\"]}]";
        Object submitted = await(h -> questions.submitHomework(context, env, 1001L, 501L, 0L, 1L,
                homework.exerciseInfo.id, answers, h));
        // A failed load comes back as a DataFailType; printing the result as the message shows
        // what was returned.
        assertFalse(String.valueOf(submitted), submitted instanceof DataFailType);

        // Filtered by the same "501" used for the homework, with the unused filters left null.
        TotalQuestionIds wrong = (TotalQuestionIds) await(h -> CommonDataLoader.getInstance()
                .loadWrongQuestionIds(context, env, "1001", "0", null, "501", null, null, h));
        // Exactly one wrong question, and it is the one just submitted.
        assertEquals(1, wrong.total);
        assertEquals(11001L, wrong.question_ids[0]);
    }
}
