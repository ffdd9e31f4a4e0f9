/*
 * Shows GoodsComment rows in a RecyclerView, each with the goods name, an action label and a tip
 * icon. replyMode picks the row's form. In reply mode, unread comments (isRead == 0) show an icon
 * bobbing up and down, and the label offers to view the evaluation. Otherwise the icon is hidden
 * and the label offers to write one. setReplyMode and setItemClickListener only store their values
 * and do not refresh rows, so they take effect on the next bind.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.model.GoodsComment;

public class CommentAdapter extends AbstractBaseRecycleViewAdapter<GoodsComment> {
    private View.OnClickListener itemClickListener;
    /**
     * One animation instance is shared by every unread row's icon. It moves the icon between +20%
     * and -20% of its own height, reversing every 1000 ms, without end.
     */
    TranslateAnimation blinkAnimation;
    public boolean replyMode;

    public CommentAdapter(Context context) {
        super(context);
        blinkAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f,
                Animation.RELATIVE_TO_SELF, -0.2f);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setDuration(1000);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // The position is stored on the button so the listener set from outside can read which row
        // was tapped.
        holder.replyButton.setTag(position);
        holder.replyButton.setOnClickListener(itemClickListener);
        GoodsComment reply = getItem(position);
        if (replyMode) {
            if (reply.isRead == 0) {    // 未读
                holder.tipIcon.setVisibility(View.VISIBLE);
                holder.tipIcon.startAnimation(blinkAnimation);
            } else {
                // clearAnimation is needed because a recycled row may still be running the
                // animation from an unread item it showed before.
                holder.tipIcon.setVisibility(View.INVISIBLE);
                holder.tipIcon.clearAnimation();
            }
            holder.replyButton.setText("查看评价");
        } else {
            holder.tipIcon.setVisibility(View.INVISIBLE);
            holder.replyButton.setText("评价");
        }
        holder.titleText.setText(reply.goodsName);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.text_comment_title);
            replyButton = (TextView) view.findViewById(R.id.text_comment_btn);
            tipIcon = (ImageView) view.findViewById(R.id.icon_msg_tip);
            // itemClickListener can still be null here if setItemClickListener has not run yet;
            // onBindViewHolder sets it again on every bind.
            replyButton.setOnClickListener(itemClickListener);
        }

        TextView titleText;
        TextView replyButton;
        ImageView tipIcon;
    }

    public void setReplyMode(boolean replyMode) {
        this.replyMode = replyMode;
    }

    public void setItemClickListener(final View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reply_comment_item, parent, false);
        return new ViewHolder(view);
    }
}
