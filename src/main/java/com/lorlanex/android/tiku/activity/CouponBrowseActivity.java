/*
 * Web page for claiming coupons, built on BrowseActivity. routeToPage opens it through the router
 * with the page URL, the title and the coupon share texts. onCreate pulls the activity_id value
 * out of that URL and combines it with the app id to build the link that is shared to WeChat or
 * the friend circle. That link is shared along with a coupon icon that is decoded once.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * 优惠卷领取页面
 */
public class CouponBrowseActivity extends BrowseActivity {

    private String activityId;//优惠券活动id

    private Bitmap couponIcon;
    //静态启动方法
    public static void routeToPage(Context context, String title, String url) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/couponBrowse");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("extra_url", url);
        request.putExtra("title", title);
        request.putExtra("extra_show_share", true);
        request.putExtra("extra_share_title", context.getResources().getString(R.string.share_coupon_title));
        request.putExtra("extra_share_desc", context.getResources().getString(R.string.share_coupon_desc));
        request.start();
    }

    @Override
    protected void shareToFriendCircle() {
        // Both share targets send couponIcon, decoded in onCreate, as the image, together with
        // shareTitle, shareUrl and shareDesc.
        shareHelper.shareFriendCircleWebPage(CouponBrowseActivity.this, shareTitle, shareUrl, couponIcon, shareDesc);
    }

    @Override
    protected void shareToMore() {
        super.shareToMore();
    }

    @Override
    protected void shareToWechat() {
        shareHelper.shareWechatWebPage(CouponBrowseActivity.this, shareTitle, shareUrl, couponIcon, shareDesc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //截取activity_id
        String url = getIntent().getStringExtra("extra_url");
        if (url != null && url.contains("activity_id")) {
            // Skips the 11 characters of "activity_id" plus the one character after them. For
            // "...?activity_id=42&x=1", temp is "42&x=1" and activityId becomes "42". When no &
            // follows, activityId is the whole rest of the URL.
            String temp = url.substring(url.indexOf("activity_id") + 11 + 1, url.length());
            if (temp.contains("&"))
                activityId = temp.substring(0, temp.indexOf("&"));
            else
                activityId = temp;
        }
        setTitle("优惠卷领取");
        UserHelper.getUserPassport(this);
        String appId = Manifest.getAppId(this);
        // shareUrl is built from the parsed activityId and the app id read from the manifest.
        shareUrl = "http://mapp.example/qbox/active/get_coupons?activity_id=" + activityId + "&_appid=" + appId;
        couponIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_get_coupon);
    }

    @Override
    public void onEventMainThread(CommonMessage msg) {
        msg.type.ordinal();
    }

    @Override
    protected void onWebPageFinished(WebView view, String url) {
        super.onWebPageFinished(view, url);

    }
}
