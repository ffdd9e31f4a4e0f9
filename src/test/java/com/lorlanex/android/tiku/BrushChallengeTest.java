package com.lorlanex.android.tiku;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.brushquestion.BrushQuestionActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.ApiServer;

import static com.lorlanex.android.tiku.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The brush-question challenge: ranking, challenge, report, records, nickname and avatar. */
@RunWith(RobolectricTestRunner.class)
public class BrushChallengeTest {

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

    @Before
    public void log() {
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** From Home: the ranking, 开始挑战 without an avatar, the popup's link to the avatar screen. */
    private static Activity[] rankAndHeaderScreen() {
        agree(launch());
        clickText(chooseExam("成人高考", "+ 成考语文题库"), "刷题挑战");
        Activity rank = next();
        clickText(rank, "开始挑战");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("[popup] " + texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.choose_header_view).performClick();
        return new Activity[]{rank, next()};
    }

    private static String save(Activity header, String nickname) {
        EditText nick = header.findViewById(R.id.choose_header_set_nick_edit);
        nick.setText(nickname);
        System.out.println("[type] " + nickname);
        clickText(header, "保存");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void nicknameAndAvatarAreCheckedBeforeSaving() {
        Activity header = rankAndHeaderScreen()[1];
        assertEquals("昵称不能为空", save(header, " "));
        assertEquals("昵称不能超过8个汉字或16个字符", save(header, "一二三四五六七八九"));
        assertEquals("请选择一个用户头像", save(header, "考生"));
    }

    @Test
    public void withAnAvatarTheChallengeStarts() {
        Activity[] screens = rankAndHeaderScreen();
        Activity header = screens[1];
        androidx.recyclerview.widget.RecyclerView list = header.findViewById(R.id.choose_header_list_recycle_view);
        list.getChildAt(0).findViewById(R.id.item_header_image).performClick();
        assertEquals("用户信息修改成功", save(header, "考生"));
        clickText(screens[0], "开始挑战");
        Activity brush = next();
        assertEquals(BrushQuestionActivity.class, brush.getClass());
        assertTrue(texts(brush.getWindow().getDecorView()).contains("已答对 0 题"));
    }
}
