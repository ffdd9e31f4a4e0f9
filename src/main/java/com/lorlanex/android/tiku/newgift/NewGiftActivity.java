/*
 * Fetches a gift poster for a course and lesson, renders it to a bitmap and offers it for sharing
 * to WeChat friends or Moments, on top of the inherited browse screen. loadGiftPoster stores the
 * ids and requests the poster info. A good response goes to showPosterView, which loads the image
 * and then opens the share popup. The sharing flag is shared state: it is set when the request
 * starts, cleared on a failure or when the progress dialog is dismissed, and checked before each
 * later step so a cancelled flow stops quietly. A WeChat share success message calls back into the
 * web page with the same ids.
 */
package com.lorlanex.android.tiku.newgift;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.tiku.chengrengaokao.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.newgift.entity.GiftPosterInfo;
import com.edu24.data.server.newgift.response.GiftPosterInfoRes;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.SharePopWindow;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class NewGiftActivity extends BrowseActivity {

    // 只有在使用webview的时候才有用，
    // 点击了分享，给webview回调
    private String lessonId;
    /**
     * Set together with lessonId by loadGiftPoster; both must be non-empty numeric strings for the
     * request and the web callback to go ahead.
     */
    private String courseId;

    private SharePopWindow sharePopWindow;

    /**
     * True from the moment the poster request is subscribed until a failure or a dismissal of the
     * progress dialog.
     */
    private boolean sharing;


    /**
     * Builds a javascript: URL calling lingqu_giveLesson(courseId, lessonId, userId) and loads it
     * into webView2, e.g. courseId "12", lessonId "34" and user 5 give
     * "javascript:lingqu_giveLesson(12,34,5)". It is skipped when there is no web view or either
     * id is empty.
     */
    private void goBackOrFinish() {
        YLog.info(this, "onZengSongCourseSuccess: ");
        // 礼包领取成功
        try {
            if (webView2 != null
                    && !TextUtils.isEmpty(lessonId)
                    && !TextUtils.isEmpty(courseId)) {

                long userId = UserHelper.getUserId().intValue();
                String methodName = new StringBuffer("javascript:")
                        .append("lingqu_giveLesson")
                        .append("(")
                        .append(Integer.parseInt(courseId))
                        .append(",")
                        .append(Integer.parseInt(lessonId))
                        .append(",")
                        .append(userId)
                        .append(")")
                        .toString();
                SensorsDataAutoTrackHelper.loadUrl(webView2, methodName);
            }
        } catch (Exception e) {
            YLog.d(this, "onZengSongCourseSuccess: ", e);
        }
    }

    /**
     * Does nothing unless a share flow is active, so a failure after cancellation, or a second
     * failure, shows no further toast; otherwise it hides the dialog, shows the toast and ends the
     * flow.
     */
    private void onShareFailed() {
        if (!sharing) {
            return;
        }
        ProgressDialogUtil.dismissProgressDialog();

        ToastUtil.showMessage(this, getResources().getString(R.string.share_failed_tips));

        sharing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 新礼包的页面，默认不需要显示分享按钮，
        hideShareButton();
    }

    @Override
    public void onEventMainThread(CommonMessage message) {
        // Other message types are ignored.
        if (message.type == CommonMessage.Type.ON_SHARE_COURSE_WX_SUCCESS) {
            // 如果点击了分享，
            goBackOrFinish();
        }
    }


    public void loadGiftPoster(String courseId, String lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;

        // An empty id ends the call before any request, dialog or toast.
        if (TextUtils.isEmpty(this.courseId) || TextUtils.isEmpty(this.lessonId))
            return;
        try {
            // A failure while building or subscribing, such as a non-numeric id in Long.parseLong,
            // falls to the catch below and is passed to onShareFailed.
            DataApiFactory.getInstance().getGiftApi()
                    .getGiftPosterInfo(UserHelper.getAuthorization(), Long.parseLong(this.courseId),
                            Long.parseLong(this.lessonId))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Where this action runs is set by the subscribeOn(mainThread) that
                            // follows it, so the dialog is shown on the UI thread. The dismiss
                            // listener clears sharing, so a user closing the dialog stops the
                            // later steps.
                            sharing = true;
                            ProgressDialog dialog = ProgressDialogUtil.showProgressDialog(NewGiftActivity.this);
                            if (dialog != null) {
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        sharing = false;
                                    }
                                });
                            }
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GiftPosterInfoRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            onShareFailed();
                        }

                        @Override
                        public void onNext(GiftPosterInfoRes res) {
                            // A null response, a failure result or missing data are all treated as
                            // a share failure.
                            if (res == null
                                    || !res.isSuccessful()
                                    || res.getData() == null) {
                                onShareFailed();
                                return;
                            }
                            showPosterView(res.getData());
                        }
                    });
        } catch (Exception e) {
            YLog.error(this, "onShareXinRenGiftPoster Failed", e);
            onShareFailed();
        }
    }

    private void showPosterView(final GiftPosterInfo posterInfo) {
        // The request may finish after the user cancelled; then the poster is not built.
        if (!sharing) {
            return;
        }

        NewGiftShareContentView shareContentView = new NewGiftShareContentView(this);
        // The listener is attached before setShareData so it is in place when the data is
        // supplied.
        shareContentView.setOnLoadImageLisetener(new ShareImageContentView.OnLoadImageLisetener() {
            @Override
            public void onLoadFailed() {
                onShareFailed();
            }

            @Override
            public void onLoadSuccess(final Bitmap bitmap) {
                if (!sharing) {
                    return;
                }
                // The progress dialog stays up until the bitmap is ready, then gives way to the
                // share popup.
                ProgressDialogUtil.dismissProgressDialog();
                showSharePop(posterInfo, bitmap);
            }
        });
        shareContentView.setShareData(posterInfo);
    }

    private void showSharePop(final GiftPosterInfo posterInfo, final Bitmap bitmap) {

        // The popup is created once and reused; its listener and bitmap are replaced on every
        // call.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this);
        }
        sharePopWindow.setShareListener(new SharePopWindow.CommonSharePopListener() {
            @Override
            public void onContentHeaderViewClick() {
            }

            @Override
            public void onWechatShareClick() {
                // The stat event falls back to lesson id 0 when lessonId is not numeric.
                long lessonIdLong = 0;
                try {
                    lessonIdLong = Long.parseLong(lessonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatAgent.onEvent(getApplicationContext(), "新学员礼包成功页", "微信好友", lessonIdLong, posterInfo != null ? posterInfo.getName() : "");

                shareToPlatform(SHARE_MEDIA.WEIXIN, bitmap);
            }

            @Override
            public void onFriendShareClick() {
                long lessonIdLong = 0;
                try {
                    lessonIdLong = Long.parseLong(lessonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatAgent.onEvent(getApplicationContext(), "新学员礼包成功页", "微信朋友圈", lessonIdLong, posterInfo != null ? posterInfo.getName() : "");

                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
            }

            @Override
            public void onCancelClick() {
            }
        });
        sharePopWindow.setShareBitmap(bitmap);
        sharePopWindow.initViews();
        sharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Relies on sharePopWindow set by showSharePop; it is only reached from that popup's listener.
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia, Bitmap shareBmp) {
        sharePopWindow.share(NewGiftActivity.this, shareBmp, shareMedia);
    }
}
