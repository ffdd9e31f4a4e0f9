/*
 * Renders course reviews (CourseComent.GoodsEvalsBean) in a RecyclerView: user name, text, date,
 * star rating, an optional official reply and up to three photos. Row views reach ViewHolder
 * through its @BindView fields, which ButterKnife fills. Each photo is loaded with Glide and, when
 * tapped, opens ImageViewerActivity with the URL kept in that image's tag under
 * R.id.comment_image_view. Every bind sets the visibility of each optional part, so a recycled row
 * does not show the previous review's reply or photos.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.activity.ImageViewerActivity;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.widgets.span.CustomUrlSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;

public class CourseCommentAdapter extends AbstractBaseRecycleViewAdapter<CourseComent.GoodsEvalsBean> {
    /**
     * Formats updateDate as a four-digit year, month and day joined by dashes. This one instance
     * is shared by all binds, and SimpleDateFormat keeps internal state, so it should be used only
     * from the thread that binds rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public CourseCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        CourseComent.GoodsEvalsBean bean = getItem(i);
        holder.text_user_name.setText(bean.uName);
        holder.text_comment.setText(bean.evaluation);
        String time = dateFormat.format(bean.updateDate);
        holder.text_comment_time.setText(time);
        holder.room_ratingbar.setRating(bean.star);
        // With no reply, both the reply text and its triangle pointer are hidden. Otherwise both
        // are made visible again, because a recycled row may have hidden them.
        if (TextUtils.isEmpty(bean.commentReply)) {
            holder.view__triangle.setVisibility(View.GONE);
            holder.text_official_reply.setVisibility(View.GONE);
        } else {  // 处理客服回复
            holder.view__triangle.setVisibility(View.VISIBLE);
            holder.text_official_reply.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            builder.append("官方回复： ");
            // Only the prefix turns red: the span is set before the reply is appended, and
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at its end from picking up the color.
            int off = builder.length();
            int red = Color.parseColor("#f16262");
            builder.setSpan(new ForegroundColorSpan(red), 0, off, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(bean.commentReply);
            // Links in the reply pass through CustomUrlSpan.interceptHyperLink, and they need
            // LinkMovementMethod to respond to taps.
            holder.text_official_reply.setText(CustomUrlSpan.interceptHyperLink(context, builder));
            holder.text_official_reply.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The photo strip is hidden only when all three URLs are empty; if any one is set,
        // loadImage handles each of the three slots on its own.
        if (TextUtils.isEmpty(bean.commentPic1) && TextUtils.isEmpty(bean.commentPic2)
                && TextUtils.isEmpty(bean.commentPic3)) {
            // 图片都没有，直接隐藏显示图片的布局
            holder.comment_image_view.setVisibility(View.GONE);
        } else {
            holder.comment_image_view.setVisibility(View.VISIBLE);

            loadImage(holder.image1, bean.commentPic1);
            loadImage(holder.image2, bean.commentPic2);
            loadImage(holder.image3, bean.commentPic3);
        }
    }

    /**
     * One listener serves every photo and reads the URL back from the keyed tag, so a tap opens
     * the URL most recently loaded into that ImageView.
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            String data = (String) v.getTag(R.id.comment_image_view);
            // 点击图片直接查看图片
            context.startActivity(ImageViewerActivity.createIntent(context, data));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * An empty URL makes the slot INVISIBLE rather than GONE, so the other photos keep their
     * places in the strip. Otherwise Glide loads the URL, with the default comment picture used
     * both as placeholder and as error image.
     */
    private void loadImage(ImageView image, String url) {
        if (TextUtils.isEmpty(url)) {
            image.setVisibility(View.INVISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            // Glide
            DrawableRequestBuilder<String> glide = Glide.with(context).load(url);
            glide.error(R.mipmap.icon_comment_picture_default)
                    .placeholder(R.mipmap.icon_comment_picture_default);
            glide.into(image);

            // Stored under this id key so imageClickListener can read it back when the image is
            // tapped.
            image.setTag(R.id.comment_image_view, url);
            image.setOnClickListener(imageClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_course_comment_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The fields are not private because CourseCommentAdapter$ViewHolder_ViewBinding assigns them
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        CircleImageView civ_avatar;

        @BindView(R.id.text_user_name)
        TextView text_user_name;

        @BindView(R.id.text_comment)
        TextView text_comment;

        @BindView(R.id.text_comment_time)
        TextView text_comment_time;

        @BindView(R.id.room_ratingbar)
        RatingBar room_ratingbar;

        @BindView(R.id.text_official_reply)
        TextView text_official_reply;

        @BindView(R.id.image_1)
        ImageView image1;

        @BindView(R.id.image_2)
        ImageView image2;

        @BindView(R.id.image_3)
        ImageView image3;

        @BindView(R.id.view__triangle)
        View view__triangle;

        @BindView(R.id.comment_image_view)
        LinearLayout comment_image_view;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; they are null until this call.
            ButterKnife.bind(this, itemView);
        }
    }

}
