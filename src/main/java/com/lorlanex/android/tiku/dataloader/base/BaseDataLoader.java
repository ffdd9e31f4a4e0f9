/*
 * Wraps server calls for the data loaders. request subscribes asynchronously and routes each
 * outcome to an IBaseLoadHandler, while requestNow blocks on the caller's thread. passport and
 * join build parameters that the calls share. The DataFailType values handed to handlers are
 * shared enum constants whose message is set just before each hand-over, so a handler should read
 * getMessage while it handles the failure. isAlive checks env to decide whether a handler still
 * gets called.
 */
package com.lorlanex.android.tiku.dataloader.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.lorlanex.android.tiku.data.response.BaseRes;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs a server call on the io scheduler and hands the converted answer to an {@link IBaseLoadHandler} on the main
 * thread: unsuccessful answers as DATA_FAIL with the server's message, no data as DATA_EMPTY, network trouble as
 * DATA_NO_NET. Nothing is handed to a screen that is gone.
 */
public abstract class BaseDataLoader {

    private static final String TAG = "DataLoader";

    /**
     * The returned Subscription lets a caller unsubscribe. The converter runs on the main thread,
     * because it is applied inside onNext after observeOn.
     */
    protected static <R extends BaseRes> Subscription request(final IEnvironment env, Observable<R> call,
            final Func1<R, Object> convert, final IBaseLoadHandler handler) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<R>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "request failed", e);
                        // An IOException, such as a failed connection, maps to DATA_NO_NET. Any
                        // other Throwable maps to DATA_FAIL with no message, so getMessage falls
                        // back to the description.
                        if (handler != null && isAlive(env)) {
                            handler.onDataFail(e instanceof IOException
                                    ? DataFailType.DATA_NO_NET.withMessage(null)
                                    : DataFailType.DATA_FAIL.withMessage(null));
                        }
                    }

                    @Override
                    public void onNext(R res) {
                        // With a null handler or a screen that is gone, the answer is dropped
                        // silently, the same as in onError.
                        if (handler == null || !isAlive(env)) {
                            return;
                        }
                        // An answer whose success flag is false carries the server's message, and
                        // getMessage then shows that message instead of the default description.
                        if (res == null || !res.isSuccessful()) {
                            handler.onDataFail(DataFailType.DATA_FAIL.withMessage(res == null ? null : res.getMessage()));
                            return;
                        }
                        Object data;
                        // A converter that throws turns into DATA_FAIL without a message, so a
                        // malformed body still reaches the handler as a failure.
                        try {
                            data = convert.call(res);
                        } catch (RuntimeException e) {
                            Log.w(TAG, "bad answer", e);
                            handler.onDataFail(DataFailType.DATA_FAIL.withMessage(null));
                            return;
                        }
                        // A converter that returns null, as data() does for a body without data,
                        // becomes DATA_EMPTY.
                        if (data == null) {
                            handler.onDataFail(DataFailType.DATA_EMPTY.withMessage(res.getMessage()));
                        } else {
                            handler.onDataBack(data);
                        }
                    }
                });
    }

    /** Runs a server call on the calling (background) thread; null when it fails or answers no data. */
    protected static <R extends BaseRes, T> T requestNow(Observable<R> call, Func1<R, T> convert) {
        try {
            // This blocks until the first item arrives, so it must not run on the main thread. An
            // empty stream or an error is rethrown as a RuntimeException, and the catch below
            // turns it into null.
            R res = call.toBlocking().first();
            return res != null && res.isSuccessful() ? convert.call(res) : null;
        } catch (RuntimeException e) {
            Log.w(TAG, "request failed", e);
            return null;
        }
    }

    /** The user's token: the one given, else the signed-in user's. */
    protected static String passport(Context context, String given) {
        // An empty string counts as no token, so the signed-in user's token is used.
        if (given != null && given.length() > 0) {
            return given;
        }
        return context == null ? null : UserHelper.getUserPassport(context);
    }

    /**
     * For example, {3, 15, 7} gives "3,15,7". A null or empty array gives "".
     */
    protected static String join(long[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    /**
     * An Activity that is finishing or destroyed counts as gone. A Fragment counts as gone once
     * getActivity returns null. Any other env, including null, counts as alive.
     */
    private static boolean isAlive(IEnvironment env) {
        if (env instanceof Activity) {
            return !((Activity) env).isFinishing() && !((Activity) env).isDestroyed();
        }
        if (env instanceof Fragment) {
            return ((Fragment) env).getActivity() != null;
        }
        return true;
    }
}
