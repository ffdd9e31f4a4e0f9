/*
 * Fills a share-poster view from a GiftPosterInfo and tells the inherited mOnLoadImageLisetener
 * when the poster is ready to capture or has failed. setShareData picks one of two sibling
 * layouts: a custom poster when the info carries a background image URL, or a standard poster
 * built from its text fields. Both paths turn the info's QR link into a mini-program code image
 * URL with buildQrcodeUrl and load it through Glide. The custom path also loads the background
 * bitmap on an IO thread, and pendingLoadCount, loadAborted and customPoster carry that two-load
 * cycle across the async callbacks.
 */
package com.lorlanex.android.tiku.newgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.edu24.data.server.newgift.entity.GiftPosterInfo;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ImageUtil;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.PriceView;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.URLUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.ShareImageContentView;
import com.yy.android.educommon.log.YLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends ShareImageContentView, which supplies the mOnLoadImageLisetener field and the
 * getShareBitmap method used below; setShareData shows one of mLayoutCustom and mLayoutStandard
 * and hides the other.
 */
public class NewGiftShareContentView extends ShareImageContentView {

    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;

    @BindView(R.id.tv_username)
    TextView mTvUsername;

    @BindView(R.id.constraint_layout_examid)
    ConstraintLayout mConstraintLayoutExamid;

    @BindView(R.id.tv_course_name)
    TextView mTvCourseName;

    @BindView(R.id.iv_icon1)
    ImageView mIvIcon1;

    @BindView(R.id.iv_icon2)
    ImageView mIvIcon2;

    @BindView(R.id.tv_instro)
    TextView mTvInstro;

    @BindView(R.id.ll_advantage)
    LinearLayout mLlAdvantage;

    @BindView(R.id.constraint_layout_top)
    ConstraintLayout mConstraintLayoutTop;

    @BindView(R.id.tv_orginal_price_label)
    TextView mTvOrginalPriceLabel;

    @BindView(R.id.price_view_top_delete)
    PriceView mPriceViewTopDelete;

    @BindView(R.id.tv_bottom_text)
    TextView mTvBottomText;

    @BindView(R.id.iv_code)
    CircleImageView mIvCode;

    @BindView(R.id.constraint_layout_bottom)
    ConstraintLayout mConstraintLayoutBottom;

    @BindView(R.id.iv_avatar_custom)
    CircleImageView mIvAvatarCustom;
    @BindView(R.id.tv_username_custom)
    TextView mTvUsernameCustom;
    @BindView(R.id.tv_orginal_price_label_custom)
    TextView mTvOrginalPriceLabelCustom;
    @BindView(R.id.price_view_top_delete_custom)
    PriceView mPriceViewTopDeleteCustom;
    @BindView(R.id.tv_bottom_text_custom)
    TextView mTvBottomTextCustom;
    @BindView(R.id.tv_second_category_name)
    TextView mTvSecondCatoryName;
    @BindView(R.id.iv_code_custom)
    CircleImageView mIvCodeCustom;
    @BindView(R.id.constraint_layout_bottom_custom)
    ConstraintLayout mConstraintLayoutBottomCustom;
    @BindView(R.id.layout_custom)
    ConstraintLayout mLayoutCustom;
    @BindView(R.id.layout_standard)
    ConstraintLayout mLayoutStandard;
    @BindView(R.id.iv_bg_custom)
    ImageView mIvBgCustom;

    /**
     * Custom-poster loads still outstanding; setCustomPoster sets it to 2 for the QR code and the
     * background, and checkAllLoaded counts it down.
     */
    private int pendingLoadCount;
    /**
     * Set by the first failure in a custom-poster cycle so later callbacks neither touch the views
     * nor report again; reset at the start of setCustomPoster.
     */
    private boolean loadAborted;
    /**
     * True once the custom layout has been chosen; setStandardPoster clears it and
     * setLayoutBackgroud reads it.
     */
    private boolean customPoster;

    public NewGiftShareContentView(Context context) {
        super(context);
        // Inflates the layout directly into this view, which must happen before ButterKnife.bind
        // so every required id can be found.
        LayoutInflater.from(context).inflate(R.layout.widget_new_gift_share_content_view, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setLayoutBackgroud() {
        // Skips the bottom background for the custom poster; since customPoster starts false, a
        // call made before setShareData still applies it.
        if (mConstraintLayoutBottom != null && !customPoster) {
            mConstraintLayoutBottom.setBackground(getResources().getDrawable(R.drawable.bg_new_gift_share_bottom));
        }
    }

    /**
     * Chooses the layout by whether the poster info has a background URL; a null info does nothing
     * and sends no callback.
     */
    public void setShareData(GiftPosterInfo giftPosterInfo) {
        if (giftPosterInfo == null) {
            return;
        }
        // Only exceptions thrown while setting up the views are caught here; failures inside the
        // later Glide and Rx callbacks arrive through their own handlers.
        try {
            if (!TextUtils.isEmpty(giftPosterInfo.getUrl())) {
                mLayoutCustom.setVisibility(VISIBLE);
                mLayoutStandard.setVisibility(GONE);
                setCustomPoster(giftPosterInfo);
            } else {
                mLayoutCustom.setVisibility(GONE);
                mLayoutStandard.setVisibility(VISIBLE);
                setStandardPoster(giftPosterInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mOnLoadImageLisetener) {
                mOnLoadImageLisetener.onLoadFailed();
            }
            YLog.error(this, "XinrengiftShareConentView 异常", e);
        }
    }

    private void setCustomPoster(final GiftPosterInfo info) {
        if (info == null) {
            return;
        }
        String qrcodeUrl = info.getQrcodeUrl();
        if (TextUtils.isEmpty(qrcodeUrl)) {
            if (null != mOnLoadImageLisetener) {
                mOnLoadImageLisetener.onLoadFailed();
            }
        }
        // Two loads gate success, the QR code and the background; the avatar load is not counted,
        // so the poster can be reported ready before the avatar arrives.
        pendingLoadCount = 2;
        customPoster = true;
        loadAborted = false;
        // Strikes through the original-price label and gives the price view its struck style; the
        // price is narrowed to int for display.
        mTvOrginalPriceLabelCustom.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceViewTopDeleteCustom.applyDeleteStyle();
        mPriceViewTopDeleteCustom.setPrice((int) info.getGoodsPrice());

        GiftPosterInfo.UserBean user = info.getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getFaceUrl())) {
                // The avatar is set by hand from a SimpleTarget and takes no part in
                // pendingLoadCount.
                DrawableTypeRequest<String> faceUrl = Glide.with(getContext()).load(user.getFaceUrl());
                faceUrl.error(R.mipmap.default_ic_avatar);
                faceUrl.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mIvAvatarCustom.setImageDrawable(resource);
                    }
                });
            }

            // Falls back to UserHelper.getNickname() when the poster carries no nickname.
            if (TextUtils.isEmpty(user.getNickName())) {
                mTvUsernameCustom.setText(UserHelper.getNickname());
            } else {
                mTvUsernameCustom.setText(user.getNickName());
            }
        }
        String qrcodeImageUrl = buildQrcodeUrl(qrcodeUrl);
        DrawableRequestBuilder<String> requestBuilder1 = Glide.with(getContext()).load(qrcodeImageUrl);
        // Returning true from onException tells Glide the failure was handled, so no error
        // drawable is applied; handleLoadFailure reports it.
        requestBuilder1.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return handleLoadFailure();
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // After an abort, returning true keeps Glide from putting the image into
                // mIvCodeCustom.
                if (loadAborted) {
                    return true;
                }
                // The drawable is set by hand before checkAllLoaded because Glide applies it to
                // the target only after this listener returns false, too late for a snapshot taken
                // now.
                mIvCodeCustom.setImageDrawable(resource);
                checkAllLoaded();
                return false;
            }
        });
        requestBuilder1.into(mIvCodeCustom);
        // The background is fetched with a blocking Glide get(), so it runs on an IO thread and
        // the result comes back on the main thread for view updates.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = null;
                try {
                    // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the
                    // bitmap is decoded at full size; any exception leaves bitmap null and becomes
                    // onError.
                    bitmap = Glide.with(getContext()).load(info.getUrl()).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    subscriber.onNext(bitmap);
                } else {
                    subscriber.onError(new RuntimeException("get poster failed"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handleLoadFailure();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                if (loadAborted) {
                    return;
                }
                // Scales the background to the screen and sets the ImageView's params to match,
                // e.g. 1080 by 2340 on a 1080 by 2340 pixel screen.
                int deviceWidth = DisplayUtils.getScreenWidth(getContext());
                int deviceHeight = DisplayUtils.getScreenHeight(getContext());
                Bitmap destImage = ImageUtil.scaleBitmap(bitmap, deviceWidth, deviceHeight);
                ViewGroup.LayoutParams params = mIvBgCustom.getLayoutParams();
                params.height = deviceHeight;
                params.width = deviceWidth;
                mIvBgCustom.setImageBitmap(destImage);
                checkAllLoaded();
            }
        });
    }

    /**
     * Returns true in every case so it can serve as a Glide onException result; the flag makes the
     * second and later failures of one cycle silent.
     */
    private boolean handleLoadFailure() {
        if (loadAborted) {
            return true;
        }
        loadAborted = true;
        if (null != mOnLoadImageLisetener) {
            mOnLoadImageLisetener.onLoadFailed();
        }
        return true;
    }

    /**
     * With pendingLoadCount at 2, the first success drops it to 1 and the second finds it at 1 and
     * reports onLoadSuccess with the share bitmap; successes after an abort never reach here,
     * since both callers check loadAborted first.
     */
    private void checkAllLoaded() {
        if (pendingLoadCount <= 1) {
            if (null != mOnLoadImageLisetener) {
                mOnLoadImageLisetener.onLoadSuccess(getShareBitmap());
            }
        } else {
            pendingLoadCount--;
        }
    }

    /**
     * Turns a QR link into a request URL for a mini-program code image 80dp wide in pixels; an
     * empty or null link is returned unchanged.
     */
    private String buildQrcodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder();
        int width = DisplayUtils.dpToPx(80);
        Uri uri = Uri.parse(url);
        // The link's path becomes the page parameter.
        String path = uri.getPath();
        // The three ids come from the link's query; for uid=5, goodsId=10 and groupId=3 the scene
        // becomes gs,5,10,3,8333.
        long goodsId = URLUtils.getLongQueryParameter(uri, "goodsId");
        long groupId = URLUtils.getLongQueryParameter(uri, "groupId");
        long uid = URLUtils.getLongQueryParameter(uri, "uid");

        // scene: gs,uid,goodsId,groupId,8333
        StringBuffer scene = new StringBuffer();
        scene.append("gs").append(",")
                .append(uid).append(",")
                .append(goodsId).append(",")
                .append(groupId).append(",")
                .append("8333");

        // The current time in _t makes each call's URL distinct, so an image cached under an
        // earlier URL is not reused.
        return builder.append("http://api.example")
                .append("/weixin/v1/interface/getwxacodeunlimit?")
                .append("mp=").append("YOUR_MP_NAME")
                .append("&_appid=").append(Manifest.getAppId(getContext().getApplicationContext()))
                .append("&_os=").append("1")
                .append("&org_id=").append("2")
                .append("&_v=").append(URLUtils.versionName())
                .append("&_t=").append(System.currentTimeMillis())
                .append("&platform=").append("android")
                .append("&page=").append(path)
                .append("&width=").append(width)
                .append("&scene=").append(scene)
                .toString();
    }

    /**
     * Fills the standard layout from the text fields and completes with a single QR load, without
     * the counter or abort flag.
     */
    private void setStandardPoster(GiftPosterInfo info) {
        if (info == null) {
            return;
        }
        customPoster = false;
        mTvInstro.setText(info.getSummary());
        // Category and course name keep whatever text they held when the info leaves them empty.
        if (!TextUtils.isEmpty(info.getSecondCategoryName())) {
            mTvSecondCatoryName.setText(info.getSecondCategoryName());
        }
        if (!TextUtils.isEmpty(info.getName())) {
            mTvCourseName.setText(info.getName());
        }
        List<String> brightSpotList = info.getBrightSpotList();
        // Rows are rebuilt only for a non-empty list; a null or empty list leaves rows from an
        // earlier call in place.
        if (brightSpotList != null && brightSpotList.size() > 0) {
            mLlAdvantage.removeAllViews();
            for (String i : brightSpotList) {
                // Each bright spot becomes a bold dark row of at most two lines, ellipsized at the
                // end, with a circle drawable 7dp to its left and 5dp margins above and below.
                TextView textView = new TextView(getContext());
                textView.setText(i);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#2A2C34"));
                textView.setMaxLines(2);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DisplayUtils.dpToPx(5);
                params.bottomMargin = DisplayUtils.dpToPx(5);
                Drawable drawable = getResources().getDrawable(R.drawable.shape_new_gift_share_circle);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(7));
                mLlAdvantage.addView(textView, params);
            }

        }
        mTvOrginalPriceLabel.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPriceViewTopDelete.applyDeleteStyle();
        mPriceViewTopDelete.setPrice((int) info.getGoodsPrice());

        GiftPosterInfo.UserBean user = info.getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getFaceUrl())) {
                DrawableTypeRequest<String> faceUrl = Glide.with(getContext()).load(user.getFaceUrl());
                faceUrl.error(R.mipmap.default_ic_avatar);
                faceUrl.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mIvAvatar.setImageDrawable(resource);
                    }
                });
            }

            if (TextUtils.isEmpty(user.getNickName())) {
                mTvUsername.setText(UserHelper.getNickname());
            } else {
                mTvUsername.setText(user.getNickName());
            }
        }

        String qrcodeUrl = info.getQrcodeUrl();
        // With no QR link there is nothing to wait for, so failure is reported at once.
        if (TextUtils.isEmpty(qrcodeUrl)) {
            if (null != mOnLoadImageLisetener) {
                mOnLoadImageLisetener.onLoadFailed();
            }
        } else {
            String qrcodeImageUrl = buildQrcodeUrl(qrcodeUrl);
            DrawableRequestBuilder<String> requestBuilder1 = Glide.with(getContext()).load(qrcodeImageUrl);
            requestBuilder1.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (null != mOnLoadImageLisetener) {
                        mOnLoadImageLisetener.onLoadFailed();
                    }
                    return true;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // As in the custom path, the QR drawable is set by hand before capture;
                    // without a listener nothing is captured, and returning false still lets Glide
                    // show the image.
                    if (null != mOnLoadImageLisetener) {
                        mIvCode.setImageDrawable(resource);
                        mOnLoadImageLisetener.onLoadSuccess(getShareBitmap());
                    }
                    return false;
                }
            });
            requestBuilder1.into(mIvCode);
        }
    }
}
