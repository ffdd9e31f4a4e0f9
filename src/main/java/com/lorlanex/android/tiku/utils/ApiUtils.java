/*
 * Sends a user's practice time to the server in the background, without waiting for or returning
 * the result; failures and refusals are only logged.
 */
package com.lorlanex.android.tiku.utils;

import android.text.TextUtils;

import com.edu24.data.server.response.BooleanRes;
import com.lorlanex.android.tiku.data.ApiFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/** Fire-and-forget server calls. */
public class ApiUtils {

    /** Adds the seconds just spent answering to the user's practice time of the subject and box. */
    public static void savePracticeDuration(String passport, long categoryId, long boxId, long durationSeconds) {
        // Nothing is sent without a passport or for zero or negative seconds.
        if (TextUtils.isEmpty(passport) || durationSeconds <= 0) {
            return;
        }
        // The request is subscribed on the IO scheduler; the subscription is not kept, so it
        // cannot be cancelled.
        ApiFactory.getInstance().getJApi().savePracticeDuration(passport, categoryId, boxId, durationSeconds)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BooleanRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.w("ApiUtils", "practice duration not saved: " + e);
                    }

                    @Override
                    public void onNext(BooleanRes res) {
                        // A null response also counts as refused.
                        if (res == null || !res.isSuccessful()) {
                            LogUtils.w("ApiUtils", "practice duration refused");
                        }
                    }
                });
    }
}
