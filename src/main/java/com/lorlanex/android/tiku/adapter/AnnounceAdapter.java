/*
 * Lists announcements in the order of the given list, one row each with its title and formatted
 * push time. Rows are recycled through a ViewHolder kept in the view tag, and the read state only
 * changes the title color.
 */
package com.lorlanex.android.tiku.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.storage.bean.Announce;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnnounceAdapter extends BaseAdapter {
    private List<Announce> announces;

    /**
     * Keeps the caller's list rather than a copy, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public AnnounceAdapter(List<Announce> announces) {
        this.announces = announces;
    }

    @Override
    public int getCount() {
        return announces.size();
    }

    @Override
    public Object getItem(int position) {
        return announces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Announce announce = announces.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announce, parent, false);
            // The ViewHolder constructor binds the views through ButterKnife; the two findViewById
            // calls below assign the same fields again.
            holder = new ViewHolder(convertView);
            holder.mAnnounceTitle = (TextView) convertView.findViewById(R.id.announce_title);
            holder.mAnnouncePushTime = (TextView) convertView.findViewById(R.id.announce_pushtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new formatter is built for each row. Push time is read as epoch milliseconds and must
        // be non-null, since longValue() is called on it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = new Date(announce.getPush_time().longValue());
        holder.mAnnouncePushTime.setText(formatter.format(date));
        holder.mAnnounceTitle.setText(announce.getTitle());

        // A null is_read counts as unread and gets the darker #333333. Any non-null value,
        // whatever it holds, gets the grey #7c7c7c.
        if (announce.getIs_read() == null) {
            holder.mAnnounceTitle.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.mAnnounceTitle.setTextColor(Color.parseColor("#7c7c7c"));
        }
        return convertView;
    }

    /**
     * The fields are package-private so the generated binding class can assign them.
     */
    class ViewHolder {

        @BindView(R.id.announce_title)
        TextView mAnnounceTitle;

        @BindView(R.id.announce_pushtime)
        TextView mAnnouncePushTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
