/* Stand-in for the maker's service module (com.lorlanex.android.service), not served: opens the other modules' screens. */
package com.lorlanex.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlanex.android.account.ui.login.LoginActivity;
import com.lorlanex.android.account.ui.userinfo.UserInfoActivity;
import com.lorlanex.android.wechatsale.WechatSaleActivity;

public final class AppRouter {

    private AppRouter() {
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(LoginActivity.buildIntent(context));
    }

    public static void startLoginForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(LoginActivity.buildIntent(activity), requestCode);
    }

    public static void startAccountSecurity(Activity activity) {
        UserInfoActivity.start(activity);
    }

    /** After sign-in: opens the link the activity was started with (if any) inside this app. */
    public static void route(Activity activity) {
        Uri data = activity.getIntent() != null ? activity.getIntent().getData() : null;
        if (data == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void openWechatSale(Activity activity, String wechatSaleJson, String belongPage, boolean afterBind) {
        WechatSaleActivity.start(activity, wechatSaleJson, belongPage);
    }

    public static void openWechatSaleAfterBind(Activity activity, String wechatSaleJson, String belongPage) {
        WechatSaleActivity.start(activity, wechatSaleJson, belongPage);
    }

    public static void startWechatSaleActivity(Activity activity, String wechatSaleJson, String belongPage) {
        WechatSaleActivity.start(activity, wechatSaleJson, belongPage);
    }
}
