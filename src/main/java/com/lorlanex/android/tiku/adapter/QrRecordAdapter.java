/*
 * Backs a plain ListView with a list of paper record items. Each row is created from
 * item_qr_record and reused through a ViewHolder stored as the view's tag. The holder's fields are
 * filled by ButterKnife.bind, which uses the matching _ViewBinding class.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.storage.bean.PaperRecordItem;

import java.util.ArrayList;
import java.util.List;

public class QrRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PaperRecordItem> items = new ArrayList<>();

    public QrRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the parent's layout
            // parameters while leaving the ListView to attach the row itself.
            convertView = inflater.inflate(R.layout.item_qr_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaperRecordItem item = items.get(position);
        if (getCount() > 0) {
            int index = getCount() - position;
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_category)
        TextView mTvCategory;//试卷分类

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
