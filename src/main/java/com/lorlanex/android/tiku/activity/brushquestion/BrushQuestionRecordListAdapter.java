/*
 * Renders each challenge record as a formatted time and a count, and marks one row whose count
 * equals topNum with a crown icon and a highlight color. The record list belongs to the caller;
 * setRecords swaps the reference and redraws. The crown goes to the first position drawn with a
 * matching count and stays there until setTopNum clears the claim.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.BrushRecordList;
import com.lorlanex.android.tiku.utils.DensityUtil;
import com.lorlanex.android.tiku.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BrushQuestionRecordListAdapter extends BaseAdapter {
    private Context context;
    private List<BrushRecordList.BrushRecordDay> records;
    /**
     * The pattern has two spaces between the date and the time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
    /**
     * Count that earns the crown; -1 until setTopNum is called.
     */
    private int topNum = -1;
    /**
     * Position holding the crown once claimed, so later rows with the same count are drawn plain.
     */
    private int topPosition = -1;
    private boolean hasTopPosition = false;

    public BrushQuestionRecordListAdapter(Context context, List<BrushRecordList.BrushRecordDay> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Replaces the list reference and triggers a redraw.
     */
    public void setRecords(List<BrushRecordList.BrushRecordDay> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows cache their two text views in a ViewHolder tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brush_record_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_brush_record_time_view);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.item_brush_record_count_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BrushRecordList.BrushRecordDay record = records.get(position);
        // With topNum 30 and counts 30 at positions 0 and 4, drawing row 0 first claims the crown;
        // row 4 then fails the position test and is drawn plain, while row 0 keeps the crown when
        // it is drawn again.
        if (record.num == topNum && (!hasTopPosition || position == topPosition)) {
            hasTopPosition = true;
            topPosition = position;
            viewHolder.countView.setTextColor(context.getResources().getColor(R.color.brush_record_top_one_text_color));
            viewHolder.countView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_brush_record_count_crown, 0, 0, 0);
            viewHolder.countView.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5));
        } else {
            // Both branches set the color and the drawable, because a recycled view may still
            // carry the crown.
            viewHolder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.countView.setTextColor(context.getResources().getColor(R.color.brush_record_count_view_color));
        }


        // create_date goes to new Date(long), which reads it as milliseconds since the epoch.
        viewHolder.timeView.setText(dateFormat.format(new Date(record.create_date)));
        viewHolder.countView.setText(record.num + "道");
        // Runs after setText so the span covers the digits of the count.
        highlightCount(viewHolder.countView, record.num);

        return convertView;
    }

    /**
     * Resets the claim so the next matching row drawn gets the crown.
     */
    public void setTopNum(int topNum) {
        this.topNum = topNum;
        this.hasTopPosition = false;
        this.topPosition = -1;

    }

    /**
     * Same styling as the activity header, at 20 dp: bold and enlarged leading characters.
     */
    private void highlightCount(TextView countView, int number) {
        int length = Utils.getCountOfNumber(number);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(countView.getText().toString());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(20, true);

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(sizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(stringBuilder);
    }


    /**
     * Caches row views to avoid repeated findViewById calls.
     */
    static class ViewHolder {
        TextView timeView;
        TextView countView;
    }
}
