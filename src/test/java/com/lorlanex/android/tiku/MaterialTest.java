/*
 * Covers study materials: the user's packs under Mine, downloading, viewing and deleting a pack's
 * document, and group-buy pages opened from Home's material card. Each test launches fresh against
 * one local ApiServer; the server records purchases and group joins, and the app reads them on its
 * next request. The system download manager is played by hand: openPack resets the shadow's id
 * counter, and completeDownload writes the file, marks the request successful and sends the
 * completion broadcast. drain() clears screens started during setup, so later next() calls see
 * only those the test opens.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.tiku.ui.pdf.PdfViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Study materials: the user's packs, a pack's documents, downloading, opening and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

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

    /**
     * Pops each started-activity intent recorded so far, idling 100 ms between pops, until the
     * queue is empty.
     */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(Duration.ofMillis(100));
        }
    }

    /** From the start to Mine -> materials, with the packs bought by this test. */
    private static Activity packs(long... bought) {
        // Purchases are recorded after Home is reached and before the materials screen opens, so
        // its first load includes them; with no arguments, nothing is bought.
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        drain();
        for (long pack : bought) {
            server.recordPurchase(AccountStore.getUser(RuntimeEnvironment.getApplication()).getPassport(), pack);
        }
        clickText(home, "我的");
        System.out.println("[click] 资料");
        home.findViewById(R.id.tv_material).performClick();
        return next();
    }

    /** What the system's download manager does for the newest request: fetches it and says it is complete. */
    private static File completeDownload(Activity activity) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // The newest request's id equals the request count only because openPack reset the
        // counter: after one 下载, the count is 1 and the request's id is 1.
        long id = manager.getRequestCount();
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
        File file = new File(request.getDestination().getPath());
        // The test writes the file itself, so the destination's folders are created before it
        // does.
        file.getParentFile().mkdirs();
        // Reads the whole body from the request's URI and writes it to the destination, as a real
        // download would.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The status is set before the broadcast, so a receiver that queries this id on
        // ACTION_DOWNLOAD_COMPLETE finds it successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        System.out.println("[downloaded] " + file.getName());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(Duration.ofSeconds(1));
        return file;
    }

    /** The pack's page, with download ids counted from 1 as on a device. */
    private static Activity openPack(Activity list, String name) {
        clickText(list, name);
        Activity pack = next();
        // Zeroes the shadow's private queueCounter, so the first request on this page gets id 1,
        // as completeDownload expects.
        ReflectionHelpers.setField(shadowOf((DownloadManager) pack.getSystemService(Context.DOWNLOAD_SERVICE)),
                "queueCounter", 0L);
        return pack;
    }

    /** A finger drawn from right to left across the view. */
    private static void swipeLeft(View view) {
        System.out.println("[swipe left]");
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Four x positions from the right edge to the left. For a 400-pixel-wide view they are
        // 390, 240, 120 and 10, all at half the height.
        float[] xs = {view.getWidth() - 10, view.getWidth() * 0.6f, view.getWidth() * 0.3f, 10};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            // Every event shares the down time t. The moves come 20 ms apart and the up comes at t
            // + 100, so the gesture reads as one swipe.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        idle(Duration.ofMillis(500));
    }

    private static long recordedDownloads() {
        // Counts every row in the download table, across all packs.
        return TikuApp.getDbProxy().getDownloadFileDao().queryBuilder().list().size();
    }

    @Test
    public void aDocumentIsDownloadedOpenedAndDeleted() throws Exception {
        Activity list = packs(51, 52);
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考语文考点速记") && shown.contains("成考数学公式手册"));

        Activity pack = openPack(list, "成考语文考点速记");
        clickText(pack, "下载");
        // The download row exists as soon as 下载 is clicked, before the file has arrived.
        assertEquals(1, recordedDownloads());
        File file = completeDownload(pack);
        print(pack);

        clickText(pack, "查看");
        Activity pdf = next();
        PDFView view = pdf.findViewById(R.id.pdfView);
        System.out.println("[pages] " + view.getPageCount());
        assertTrue(view.getPageCount() > 0);
        pdf.finish();

        // The swipe reveals the row's 删除 action; afterwards the row, the file and the item's
        // viewed state must all be gone.
        swipeLeft(pack.findViewById(R.id.swipe_layout));
        clickText(pack, "删除");
        print(pack);
        assertEquals(0, recordedDownloads());
        assertTrue(!file.exists());
        assertTrue(texts(pack.getWindow().getDecorView()).contains("下载"));
    }

    @Test
    public void aDownloadedFileGoneFromTheDiskShowsTheToast() throws Exception {
        Activity pack = openPack(packs(51), "成考语文考点速记");
        clickText(pack, "下载");
        // The file is deleted after the download completes, so the app's record remains but points
        // to nothing, and opening it must produce the failure toast.
        completeDownload(pack).delete();
        clickText(pack, "查看");
        // Takes the started screen off the queue; only the toast is checked.
        next();
        assertEquals("pdf文件不存在，读取失败！", ShadowToast.getTextOfLatestToast());
    }

    private static Activity home() {
        agree(launch());
        Activity home = chooseExam("成人高考", "+ 成考语文题库");
        drain();
        return home;
    }

    /** Home's material card of this activity (scrolled down to): its group page. */
    private static Activity groupPage(Activity home, String activity) {
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.recycleView);
        // Scrolls one position at a time until the card's text is found or the adapter's items run
        // out; clickText then clicks the card.
        for (int i = 0; find(home.getWindow().getDecorView(), activity) == null
                && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(Duration.ofMillis(200));
        }
        clickText(home, activity);
        return next();
    }

    /** What the newest toast shows (a plain or a material toast). */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view has all its texts joined by single spaces, so a material toast
        // with a title and a message compares as one string; a plain toast gives its text
        // directly.
        String text = toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts(toast.getView()));
        System.out.println("[toast] " + text);
        return text;
    }

    @Test
    public void aGroupIsOpenedFromHomesMaterialCardAndShared() {
        Activity home = home();
        Activity group = groupPage(home, "数学公式手册三人拼团");
        List<String> shown = texts(group.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("3人成团") && shown.contains("一键开团"));

        clickText(group, "一键开团");
        idle(Duration.ofSeconds(2));
        print(group);
        shown = texts(group.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("剩余2个名额") && shown.contains("邀请参团"));

        // the invitation goes to WeChat, which this device lacks
        clickText(group, "邀请参团");
        // With no WeChat on the device, the invitation only toasts.
        assertEquals("未安装微信", lastToast());

        // two others join through the shared mini program: the group is complete when the page is opened again
        String openId = "wx_" + AccountStore.getUser(RuntimeEnvironment.getApplication()).getPassport();
        server.recordGroupJoin(openId, 61);
        // Two joins plus the opener fill the three places that 3人成团 calls for.
        server.recordGroupJoin(openId, 61);
        group.finish();
        // The first group page is closed and the card is opened again from Home, so the new page
        // loads the completed group.
        Activity again = groupPage(home, "数学公式手册三人拼团");
        assertEquals("拼团成功 资料礼包已存入“我的”-“我的资料”内", lastToast());
        assertTrue(texts(again.getWindow().getDecorView()).contains("查看资料"));
    }

    @Test
    public void aCompletedGroupsPackIsInMyMaterials() {
        Activity home = home();
        clickText(groupPage(home, "数学公式手册三人拼团"), "一键开团");
        idle(Duration.ofSeconds(2));
        String openId = "wx_" + AccountStore.getUser(RuntimeEnvironment.getApplication()).getPassport();
        // The group is completed on the server without reopening its page; opening the materials
        // list must alone show the pack.
        server.recordGroupJoin(openId, 61);
        server.recordGroupJoin(openId, 61);
        clickText(home, "我的");
        home.findViewById(R.id.tv_material).performClick();
        List<String> shown = texts(next().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("成考数学公式手册"));
    }

    @Test
    public void aGroupOutOfTimeOrAnEndedActivityShowsItsToast() {
        Activity home = home();
        Activity group = groupPage(home, "语文考点速记两人拼团");
        clickText(group, "一键开团");
        idle(Duration.ofSeconds(2));
        print(group);
        // The two-person group opened alone still lacks one member, so the page toasts the failure
        // and offers 重新开团.
        assertEquals("拼团失败 剩余1个名额，未完成拼团", lastToast());
        assertTrue(texts(group.getWindow().getDecorView()).contains("重新开团"));

        // Opening an activity whose time has passed toasts at once and shows the ended state, with
        // no 一键开团 needed.
        Activity ended = groupPage(home, "语文考点速记秒杀团");
        assertEquals("拼团失败 活动时间已到，请另选活动参加", lastToast());
        assertTrue(texts(ended.getWindow().getDecorView()).contains("活动已结束~"));
    }

    @Test
    public void withNoPackBoughtTheListShowsItsEmptyState() {
        // No pack ids are passed, so the list loads empty and shows its invitation to join group
        // activities.
        Activity list = packs();
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("没有资料？可以参加不定期\n资料拼团活动免费领取哦!"));
    }
}
