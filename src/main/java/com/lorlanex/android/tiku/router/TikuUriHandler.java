/*
 * Maps router paths to activity classes in one static table, filled once when the class loads.
 * RedirectManager calls isRoute before routing, and the router calls handle, which starts the
 * mapped activity for a known path. Unknown paths are reported as not handled.
 */
package com.lorlanex.android.tiku.router;

import android.app.Activity;

import com.lorlanex.android.tiku.activity.CouponBrowseActivity;
import com.lorlanex.android.tiku.activity.ExcellentRecommendCourseActivity;
import com.lorlanex.android.tiku.activity.NewBrushRankActivity;
import com.lorlanex.android.tiku.activity.PaperBriefActivity;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.msgcenter.MessageCenterActivity;
import com.lorlanex.android.tiku.newgift.NewGiftActivity;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.ui.selectcategory.SelectJustExamActivity;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.HashMap;
import java.util.Map;

/** The app's router paths and the screens they open (the request's extras are handed on as they are). */
public class TikuUriHandler extends UriHandler {
    /**
     * Keys are paths with a leading slash. RedirectManager builds them as "/" + host, so a link's
     * host must match a key exactly, case included.
     */
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        // Each path opens one screen. Adding a route here also makes RedirectManager accept links
        // whose host is the path without its slash.
        ROUTES.put("/home", HomeActivity.class);
        ROUTES.put("/browse", BrowseActivity.class);
        ROUTES.put("/newgift", NewGiftActivity.class);
        ROUTES.put("/couponBrowse", CouponBrowseActivity.class);
        ROUTES.put("/chapterExercise", CategoryChapterExerciseActivity.class);
        ROUTES.put("/pagerBrief", PaperBriefActivity.class);
        ROUTES.put("/newBrushRank", NewBrushRankActivity.class);
        ROUTES.put("/excellentRecommendCourse", ExcellentRecommendCourseActivity.class);
        ROUTES.put("/messageCenter", MessageCenterActivity.class);
        ROUTES.put("/payWeb", PayWebActivity.class);
        ROUTES.put("/selectExam", SelectExamActivity.class);
        ROUTES.put("/selectJustExam", SelectJustExamActivity.class);
    }

    /** Whether the path (e.g. "/home") is one of the app's routes. */
    public static boolean isRoute(String path) {
        // Lookup only; nothing is started.
        return ROUTES.containsKey(path);
    }

    @Override
    protected boolean handle(UriRequest request) {
        // The request's path is looked up as it is; the result of startActivity decides whether
        // the request counts as handled.
        Class<? extends Activity> screen = ROUTES.get(request.getPath());
        return screen != null && startActivity(request, screen);
    }
}
