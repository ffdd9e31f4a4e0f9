package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;

/** Intents to system screens and to goods details. */
public class IntentUtils {

    /** Opens this app's page in the system settings (to grant permissions); a new task when newTask. */
    public static void showAppInfo(Activity activity, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A device without this settings screen throws ActivityNotFoundException, a
        // RuntimeException. It is logged, and the caller goes on.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.e(IntentUtils.class.getSimpleName(), "no app settings screen", e);
        }
    }

    /**
     * Only builds the intent; the caller starts it. The arguments go to GoodsDetailActivity
     * unchanged.
     */
    public static Intent createGoodsDetailActivityIntent(Context context, int goodsId, String belongPage,
                                                         String belongSeat, String seatNum) {
        return GoodsDetailActivity.buildIntent(context, goodsId, belongPage, belongSeat, seatNum);
    }
}
