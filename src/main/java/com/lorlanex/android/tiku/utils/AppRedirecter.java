package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.newclass.mall.examchannel.ExamChannelActivity;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveDetailActivity;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.activity.ExcellentRecommendCourseActivity;
import com.lorlanex.android.tiku.activity.HistoryTestExamActivity;
import com.lorlanex.android.tiku.activity.NewBrushRankActivity;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.activity.TenThousandSimExamActivity;
import com.lorlanex.android.tiku.activity.WelcomeActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.redirect.RedirectManager;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yy.android.educommon.log.YLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AppRedirecter {

    /**
     * Returns null whenever nothing is left for the caller to start: an empty url, an http url
     * (opened here in BrowseActivity), a miniprogram link (request already sent), an unknown host
     * or action, or a course whose id is not positive. fromId, tag and box go to goods detail, and
     * from is used only by the "activity" action.
     */
    public static Intent createRedirectIntent(Context context, String url, String from, String fromId, String tag, String box) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The prefix test also matches "https" and any other url beginning with those four
        // letters.
        if (url.startsWith("http")) {
            BrowseActivity.openUrl(context, url);
            return null;
        }
        YLog.info("", "redirect url: " + url);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.equals(host, "enterclass")) {
            // sid and ssid are required: Long.valueOf throws NumberFormatException on a missing or
            // non-numeric value, and nothing here catches it. lessonId and roomId fall back to 0
            // through getLongParams.
            long sid = Long.valueOf(uri.getQueryParameter("sid"));
            long ssid = Long.valueOf(uri.getQueryParameter("ssid"));
            long lessonId = getLongParams(uri, "lessonId");
            long roomId = getLongParams(uri, "roomId");
            return LiveActivityProxy.buildIntent(context, new LiveParams(sid, ssid, lessonId, "", roomId));
        } else if (TextUtils.equals(host, "redirect")) {
            String action = uri.getLastPathSegment();
            if ("live".equals(action)) {
                //跳首页
                return ActUtils.buildHomeIntent(context, 1);
            } else if ("goods".equals(action)) {
                // Unlike "course", no positivity check is made on the goods id before building the
                // intent.
                int goodsId = URLUtils.getIntQueryParameter(uri, "id");
                //商品详情页
                return IntentUtils.createGoodsDetailActivityIntent(context, goodsId, fromId, tag, box);
            } else if ("course".equals(action)) {
                int courseId = URLUtils.getIntQueryParameter(uri, "courseid");
                // A non-positive courseid leaves the chain without logging and ends at the final
                // return null.
                if (courseId > 0) {
                    return IntentUtils.createGoodsDetailActivityIntent(context, courseId, fromId, tag, box);
                }
            } else if ("exercise".equals(action)) {
                // chapter is null when the parameter is absent and is passed on as the title extra
                // as it is.
                String chapter = uri.getQueryParameter("chapter");
                // 开始一个分类章节练习页面
                Intent catogoryChapterIntent = new Intent(context,CategoryChapterExerciseActivity.class);
                catogoryChapterIntent.putExtra("arrow_title",chapter);
                catogoryChapterIntent.putExtra("permission",0);
                return catogoryChapterIntent;
            } else if ("mokao".equals(action)){
                //跳转模考试卷
                return HistoryTestExamActivity.createIntent(context,context.getString(R.string.history_test_exam_paper));
            } else if ("activeQBox".equals(action)) {
                //激活题箱
                Intent intentActiveQBox = new Intent(context,PayWebActivity.class);
                // No extras are added to this intent.
                return intentActiveQBox;
            } else if ("mokao_paper".equals(action)){
                // paperId is passed as a raw string and may be null.
                return PaperBriefActivity.createIntent(context,uri.getQueryParameter("paperId"));
            }else if ("activity".equals(action)){
                //跳转新精品课程详情页
                return ExcellentRecommendCourseActivity.newIntent(context,Integer.valueOf(uri.getQueryParameter
                        ("activityId")),from);
            }else if ("wanrenmokao".equals(action)){
                //跳转万人模考
                long examId = Long.valueOf(uri.getQueryParameter  ("exam_id"));
                // The static flag is set only when the link is handled from WelcomeActivity, and
                // it stays set for later instances.
                if (context instanceof WelcomeActivity) {
                    TenThousandSimExamActivity.isLoaded = true;
                }
                // This builds TenThousandSimExamActivity, whereas jump starts MockExamActivity for
                // the same action.
                return TenThousandSimExamActivity.createIntent(context,examId);
            } else if ("brush_question".equals(action)){
                //跳转刷题榜页面
                return NewBrushRankActivity.createIntent(context);
            } else {
                // An unknown action is only logged, then control reaches the final return null.
                LogUtils.w(context, "unknown this url: " + url);
            }
        } else if ("miniprogram".equals(host)) {
            // The "id" parameter is sent as the mini-program user name.
            String userName = uri.getQueryParameter("id");
            String path = uri.toString();
            int pathIndex = path.indexOf("path=");
            path = pathIndex >= 0 ? path.substring(pathIndex + 5, url.length()) : "";
            try {
                // URLDecoder also turns '+' into a space; if decoding fails the raw path is kept.
                path = URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                YLog.error("", "miniprogram decode path error ");
                YLog.exception("", e);
            }
            // With no id, only an error is logged and no request is sent.
            if (TextUtils.isEmpty(userName)) {
                YLog.error("", "miniprogram id is empty! ");
            } else {
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, Manifest.getWxAppId(context));
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                if (!TextUtils.isEmpty(path)) {
                    // When the path is empty it is left unset, so the mini-program opens its home
                    // page.
                    req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                }
                req.miniprogramType = 0;// 正式版
                iwxapi.sendReq(req);
            }
        } else {
            LogUtils.w(context, "unknown this url: " + url);
        }
        return null;
    }

    /**
     * Any failure, whether a missing parameter, non-numeric text or overflow, gives 0.
     */
    private static int getIntParams(Uri uri, String name) {
        try {
            return Integer.valueOf(uri.getQueryParameter(name));
        }catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same fallback as getIntParams with 0L; both enterclass branches use it for lessonId and
     * roomId.
     */
    public static long getLongParams(Uri uri, String name) {
        try {
            return Long.valueOf(uri.getQueryParameter(name));
        }catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Unlike shouldOverrideUrl, this entry also handles http links and passes the source fields
     * through.
     */
    public static boolean redirect(Context context, String url, String from, String fromId, String tag, String box) {
        return jump(context, url, from, fromId, tag, box);
    }

    /**
     * http 链接交由 webview 自行打开，其余链接按应用内跳转处理
     * @param context
     * @param url
     * @return
     */
    public static boolean shouldOverrideUrl(Context context ,String url) {
        // Returning false for empty and http urls leaves the WebView to load them itself. True
        // means the app took the link.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http")) {
            return false;
        }
        // No source fields are known here. An unrecognised link returns false, so the WebView
        // still tries it.
        return jump(context, url, null, null, null, null);
    }

    /**
     * Returns true once a screen is started or a WeChat request is sent, and for every http url.
     * Returns false for an empty url, an unknown host or action, a non-positive course id, an
     * empty mini-program id, or a home action other than tab or study.
     */
    private static boolean jump(Context context , String url, String from, String fromId, String tag, String box) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http")) {
            // Known goods, channel and live-section pages open natively, and anything else falls
            // back to the in-app browser.
            if(!handleGoodsDetail(context, url, fromId, tag, box)) {
                BrowseActivity.openUrl(context, url);
            }
            return true;
        }
        YLog.info("", "redirect url: " + url);

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // RedirectManager sees every non-http link before the table below, so a route it claims
        // overrides the same host and action here.
        boolean handled = RedirectManager.getInstance().redirect(context, url, from, fromId, tag, box);
        if (handled) {
            return handled;
        }

        if (TextUtils.equals(host, "enterclass")) {
            // As in createRedirectIntent, a missing or bad sid or ssid throws out of redirect and
            // shouldOverrideUrl.
            long sid = Long.valueOf(uri.getQueryParameter("sid"));
            long ssid = Long.valueOf(uri.getQueryParameter("ssid"));
            long lessonId = getLongParams(uri, "lessonId");
            long roomId = getLongParams(uri, "roomId");
            LiveActivityProxy.start(context, new LiveParams(sid, ssid, lessonId, "", roomId));
            return true;
        } else if (TextUtils.equals(host, "redirect")) {
            String action = uri.getLastPathSegment();
            if ("live".equals(action)) {
                //跳首页
                HomeActivity.launchWithTab(context,1);
                return true;
            } else if ("goods".equals(action)) {
                int goodsId = URLUtils.getIntQueryParameter(uri, "id");
                //商品详情页
                GoodsDetailActivity.start(context, goodsId, fromId, tag, box);
                return true;
            } else if ("course".equals(action)) {
                int courseId = URLUtils.getIntQueryParameter(uri, "courseid");
                if (courseId > 0) {
                    GoodsDetailActivity.start(context, courseId, fromId, tag, box);
                    return true;
                }
            } else if ("exercise".equals(action)) {
                String chapter = uri.getQueryParameter("chapter");
                // 开始一个分类章节练习页面
                CategoryChapterExerciseActivity.start(context, chapter);
                return true;
            } else if ("mokao".equals(action)) {
                //跳转模考试卷
                HistoryTestExamActivity.openByRouter(context, context.getString(R.string.history_test_exam_paper));
                return true;
            } else if ("activeQBox".equals(action)) {
                //激活题箱
                PayWebActivity.start3(context);
                return true;
            } else if ("mokao_paper".equals(action)) {
                PaperBriefActivity.startByRouter(context, uri.getQueryParameter("paperId"));
                return true;
            } else if ("activity".equals(action)) {
                //跳转新精品课程详情页
                ExcellentRecommendCourseActivity.openByRouter(context, Integer.valueOf(uri.getQueryParameter("activityId")), from);
                return true;
            } else if ("wanrenmokao".equals(action)) {
                //跳转万人模考
                long examId = Long.valueOf(uri.getQueryParameter  ("exam_id"));
                if (context instanceof WelcomeActivity) {
                    TenThousandSimExamActivity.isLoaded = true;
                }
                // The isLoaded flag is set on TenThousandSimExamActivity even though
                // MockExamActivity is started.
                MockExamActivity.start(context, examId);
                return true;
            } else if ("brush_question".equals(action)){
                //跳转刷题榜页面
                NewBrushRankActivity.startByRouter(context);
                return true;
            } else {
                // Unknown actions are logged and end with false.
                LogUtils.w(context, "unknown this url: " + url);
            }
        } else if ("miniprogram".equals(host)) {
            String userName = uri.getQueryParameter("id");
            String path = uri.toString();
            int pathIndex = path.indexOf("path=");
            path = pathIndex >= 0 ? path.substring(pathIndex + 5, url.length()) : "";
            try {
                path = URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                YLog.error("", "miniprogram decode path error ");
                YLog.exception("", e);
            }
            if (TextUtils.isEmpty(userName)) {
                // No return here, so an empty id ends at the final false.
                YLog.error("", "miniprogram id is empty! ");
            } else {
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, Manifest.getWxAppId(context));

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                if (!TextUtils.isEmpty(path)) {
                    req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                }
                req.miniprogramType = 0;// 正式版
                iwxapi.sendReq(req);
                return true;
            }
        } else if ("home".equals(host)) {
            // The "home" host exists only in jump; createRedirectIntent logs it as unknown.
            String action = uri.getLastPathSegment();
            if("tab".equals(action)) {
                // The index is one-based in the link: "home/tab?index=2" opens tab 1. A missing or
                // non-numeric index gives 0, so -1 is passed.
                HomeActivity.launchWithTab(context, getIntParams(uri, "index") - 1);
                return true;
            } else if ("study".equals(action)) {
                MyCourseActivity.start(context);
                return true;
            }
        } else {
            LogUtils.w(context, "unknown this url: " + url);
        }
        return false;
    }

    /**
     * 处理商品详情、考试频道和直播课节页面跳转
     *
     * @param context
     * @param url
     * @param fromId
     * @param tag
     * @param box
     * @return 是否已处理
     */
    private static boolean handleGoodsDetail(Context context, String url, String fromId, String tag, String box) {
        // Pages are matched by substring anywhere in the url, in order, so a url containing
        // several of these patterns takes the first branch. Returns false when the id is missing
        // or not positive, letting the caller open the browser.
        Uri uri = Uri.parse(url);
        // For ".../ke/class/detail?gid=12" the last segment is "detail" and goods 12 opens;
        // ".../ke/class/channel?examId=3" opens exam channel 3.
        if(url.contains("m.lorlanex.com/ke/class")) {
            String action = uri.getLastPathSegment();
            if ("detail".equals(action)) {
                int goodsId = URLUtils.getIntQueryParameter(uri, "gid");
                if(goodsId > 0) {
                    GoodsDetailActivity.start(context, goodsId, fromId, tag, box);
                    return true;
                }
            } else if ("channel".equals(action)) {
                int examId = URLUtils.getIntQueryParameter(uri, "examId");
                if(examId > 0) {
                    ExamChannelActivity.start(context, examId, fromId, tag, null, box);
                    return true;
                }
            }
        } else if(url.contains("m.lorlanex.com/ke/detail")) {
            // On this page the goods id comes from "group_id" rather than "gid".
            int goodsId = URLUtils.getIntQueryParameter(uri, "group_id");
            if(goodsId > 0) {
                GoodsDetailActivity.start(context, goodsId, fromId, tag, box);
                return true;
            }
        } else if(url.contains("m.lorlanex.com/zhibo/mobile/section") || url.contains("www.lorlanex.com/zhibo/section")) {
            // The section id is the last path segment: ".../zhibo/section/345" gives 345.
            // Non-numeric or out-of-range text returns false.
            String sectionIdstr = uri.getLastPathSegment();
            if (sectionIdstr == null) { return false; }
            int sectionId;
            try {
                sectionId = Integer.parseInt(sectionIdstr);
            } catch (NumberFormatException e) {
                return false;
            }
            if(sectionId > 0) {
                GoodsLiveDetailActivity.start(context, sectionId);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the intent only for a logged-in user, otherwise opens login and drops the intent. A
     * null intent or context does nothing.
     */
    private static void jump(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        if (UserHelper.isLogined(context)) {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            AppRouter.startLoginActivity(context);
        }
    }
}
