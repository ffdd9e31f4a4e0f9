/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: the signed-in user, kept in SharedPreferences. */
package com.lorlanex.android.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlanex.android.account.entity.User;

import java.security.SecureRandom;

public final class AccountStore {
    private static final String PREFS = "account_user";

    private AccountStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public static User getUser(Context context) {
        SharedPreferences sp = prefs(context);
        String passport = sp.getString("passport", null);
        if (passport == null) {
            return null;
        }
        User user = new User();
        user.setId(sp.getLong("id", 0));
        user.setName(sp.getString("name", ""));
        user.setNickName(sp.getString("nickName", ""));
        user.setFace(sp.getString("face", ""));
        user.setPassport(passport);
        return user;
    }

    public static void saveUser(Context context, User user) {
        prefs(context).edit()
                .putLong("id", user.getId())
                .putString("name", user.getName())
                .putString("nickName", user.getNickName())
                .putString("face", user.getFace())
                .putString("passport", user.getPassport())
                .apply();
    }

    /** Local sign-in: a new user with a fresh id and token. */
    public static User signIn(Context context, String name) {
        User user = new User();
        SecureRandom random = new SecureRandom();
        user.setId(1 + random.nextInt(Integer.MAX_VALUE - 1));
        user.setName(name);
        user.setNickName(name);
        user.setFace("");
        // a token of digits (the app reads it as a number in places) the server knows the user's id by
        user.setPassport(String.valueOf(user.getId()));
        saveUser(context, user);
        return user;
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
