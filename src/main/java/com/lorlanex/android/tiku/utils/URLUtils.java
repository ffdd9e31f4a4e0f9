package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

/** Query parameters of links: reading them, and adding the user's token, the version, the OS and the app id. */
public class URLUtils {

    /**
     * Gives 0 when the parameter is missing, empty, not an int or out of range. The catch covers
     * NumberFormatException and the UnsupportedOperationException of non-hierarchical URIs.
     */
    public static int getIntQueryParameter(Uri uri, String key) {
        try {
            String value = uri.getQueryParameter(key);
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long getLongQueryParameter(Uri uri, String key) {
        try {
            String value = uri.getQueryParameter(key);
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static String versionName() {
        return AppUtils.getVersionName(TikuApp.getInstance());
    }

    /** Adds (or replaces) a query parameter. */
    private static String put(String url, String key, String value) {
        // Rebuilds the query: every value of key is dropped, other parameters keep their order and
        // repeats, and key goes last. For example, "p?x=1&token=a&y=2" with token b gives
        // "p?x=1&y=2&token=b".
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        // A null value becomes empty, so the key is still present.
        builder.appendQueryParameter(key, value == null ? "" : value);
        return builder.build().toString();
    }

    /** The link with the user's token, the app version, the OS (1 = Android) and the app id. */
    public static String addTokenVersionOSAppId(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Context context = TikuApp.getInstance();
        // Because put replaces, calling this twice adds no duplicate parameters.
        url = put(url, "token", UserHelper.getAuthorization());
        url = put(url, "_v", AppUtils.getVersionName(context));
        url = put(url, "_os", "1");
        return put(url, "_appid", Manifest.getAppId(context));
    }

    /** A new-gift page link: the common parameters plus the user id and the chosen exam. */
    public static String addNewGiftParameterS(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = addTokenVersionOSAppId(url);
        url = put(url, "uid", String.valueOf(UserHelper.getUserId(context)));
        // examId is set only when an exam is chosen; otherwise one already in the link stays.
        String exam = EduPrefStore.getInstance().getSecondCategory(context);
        return TextUtils.isEmpty(exam) ? url : put(url, "examId", exam);
    }

    /** The new-gift link with where it was opened from: sourceType 1 from the home popup, 2 elsewhere. */
    public static String addNewGiftSourceTypeParameter(Context context, String url, boolean fromHome) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return put(addNewGiftParameterS(context, url), "sourceType", fromHome ? "1" : "2");
    }
}
