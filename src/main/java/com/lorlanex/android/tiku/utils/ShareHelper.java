/*
 * Shares images and web pages to WeChat or through the system share sheet. The image methods
 * ignore an empty path. Otherwise getImage loads the path with Glide as a full-size bitmap on an
 * io thread. On the main thread, the bitmap goes to WXApi with the chat or timeline scene, or to
 * shareImgOut, which writes it to a file and opens an ACTION_SEND chooser. The web-page methods
 * call WXApi directly with a caller-supplied thumbnail and activity. The optional EventListener
 * brackets the file write with loading calls, and destroy detaches the WXApi created in the
 * constructor.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.activity.brushquestion.WXApi;
import com.yy.android.educommon.log.YLog;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareHelper {

    private Activity activity;
    private WXApi mWXApi;
    /**
     * Optional; while it is null, shareImgOut shows no loading state.
     */
    private EventListener mEventListener;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        // Bound to the app id constant; destroy detaches it when the host is done.
        mWXApi = new WXApi(activity, Constants.WX_APP_ID);
    }

    public void destroy() {
        mWXApi.detach();
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * 分享到朋友圈
     */
    public void shareFriendCircle(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        getImage(imgPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Load failures are only logged; no share happens.
                        YLog.error(this, throwable);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // 1: timeline scene
                        mWXApi.shareImage(activity, 1, bitmap);
                    }
                });
    }

    /**
     * 分享到朋友圈（网页）
     */
    public void shareFriendCircleWebPage(Activity activity,String webUrl, String title, Bitmap thumb, String description){
        // 1: timeline scene
        mWXApi.shareWebPage(activity, 1, webUrl, title, thumb, description);
    }

    /**
     * 分享到更多
     */
    public void shareMore(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        getImage(imgPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        YLog.error(this, throwable);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread because of observeOn, so the file write in
                        // shareImgOut happens there too.
                        shareImgOut(bitmap);
                    }
                });
    }

    /**
     * 分享到微信好友
     */
    public void shareWechat(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        getImage(imgPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // As with the other image shares, a failed load is only logged.
                        YLog.error(this, throwable);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // 0: session (friend chat) scene
                        mWXApi.shareImage(activity, 0, bitmap);
                    }
                });
    }

    /**
     * 分享网页到微信好友
     */
    public void shareWechatWebPage(Activity activity,String webUrl, String title, Bitmap thumb, String description){
        // 0: session (friend chat) scene
        mWXApi.shareWebPage(activity, 0, webUrl, title, thumb, description);
    }

    private Observable<Bitmap> getImage(final String imgPath) {
        // The load is deferred until subscription, so the blocking get() runs on whichever
        // scheduler subscribeOn supplies and waits for the decoded original-size bitmap.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    subscriber.onNext((Bitmap) Glide.with(activity).load(imgPath)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any load, decode or interruption error ends the stream here, and the
                    // subscriber logs it.
                    subscriber.onError(e);
                }
            }
        });
    }

    private void shareImgOut(Bitmap bitmap) {
        // Loading is shown before the write, and the finally block dismisses it even when the
        // conversion throws.
        if (mEventListener != null) mEventListener.showLoading();

        File file = null;
        try {
            file = Utils.bitMap2File(bitmap);
        } catch (Exception e) {
            YLog.error(this, "share out img error " + e);
        } finally {
            if (mEventListener != null) mEventListener.dismissLoading();
        }

        // No chooser opens if the conversion failed or did not produce a regular file.
        if (file != null &&
                file.exists() && file.isFile()) {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("image/*");
            // The written image's file URI is sent as the stream extra, with the chooser titled by
            // the share_to string.
            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(share_intent, activity.getString(R.string.share_to)));
        }
    }

    /**
     * Lets the host show and hide a loading indicator around the bitmap-to-file write.
     */
    public interface EventListener {
        void showLoading();
        void dismissLoading();
    }
}
