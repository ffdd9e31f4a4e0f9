/*
 * Wraps the WeChat Open SDK for sharing. The constructor creates and registers an IWXAPI for the
 * app id. Each share method builds a WXMediaMessage around an image, web page or mini-program
 * object, and send wraps it in a SendMessageToWX request for the chosen scene. After detach, api
 * is null and every send returns without sending.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/** Shares pictures, web pages and mini-program pages to WeChat (scene 0: a chat, 1: the moments timeline). */
public class WXApi {

    /** The mini program that opens the shared question pages. */
    private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_USER_NAME";
    /**
     * Thumbnail width in pixels; image thumbnails keep their aspect ratio, while web-page
     * thumbnails are made square.
     */
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    public WXApi(Context context, String appId) {
        // Uses the application context, so the API object does not hold on to a calling activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public void shareImage(Context context, int scene, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = toBytes(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true));
        send("img", msg, scene);
    }

    public void shareWebPage(Context context, int scene, String url, String title, Bitmap thumb,
            String description) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // Web-page thumbnails are scaled to 150x150 whatever the source ratio.
            msg.thumbData = toBytes(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        send("webpage", msg, scene);
    }

    /** Shares a mini-program page to a chat; older WeChat versions open webPageUrl instead. */
    public void shareToWebPage(String webPageUrl, String path, byte[] thumb, String title) {
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = webPageUrl;
        program.userName = MINI_PROGRAM_USER_NAME;
        program.path = path;
        WXMediaMessage msg = new WXMediaMessage(program);
        msg.title = title;
        msg.thumbData = thumb;
        send("miniProgram", msg, SendMessageToWX.Req.WXSceneSession);
    }

    public void detach() {
        if (api != null) {
            api.detach();
            api = null;
        }
    }

    private void send(String type, WXMediaMessage msg, int scene) {
        if (api == null) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current milliseconds labels each request.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects the timeline; any other scene value goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, written to an in-memory stream that needs no closing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
