/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: shares web pages, mini programs and images through the WeChat SDK. */
package com.lorlanex.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WxShareUtil {

    public static boolean shareWebPage(Activity activity, SHARE_MEDIA media, String title, String desc, String url, int iconRes) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = desc;
        if (iconRes != 0) {
            setThumb(msg, BitmapFactory.decodeResource(activity.getResources(), iconRes));
        }
        return send(activity, msg, media);
    }

    public static boolean shareMiniProgram(Activity activity, String webpageUrl, String title, String path,
            String userName, Bitmap thumb, boolean withShareTicket) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = webpageUrl;
        mini.userName = userName;
        mini.path = path;
        mini.withShareTicket = withShareTicket;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        setThumb(msg, thumb);
        return send(activity, msg, SHARE_MEDIA.WEIXIN);
    }

    public static boolean shareImage(Activity activity, SHARE_MEDIA media, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        setThumb(msg, bitmap);
        return send(activity, msg, media);
    }

    private static void setThumb(WXMediaMessage msg, Bitmap bitmap) {
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()) + 1, true));
        }
    }

    private static boolean send(Activity activity, WXMediaMessage msg, SHARE_MEDIA media) {
        String appId = wxAppId(activity);
        if (appId == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showMessage(activity, "未安装微信");
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = media == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /** The WX_APP_ID meta-data of the app's manifest. */
    private static String wxAppId(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object id = ai.metaData != null ? ai.metaData.get("WX_APP_ID") : null;
            return id != null ? String.valueOf(id) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
