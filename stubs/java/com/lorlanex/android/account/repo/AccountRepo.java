/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: user updates against the local account store. */
package com.lorlanex.android.account.repo;

import android.content.Context;

import com.lorlanex.android.account.AccountConfig;
import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.response.UserResponseRes;

import java.util.concurrent.Callable;

import rx.Observable;

public class AccountRepo {

    /** Sets the avatar of the signed-in user; refused unless uid and token are the signed-in user's. */
    public Observable<UserResponseRes> updateUserHeader(final long uid, final String passport, final String faceUrl) {
        return Observable.fromCallable(new Callable<UserResponseRes>() {
            @Override
            public UserResponseRes call() {
                Context context = AccountConfig.getConfig().context;
                User user = AccountStore.getUser(context);
                if (user == null || user.getId() != uid || passport == null || !passport.equals(user.getPassport())) {
                    return new UserResponseRes(40001, "登录已失效，请重新登录");
                }
                user.setFace(faceUrl);
                AccountStore.saveUser(context, user);
                return new UserResponseRes(0, "");
            }
        });
    }
}
