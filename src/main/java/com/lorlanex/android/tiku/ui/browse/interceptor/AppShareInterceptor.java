package com.lorlanex.android.tiku.ui.browse.interceptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.lorlanex.android.platform.widgets.SharePopWindow;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.newgift.NewGiftActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yy.android.educommon.log.YLog;

public class AppShareInterceptor implements WebInterceptor {

    @Override
    public boolean intercept(final Context context, WebView view, String url) {
        // The check is a plain prefix match, and every match returns true even when nothing ends
        // up being shared, so the web view never handles these links itself.
        if (url.startsWith("app://share")) {
            final Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = null;
            }
            // Every share call below needs an Activity, so a host of another kind only gets a
            // debug log while the link is still consumed.
            if (activity == null) {
                YLog.debug(this, "AppShareInterceptor: context must be a Activity Instance");
                return true;
            }
            Uri uri = Uri.parse(url);
            final String title = uri.getQueryParameter("title");
            final String desc = uri.getQueryParameter("desc");
            final String shareUrl = uri.getQueryParameter("url");
            YLog.info((Object) this, "shareUrl: " + shareUrl);
            String from = uri.getQueryParameter("from");
            // TextUtils.equals accepts null, so a link without a from parameter falls through to
            // the normal share path.
            boolean isNewGiftShare = TextUtils.equals("xinrenlibao", from);
            if (isNewGiftShare) {
                String groupId = uri.getQueryParameter("groupId");
                String goodsid = uri.getQueryParameter("goodsid");
                // If the host is not a NewGiftActivity, the gift link is consumed without any
                // action.
                if (context != null && context instanceof NewGiftActivity) {
                    ((NewGiftActivity) context).loadGiftPoster(groupId, goodsid);
                }
                return true;
            }

            // This icon only reaches the direct web-page shares; the popup callbacks below always
            // pass the launcher icon, even for pintuan.
            int iconId = R.drawable.ic_launcher;
            if (TextUtils.equals("pintuan", from)) {
                iconId = R.drawable.ic_share_pintuan;
            }

            final int finalIconId = iconId;
            String media = uri.getQueryParameter("media");
            if (TextUtils.equals("wx", media)) {
                if (TextUtils.equals("pintuan", from)) {
                    //是拼团分享
                    Uri roomIdUri = Uri.parse(shareUrl);
                    String roomId = roomIdUri.getQueryParameter("roomId");
                    String groupId = roomIdUri.getQueryParameter("pintuan_id");
                    // Both ids must be present and non-empty for a mini program share; if either
                    // is missing, the link is shared as a web page with the pintuan icon.
                    if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(groupId)){
                        String key = "roomId";
                        String path = "packageGroup/pages/groupDetail/groupDetail?share=1&" +
                                key + "=" + roomId + "&groupId=" + groupId;
                        YLog.info((Object) this, "pintuan share path: " + path);
                        // The cover bitmap is decoded from resources again on every pintuan share.
                        WxShareUtil.shareMiniProgram(activity,
                                ServiceFactory.getConfigService().getMZhanRelamName(),
                                title,
                                path,
                                "gh_000000000000",
                                BitmapFactory.decodeResource(context.getResources(), R.mipmap.pintuan_minipro_share_cover),
                                true);
                    }else{
                        WxShareUtil.shareWebPage(activity, SHARE_MEDIA.WEIXIN, title, desc, shareUrl, finalIconId);
                    }
                }else{
                    WxShareUtil.shareWebPage(activity, SHARE_MEDIA.WEIXIN, title, desc, shareUrl, finalIconId);
                }
            } else if (TextUtils.equals("wxc", media)) {
                WxShareUtil.shareWebPage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, shareUrl, finalIconId);
            } else {
                // Used when media is absent or any value other than wx or wxc.
                SharePopWindow shareWindow = new SharePopWindow(activity);
                shareWindow.setShareListener(new SharePopWindow.CommonSharePopListener() {
                    @Override
                    public void onContentHeaderViewClick() {
                    }

                    @Override
                    public void onWechatShareClick() {
                        // context was already checked to be an Activity, so this cast holds; each
                        // choice also logs a stat event with the title as its label.
                        WxShareUtil.shareWebPage((Activity) context, SHARE_MEDIA.WEIXIN, title, desc, shareUrl, R.drawable.ic_launcher);
                        StatAgent.onEvent(context, "内部浏览器页", "微信好友", 0L, title);
                    }

                    @Override
                    public void onFriendShareClick() {
                        WxShareUtil.shareWebPage((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, shareUrl, R.drawable.ic_launcher);
                        StatAgent.onEvent(context, "内部浏览器页", "朋友圈", 0L, title);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                // The popup is anchored to the bottom of the web view that loaded the link.
                shareWindow.showAtLocation(view, Gravity.BOTTOM, 0,0);
            }
            return true;
        }
        return false;
    }
}
