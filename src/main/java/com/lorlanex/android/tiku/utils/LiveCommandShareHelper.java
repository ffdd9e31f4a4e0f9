/*
 * Reads a share command from the clipboard, pulls out the key between ￥ marks, fetches the share
 * info for that key from the server and guides the user toward a live room. getShareInfo starts
 * this chain. Its success handler stores the first entry of the response in mShareInfoBean, which
 * checkAuthority and the authority handler then read, so checkAuthority needs a share info
 * response to have arrived first. Both requests run on a new thread, deliver on the main thread
 * and are added to the caller's CompositeSubscription. Each result is dropped if the activity is
 * finishing.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.tiku.chengrengaokao.R;
import com.edu24lib.common.widget.CommonDialog;
import com.lorlanex.android.liveplatform.LiveEntrance;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.entity.ShareInfo;
import com.lorlanex.android.tiku.data.response.CheckAuthorityRes;
import com.lorlanex.android.tiku.data.response.ShareInfoRes;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.yy.android.educommon.log.YLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveCommandShareHelper {

    /**
     * Passed to AppRouter.startLoginForResult when the user is not logged in; nothing in this
     * class calls checkAuthority after that login, so the activity has to do it when this request
     * code returns.
     */
    public static final int LOGIN_REQUEST_CODE = 9;

    private CompositeSubscription mCompositeSubscription;

    //科目和章节参数
    private long mSid, mSsid, mLessonId;
    private long mRoomId;

    /**
     * Reset to null on each getShareInfo call, then sent to the server and later written into the
     * shareInfoKey cookie before the purchase page opens.
     */
    private String mShareKey;

    /**
     * Null until a getShareInfo request succeeds; the dialog handlers and checkAuthority
     * dereference it, so they depend on that order.
     */
    private ShareInfo.ListBean mShareInfoBean;

    private Activity mActivity;

    private IServerApi mIServerApi;

    /**
     * Used with replaceAll, which swaps each parenthesis-free stretch holding a key for the key
     * alone: "copy ￥ab12￥ now" becomes "ab12", but "(x) ￥ab￥ y" becomes "(x)ab" because the
     * parenthesised part is left unmatched.
     */
    private static final String COMMAND_REG = "[^()]*￥([\\w]+)￥[^()]*";

    /**
     * Only checks that a key is present; by default Java's \w covers ASCII letters, digits and
     * underscore.
     */
    private static Pattern sPattern = Pattern.compile("￥([\\w]+)￥");


    /**
     * With this constructor the ids stay 0, so the same-room check only skips shares whose ids are
     * all 0.
     */
    public LiveCommandShareHelper(Activity activity, CompositeSubscription compositeSubscription,
                                  IServerApi iServerApi){
        this.mActivity = activity;
        this.mCompositeSubscription = compositeSubscription;
        this.mIServerApi = iServerApi;
    }

    /**
     * The ids describe the room already open, so a share pointing at that lesson is ignored.
     */
    public LiveCommandShareHelper(Activity activity, CompositeSubscription compositeSubscription,
                                  IServerApi iServerApi, long sid, long ssid, long lessonId, long roomId){
        this.mActivity = activity;
        this.mCompositeSubscription = compositeSubscription;
        this.mIServerApi = iServerApi;
        this.mSid = sid;
        this.mSsid = ssid;
        this.mLessonId = lessonId;
        this.mRoomId = roomId;
    }

    /**
     * If authorized, asks before calling LiveEntrance.enterLiveRoom. Otherwise it offers a
     * purchase page when activity_url is set, or an OK-only notice when it is not.
     */
    private void onCheckAuthoritySuccess(CheckAuthorityRes res){
        if (res.isAuthority()){
            String msg;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String enterInMsg = mActivity.getString(R.string.message_enter_channel,mShareInfoBean.course_name);
            // start_time is compared as epoch milliseconds; before it, the prompt shows the
            // formatted start time instead of the enter-channel text.
            if (System.currentTimeMillis() < mShareInfoBean.start_time){
                String format = sdf.format(new Date(mShareInfoBean.start_time));
                msg = "该课程将于" + format + "开始,是否现在进入直播间";
            }else {
                msg = enterInMsg;
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.common_tips);
            builder.setMessage(msg);
            builder.setLeftButton("否", null);
            builder.setRightButton("是", new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int position) {
                    LiveEntrance.enterLiveRoom(mActivity,mShareInfoBean.topid,mShareInfoBean.sid,mShareInfoBean.lessonId,mShareInfoBean.course_name,0);
                }
            });
            builder.show();
        }else{
            if (TextUtils.isEmpty(mShareInfoBean.activity_url)){
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setTitle(R.string.common_tips);
                builder.setMessage(mActivity.getString(R.string.message_official_buy_course));
                String ok = mActivity.getString(R.string.ok);
                builder.setRightButton(ok, null);
                builder.show();
            }else {
                CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                builder.setTitle(R.string.common_tips);
                builder.setMessage(mActivity.getString(R.string.message_buy_course));
                String buy = mActivity.getString(R.string.buy);
                builder.setRightButton(buy, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int position) {
                        // Writes the share key as a cookie for both domains and then persists it:
                        // flush on Lollipop and later, CookieSyncManager before that.
                        CookieManager cookieManager = CookieManager.getInstance();
                        String cookieHqwx = "shareInfoKey=" + mShareKey + "; Domain=.learning.example;";
                        String cookieEdu24 = "shareInfoKey=" + mShareKey + "; Domain=.courses.example;";
                        cookieManager.setCookie("learning.example", cookieHqwx);
                        cookieManager.setCookie("courses.example", cookieEdu24);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            cookieManager.flush();
                        } else {
                            CookieSyncManager.getInstance().sync();
                        }
                        BrowseActivity.openUrl(mActivity, mShareInfoBean.activity_url);
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Failures are only logged; the user sees no dialog.
     */
    private void onGetShareInfoFailure(Throwable throwable){
        YLog.error(this, "onGetShareInfoFailure", throwable);

    }

    private void onGetShareInfoSuccess(ShareInfoRes res){
        // Reads only the first entry of data.list.
        mShareInfoBean = res.data.list.get(0);
        //判断是否在同一个直播间
        if (mSsid == mShareInfoBean.sid && mSid == mShareInfoBean.topid && mLessonId == mShareInfoBean.lessonId){
            // The ids are matched crosswise: mSsid against sid and mSid against topid. A match
            // means the share is for the room already open, so no dialog is shown.
            YLog.info(this,"sid %d ssid %d lessonId %d is in class. ",mShareInfoBean.topid,mShareInfoBean.sid,mShareInfoBean.lessonId);
            return;
        }
        // Only a time inside the course window continues. With start 1000 and end 2000, a now of
        // 999 or 2001 shows a notice, while 1000 through 2000 go on, since the end test is a
        // strict greater-than.
        long now = System.currentTimeMillis();
        if (now < mShareInfoBean.start_time) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String format = sdf.format(new Date(mShareInfoBean.start_time));
            String msg = "该课程将于" + format + "开始";

            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.common_tips);
            builder.setMessage(msg);
            builder.setLeftButton(R.string.ok, null);
            builder.show();
            return;
        }else if(now > mShareInfoBean.end_time){
            CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
            builder.setTitle(R.string.common_tips);
            builder.setMessage("该课程直播已经结束");
            builder.setLeftButton(R.string.ok, null);
            builder.show();
            return;
        }

        // Logged-in users go straight to the authority check; everyone else is sent to login,
        // which ends this flow here.
        if (UserHelper.isLogined(mActivity)) {
            checkAuthority();
        } else {
            AppRouter.startLoginForResult(mActivity,LOGIN_REQUEST_CODE);
        }
    }

    /**
     * Public so the caller can resume after login; it reads mShareInfoBean.clsId, so it must run
     * after a share info response.
     */
    public void checkAuthority(){
        mCompositeSubscription.add(
                mIServerApi.checkAuthority(mShareInfoBean.clsId,UserHelper.getUserPassport(mActivity))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CheckAuthorityRes>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Errors are only logged, and only while the activity is still
                                // alive.
                                if (!mActivity.isFinishing())
                                YLog.error(this, throwable);
                            }

                            @Override
                            public void onNext(CheckAuthorityRes res) {
                                if (!mActivity.isFinishing()) {
                                    onCheckAuthoritySuccess(res);
                                }
                            }
                        })
        );
    }

    /**
     * Get share account key from clip board, then download share info from server.
     */
    public boolean getShareInfo() {
        // Returns true only once a key is found and its request is started; every early exit
        // returns false.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }

        final android.content.ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
        if (clipDescription == null) {
            return false;
        }

        // Only plain text that was not put on the clipboard by this app itself.
        if (!clipboard.hasPrimaryClip()
                || !clipDescription.hasMimeType(android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)
                || TextUtils.equals(clipDescription.getLabel(), mActivity.getPackageName())) {
            return false;
        }

        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return false;
        }

        // Only the first clip item is read.
        CharSequence cs = clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(cs)) {
            return false;
        }

        String str = cs.toString();
        // Cleared first so that a key from an earlier call cannot survive when the new text has no
        // match.
        mShareKey = null;
        if (sPattern.matcher(str).find()) {
            // If the pattern matches but the result is empty, the next check rejects it.
            mShareKey = str.replaceAll(COMMAND_REG, "$1");
        }
        if (TextUtils.isEmpty(mShareKey)) {
            YLog.warn(this, "Sharekey is empty.");
            return false;
        }
        YLog.debug(this, "Sharekey: " + mShareKey);
        mCompositeSubscription.add(
                mIServerApi.getShareInfo(mShareKey,UserHelper.getUserPassport(mActivity))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ShareInfoRes>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (!mActivity.isFinishing()) {
                                    onGetShareInfoFailure(throwable);
                                }
                            }

                            @Override
                            public void onNext(ShareInfoRes res) {
                                // The clipboard is blanked only after a response arrives, so the
                                // same command is not handled again, while a failed request leaves
                                // it in place for the next call.
                                if (!mActivity.isFinishing()){
                                    // Clear key from clip board
                                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                                    onGetShareInfoSuccess(res);
                                }
                            }
                        })
        );
        // True only means the request was started, not that share info was received.
        return true;
    }
}
