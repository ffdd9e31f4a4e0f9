package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.TikuApp;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user, kept by the account module; id 0 and an empty token when nobody is signed in. */
public class UserHelper {

    /**
     * Application-wide context used by the calls that take no context.
     */
    private static Context app() {
        return TikuApp.getInstance();
    }

    /** The signed-in user, or null. */
    public static User getUser(Context context) {
        return AccountStore.getUser(context);
    }

    public static void saveUser(Context context, User user) {
        AccountStore.saveUser(context, user);
    }

    public static boolean isLogined(Context context) {
        return getUser(context) != null;
    }

    /**
     * 0 stands for nobody signed in, so callers never get null.
     */
    public static Integer getUserId(Context context) {
        User user = getUser(context);
        return user == null ? 0 : (int) user.getId();
    }

    public static Integer getUserId() {
        return getUserId(app());
    }

    /** The sign-in token, or "" when nobody is signed in. */
    public static String getUserPassport(Context context) {
        User user = getUser(context);
        return user == null || user.getPassport() == null ? "" : user.getPassport();
    }

    /** The token the API calls carry. */
    public static String getAuthorization() {
        return getUserPassport(app());
    }

    /**
     * Empty string, never null, whether nobody is signed in or the user has no nickname.
     */
    public static String getNickname() {
        User user = getUser(app());
        return user == null || user.getNickName() == null ? "" : user.getNickName();
    }

    public static String getUsername() {
        User user = getUser(app());
        return user == null || user.getName() == null ? "" : user.getName();
    }

    /** Who is signed in, as JSON (id and name), for the device record. */
    public static String getUserSecInfo() {
        User user = getUser(app());
        if (user == null) {
            return "";
        }
        try {
            return new JSONObject().put("uid", user.getId()).put("name", user.getName()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Signs out: the stored user and token are removed. */
    public static void logout(Context context) {
        AccountStore.clear(context);
    }
}
