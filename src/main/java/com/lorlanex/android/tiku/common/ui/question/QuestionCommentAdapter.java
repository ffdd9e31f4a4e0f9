/*
 * Binds QuestionComment items to list rows. Each row shows a masked user name, a like icon and
 * count, content, date, avatar and an optional reply block, all coloured for the current day or
 * night theme. Taps on the like area go to the ItemEventListener, carrying the comment stored in
 * that view's tag. Every data-changing override re-sorts mDatas by QuestionComment's natural
 * ordering after the base class updates it.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.tiku.common.base.AbstractBaseAdapter;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class QuestionCommentAdapter extends AbstractBaseAdapter<QuestionComment> {
    private QuestionCommentPanel.ItemEventListener mItemEventListener;
    /**
     * Formats each comment's create_date, passed to Date as epoch milliseconds, in the device's
     * default locale and time zone.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private Pattern pattern; //匹配以hq_加数字组成的用户名

    /**
     * One listener is shared by every row. It reads the comment from the tag that getView sets on
     * the like view, so each rebind points it at the current item.
     */
    private View.OnClickListener mLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            QuestionComment questionComment = (QuestionComment) view.getTag();
            if(mItemEventListener != null){
                mItemEventListener.OnCommentLike(questionComment);
            }
        }
    };

    public QuestionCommentAdapter(Context context) {
        super(context);
        // Matches the whole name: hq_ followed only by digits, case-insensitive, so HQ_12 also
        // matches.
        pattern = pattern.compile("(hq_)(\\d+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and reused through the holder when the list
        // recycles convertView.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_question_comment_item, null);
            holder = new ViewHolder();
            holder.user_avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.text_like = (TextView) convertView.findViewById(R.id.text_like);
            holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
            holder.text_comment_time = (TextView) convertView.findViewById(R.id.text_comment_time);
            holder.icon_like = (ImageView) convertView.findViewById(R.id.icon_like);

            holder.view_reply = (View)convertView.findViewById(R.id.view_reply);
            holder.view_like = (View)convertView.findViewById(R.id.view_like);
            holder.text_comment_reply_title = (TextView)convertView.findViewById(R.id.text_comment_reply_title);
            holder.text_question_content = (TextView)convertView.findViewById(R.id.text_question_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuestionComment questionComment = getItem(position);
        String name = questionComment.name;
        // For example, hq_123456 loses its prefix to give 123456, keeps its last three digits to
        // give 456, and shows as hq_***456; HQ_12 becomes hq_***12.
        if(!TextUtils.isEmpty(name) && pattern.matcher(name).matches()){//如果username是以hq_开头的，需要截取后面的几位
            name = name.substring(3, name.length());
            if(name.length() > 3){//保留倒数3位
                name = name.substring(name.length() - 3,name.length());
            }
            name = "hq_***" + name;
        }
        holder.user_name.setText(name == null ? "" : name);

        // Both branches set the icon, because a recycled row still shows the previous item's
        // state.
        if(questionComment.isLike()){
            holder.icon_like.setImageResource(R.mipmap.icon_comment_like);
        }else{
            holder.icon_like.setImageResource(R.mipmap.icon_comment_no_like);
        }
        // Builds a String from the count, so the CharSequence overload of setText is used.
        holder.text_like.setText("" + questionComment.thumb_up_num);

        holder.text_content.setText(questionComment.content);
        holder.text_comment_time.setText(mSimpleDateFormat.format(new Date(questionComment.create_date)));

        // Placeholder and error share the default avatar. Loading into the same ImageView on
        // rebind replaces any earlier request for that view.
        DrawableRequestBuilder builder = Glide.with(mContext).load(questionComment.faceUrl);
        builder.error(R.mipmap.icon_brush_rank_user_default_img);
        builder.placeholder(R.mipmap.icon_brush_rank_user_default_img);
        builder.into(holder.user_avatar);

        //like
        holder.view_like.setTag(questionComment);
        holder.view_like.setOnClickListener(mLikeClickListener);

        //评论回复布局
        if(TextUtils.isEmpty(questionComment.reply_content)){
            // Hidden when reply_content is null or empty. Visibility is set both ways because rows
            // are recycled.
            holder.view_reply.setVisibility(View.GONE);
        }else{
            holder.view_reply.setVisibility(View.VISIBLE);
            holder.text_question_content.setText(questionComment.reply_content);
        }

        //切换主题
        if(ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            holder.view_reply.setBackgroundResource(R.drawable.bg_comment_reply_view);
            holder.text_comment_reply_title.setTextColor(mContext.getResources().getColor(R.color.question_paragraph_title_color));
            holder.text_question_content.setTextColor(Color.parseColor("#777777"));

            holder.user_name.setTextColor(Color.parseColor("#454545"));
            holder.text_comment_time.setTextColor(Color.parseColor("#999999"));
            holder.text_content.setTextColor(Color.parseColor("#303133"));
        }else{
            holder.view_reply.setBackgroundResource(R.drawable.bg_comment_reply_view_night);
            holder.text_comment_reply_title.setTextColor(mContext.getResources().getColor(R.color.question_paragraph_title_color_night));
            holder.text_question_content.setTextColor(Color.parseColor("#666666"));

            holder.user_name.setTextColor(Color.parseColor("#b4b4b4"));
            holder.text_comment_time.setTextColor(Color.parseColor("#666666"));
            holder.text_content.setTextColor(Color.parseColor("#b4b4b4"));
        }

        return convertView;
    }

    /**
     * Cached row views, stored as the convertView tag.
     */
    private class ViewHolder {
        ImageView user_avatar;
        TextView user_name;
        TextView text_like;
        TextView text_content;
        TextView text_comment_time;
        ImageView icon_like;

        View view_reply;
        View view_like;
        TextView text_comment_reply_title;
        TextView text_question_content;
    }

    public void setItemEventListener(QuestionCommentPanel.ItemEventListener listener){
        mItemEventListener = listener;
    }

    /**
     * Sorting after each update makes the displayed order follow QuestionComment's ordering rather
     * than the order items arrived in.
     */
    @Override
    public void setData(QuestionComment[] data) {
        super.setData(data);

        Collections.sort(this.mDatas);
    }

    @Override
    public void addData(List<QuestionComment> data) {
        super.addData(data);
        Collections.sort(this.mDatas);
    }

    @Override
    public void addData(QuestionComment data) {
        super.addData(data);
        Collections.sort(this.mDatas);
    }

    @Override
    public void addData(int location, QuestionComment data) {
        // The requested location lasts only until the sort that follows reorders the list.
        super.addData(location, data);
        Collections.sort(this.mDatas);
    }

    @Override
    public void setData(List<QuestionComment> data) {
        super.setData(data);
        Collections.sort(this.mDatas);
    }
}
