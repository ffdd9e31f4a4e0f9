package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.AnnounceActivity;
import com.lorlanex.android.tiku.activity.AnnounceDetailActivity;
import com.lorlanex.android.tiku.activity.SettingActivity;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.msgcenter.MessageDetailActivity;
import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.utils.UserHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and announcements (issue 19): the message centre, read marks, Mine's badge, announcements. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * One stub server serves every test in this class.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port; the property must be set before the app is launched.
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

    /**
     * Returns "" when the badge is hidden, so a hidden badge and an empty count compare the same.
     */
    private static String badge(Activity home) {
        TextView count = home.findViewById(R.id.message_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void homesPopupAndTheMessageCentreOpenMessagesWhoseReadMarkLowersTheBadge() {
        Activity home = mine();
        Dialog popup = null;
        // Every shown dialog is printed for diagnosis, and the last one holding the popup text is
        // kept.
        for (Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            System.out.println("[shown dialog] " + texts(shown.getWindow().getDecorView()));
            popup = texts(shown.getWindow().getDecorView()).contains("万人模考开始报名") ? shown : popup;
        }
        assertTrue(popup != null);
        // The badge is read after the pending services have run.
        runServices();
        // Three unread messages: the popup one and the two in the centre. The count drops to 2
        // after the popup's message is read, then to 1 after "题库更新通知".
        assertEquals("3", badge(home));

        popup.findViewById(R.id.dialog_btn).performClick();
        Activity popped = next();
        assertEquals(MessageDetailActivity.class, popped.getClass());
        assertTrue(texts(popped.getWindow().getDecorView()).contains("万人模考开始报名"));
        runServices();
        assertEquals("2", badge(home));

        home.findViewById(R.id.message).performClick();
        Activity centre = next();
        assertEquals(MessageCenterActivity.class, centre.getClass());
        List<String> shown = texts(centre.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("题库更新通知") && shown.contains("VIP班限时优惠"));

        clickText(centre, "题库更新通知");
        Activity detail = next();
        assertEquals(MessageDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("题库更新通知"));
        runServices();
        assertEquals("1", badge(home));
        com.edu24lib.common.widget.tabLayout.TabLayout tabs = centre.findViewById(R.id.tab_layout);
        // Tab 1 still counts the unread "VIP班限时优惠".
        TextView offers = tabs.getTabAt(1).getCustomView().findViewById(R.id.badger);
        assertEquals("1", offers.isShown() ? offers.getText().toString() : "");
        // both notices read: that tab shows no count
        assertFalse(tabs.getTabAt(0).getCustomView().findViewById(R.id.badger).isShown());
    }

    @Test
    public void announcementsListOpenAndKeepTheirReadState() {
        Activity home = mine();
        // The announcements are stored under this user's id so that this user's list shows them.
        long user = UserHelper.getUserId(home).longValue();
        for (int i = 1; i <= 2; i++) {
            Announce a = new Announce();
            a.setTitle("公告" + i);
            a.setContent("<p>内容" + i + "</p>");
            // i minutes old: "公告1" is one minute old and "公告2" two, so "公告1" is the newer one, and
            // it is the one expected at row 0.
            a.setPush_time(System.currentTimeMillis() - i * 60000L);
            a.setIs_read(false);
            a.setUserId(user);
            TikuApp.getDbProxy().getAnnounceDao().insert(a);
        }
        home.findViewById(R.id.setting).performClick();
        Activity setting = next();
        assertEquals(SettingActivity.class, setting.getClass());
        setting.findViewById(R.id.tv_announce_list).performClick();
        Activity list = next();
        assertEquals(AnnounceActivity.class, list.getClass());
        ListView listView = list.findViewById(R.id.notification_list);
        assertEquals(2, listView.getAdapter().getCount());

        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Activity detail = next();
        assertEquals(AnnounceDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("公告1"));
        List<Announce> stored = TikuApp.getDbProxy().getAnnounceDao().loadAll();
        // Exactly one of the two is read; XOR holds whatever order `loadAll` returns them in.
        assertTrue(stored.get(0).getIs_read() ^ stored.get(1).getIs_read());
    }

    @Test
    public void aPushMessageShowsItsNotificationAndIsKeptAsAnnouncement() throws Exception {
        Activity home = mine();
        // The manager's private handler is fetched by reflection so the message reaches it as a
        // push would.
        java.lang.reflect.Field handler = com.lorlanex.android.push.HqPushManager.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((com.lorlanex.android.push.HqPushManager.MessageHandler) handler.get(com.lorlanex.android.push.HqPushManager.c()))
                .handleMessage(home.getApplicationContext(),
                        "{\"title\": \"考前须知\", \"content\": \"请带好准考证\", \"uid\": " + UserHelper.getUserId(home) + "}");
        // Only the first notification posted is checked.
        android.app.Notification shown = shadowOf((android.app.NotificationManager)
                home.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("请带好准考证", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());

        home.findViewById(R.id.setting).performClick();
        next().findViewById(R.id.tv_announce_list).performClick();
        Activity list = next();
        ListView listView = list.findViewById(R.id.notification_list);
        assertTrue(texts(listView).contains("考前须知"));
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        Activity detail = next();
        assertEquals(AnnounceDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("考前须知"));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.announce_detail_content))
                .getLastLoadDataWithBaseURL().data.contains("请带好准考证"));
        // This test stores only the pushed announcement, so `get(0)` is that one.
        assertTrue(TikuApp.getDbProxy().getAnnounceDao().loadAll().get(0).getIs_read());
    }
}
