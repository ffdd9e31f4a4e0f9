package com.lorlanex.android.tiku.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.utils.UserHelper;

/**
 * The app's functions for its web pages (JavaScript object {@code tiku}): the signed-in user's token and sign-in.
 */
public class CommonJs {

    private final Context context;

    public CommonJs(Context context) {
        // The application context is stored, so this bridge does not keep the creating activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /** The signed-in user's token, empty when nobody is signed in. */
    @JavascriptInterface
    public String getToken() {
        String token = UserHelper.getUserPassport(context);
        // The page always gets a string and never null.
        return token == null ? "" : token;
    }

    /** Opens sign-in; the page is reloaded with the token once the user is signed in. */
    @JavascriptInterface
    public void login() {
        AppRouter.startLoginActivity(context);
    }
}
