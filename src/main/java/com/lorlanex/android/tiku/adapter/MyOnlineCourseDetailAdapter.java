/*
 * Renders one row per live class in a RecyclerView. Each row shows the class title, its time span
 * and a status button whose look and enabled state come from comparing the current time with the
 * class start and end times. The status button carries the row's LiveClassBean as its plain tag,
 * plus a status code under the R.id.class_status key (1 upcoming, 2 enter, 3 ended). Every button
 * shares the one listener given to setItemClickListener, so that listener can tell rows apart only
 * by these tags.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.tiku.common.base.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.model.OnLiveClassDetail;
import com.lorlanex.android.tiku.utils.DateUtils;
import com.lorlanex.android.tiku.utils.Utils;

public class MyOnlineCourseDetailAdapter extends AbstractBaseRecycleViewAdapter<OnLiveClassDetail.LiveClassBean> {
    /**
     * Shared by every row's status button. Set it before rows are bound, because a row keeps
     * whichever listener was current when it was bound.
     */
    private View.OnClickListener itemClickListener;

    public MyOnlineCourseDetailAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final OnLiveClassDetail.LiveClassBean item = getItem(position);
        viewHolder.statusButton.setOnClickListener(itemClickListener);

        // An empty or null title falls back to a fixed placeholder text, so a recycled row never
        // keeps the previous item's title.
        if (!TextUtils.isEmpty(item.title)) {
            viewHolder.titleText.setText(item.title);
        } else {
            viewHolder.titleText.setText("暂无主题");
        }

        viewHolder.timeText.setText(DateUtils.getClassDuration(item.start_time, item.end_time));
        viewHolder.statusButton.setTag(item);

        long currentTimeMillis = System.currentTimeMillis();

        // The branches are checked in order, so a class that Utils.isToday accepts always shows
        // the enter state, even if the current time is before the computed live start or after the
        // computed live end. Only classes on other days reach the time comparisons. Every branch
        // sets background, text, colour, enabled state and status tag, because the holder is
        // reused and any property left unset would keep the previous row's value.
        if (Utils.isToday(item.start_time)) {
            // 进入直播
            viewHolder.statusButton.setBackgroundResource(R.drawable.bg_live_class_status_enter);
            viewHolder.statusButton.setText("进入直播");
            viewHolder.statusButton.setTextColor(Color.WHITE);
            viewHolder.statusButton.setTag(R.id.class_status, 2);
            viewHolder.statusButton.setEnabled(true);
        } else if (currentTimeMillis < LiveTimeUtils.getLiveStartTime(item.start_time)) {
            // 即将开始
            viewHolder.statusButton.setBackgroundResource(R.drawable.bg_live_class_status_normal);
            viewHolder.statusButton.setText("即将开始");
            viewHolder.statusButton.setTextColor(context.getResources().getColor(R.color.primary_color));
            // Upcoming is the only state with the button disabled, so the shared listener gets no
            // clicks for these rows.
            viewHolder.statusButton.setEnabled(false);
            viewHolder.statusButton.setTag(R.id.class_status, 1);
        } else if (currentTimeMillis > LiveTimeUtils.getLiveEndTime(item.end_time)) {
            // 已结束
            viewHolder.statusButton.setBackgroundResource(R.drawable.bg_live_class_status_end);
            viewHolder.statusButton.setText("已结束");
            viewHolder.statusButton.setTextColor(Color.parseColor("#333333"));
            viewHolder.statusButton.setEnabled(true);
            viewHolder.statusButton.setTag(R.id.class_status, 3);
        } else {
            // 进入直播
            viewHolder.statusButton.setBackgroundResource(R.drawable.bg_live_class_status_enter);
            viewHolder.statusButton.setText("进入直播");
            viewHolder.statusButton.setTextColor(Color.WHITE);
            viewHolder.statusButton.setTag(R.id.class_status, 2);
            viewHolder.statusButton.setEnabled(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_online_course_item, parent, false);
        return new ViewHolder(view);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView statusButton;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.course_name);
            statusButton = (TextView) itemView.findViewById(R.id.class_status);
            timeText = (TextView) itemView.findViewById(R.id.course_time);
        }
    }
}
