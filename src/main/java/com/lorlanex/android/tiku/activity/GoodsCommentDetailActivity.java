/*
 * Shows one product comment passed in through the launching intent: its title, a clamped star
 * rating, the comment and reply text with their times, and the avatar and nickname of the
 * signed-in user. start packs the comment as a Serializable extra, and onCreate reads it back
 * before filling any view, so the screen needs that extra to be present. On Android 6.0 and later
 * it draws behind a light status bar and moves the title bar down by the status bar height.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.lorlanex.android.tiku.common.ui.TitleBar;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.widgets.span.CustomUrlSpan;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoodsCommentDetailActivity extends BaseActivity {
    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.text_comment_title)
    TextView text_comment_title;
    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;
    @BindView(R.id.user_avatar)
    CircleImageView user_avatar;
    @BindView(R.id.text_user_name)
    TextView text_user_name;
    @BindView(R.id.text_comment_time)
    TextView text_comment_time;
    @BindView(R.id.text_comment_content)
    TextView text_comment_content;
    @BindView(R.id.text_reply_time)
    TextView text_reply_time;
    @BindView(R.id.text_comment_reply)
    TextView text_comment_reply;

    /**
     * Set by loadComment in onCreate; every later view update dereferences it.
     */
    GoodsComment goodsComment;

    /**
     * Formats epoch milliseconds as year-month-day with 24-hour time, in the device's default time
     * zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private void loadComment() {
        // Gives null when the intent has no "goodsComment" extra.
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsComment");
    }

    public static void start(Context context, GoodsComment goodsComment) {
        Intent intent = new Intent(context, GoodsCommentDetailActivity.class);
        intent.putExtra("goodsComment", goodsComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_comment_detail);
        ButterKnife.bind(this);
        loadComment();
        text_comment_title.setText(goodsComment.goodsName);
        // Clamps the star value into the bar's range: 7 becomes 5, -1 becomes 0, and 3 stays 3.
        float ratingCount = goodsComment.star;
        if (ratingCount < 0) {
            ratingCount = 0;
        }
        if (ratingCount > 5) {
            ratingCount = 5;
        }
        mRatingBar.setRating(ratingCount);
        mRatingBar.setOnTouchListener(null);
        // The avatar and name come from the signed-in user, not from the comment, and that user
        // must be non-null here.
        User user = UserHelper.getUser(this);
        Glide.with(this)
                .load(user.getFace())
                .placeholder(R.mipmap.icon_brush_rank_user_default_img)
                .into(user_avatar);
        text_user_name.setText(user.getNickName());
        text_comment_time.setText(dateFormat.format(new Date(goodsComment.createDate)));
        text_comment_content.setText(goodsComment.evaluation);
        // A reply date of 0 or less leaves the reply time view as the layout defines it.
        if (goodsComment.commentReplyDate > 0)
            text_reply_time.setText(dateFormat.format(new Date(goodsComment.commentReplyDate)));
        // A null or empty reply becomes an empty string, so the SpannableStringBuilder always
        // receives text.
        String reply = "";
        if (!TextUtils.isEmpty(goodsComment.commentReply)) {
            reply = goodsComment.commentReply;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(reply);
        // LinkMovementMethod makes any click spans in the returned text respond to taps.
        text_comment_reply.setText(CustomUrlSpan.interceptHyperLink(this, stringBuilder));
        text_comment_reply.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The cast requires the title bar's parent to be a LinearLayout. The extra top margin
            // keeps the title bar below the status bar, which the fullscreen layout flag lets
            // content draw under.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            mTitleBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        // Uses the same API 23 check as onCreate, so the base class is told to use an immersive
        // status bar exactly when onCreate applies the fullscreen flags and the margin.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
