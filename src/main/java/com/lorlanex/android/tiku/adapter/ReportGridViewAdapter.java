/*
 * Renders a results report as a grid of numbered cells under headers keyed by each item's
 * groupIndex. Each cell's background reflects the item's isCorrect value, and its label is
 * childIndex plus one, so numbering restarts inside each group. Two flags change the headers.
 * exerciseMode picks the header layout when a header view is first inflated, and smartRandom
 * replaces every group name with one fixed string. countByGroup tallies how many items fall in
 * each group.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    protected static final String TAG = ReportGridViewAdapter.class.getSimpleName();
    private List<ReportQuestionItem> items;
    private LayoutInflater inflater;
    /**
     * Read only when a header is inflated, so recycled headers keep the layout chosen when they
     * were created. Set it before the grid first draws.
     */
    private boolean exerciseMode;
    /**
     * When true, every header shows the same smart-random title instead of the item's groupName.
     */
    private boolean smartRandom;

    public void setExerciseMode(boolean exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public void setSmartRandom(boolean smartRandom){
        this.smartRandom = smartRandom;
    }

    public ReportGridViewAdapter(Context context, List<ReportQuestionItem> items, int chapterId, int unitId) {
        init(context, items, chapterId, unitId);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReportQuestionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // Items that share a groupIndex return the same id and so share a header.
        return items.get(position).groupIndex;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    exerciseMode ? R.layout.header_for_exercise : R.layout.header, parent, false);
            holder = new HeaderViewHolder();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_chapter);
            holder.topDivider = convertView.findViewById(R.id.top_divider);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        //主题化头部分割线
        ThemePlugin.getInstance().applyBackground(holder.topDivider, R.color.report_grid_header_divider);
        // Divider and title colours are reapplied on every bind, so recycled headers follow the
        // current theme.
        ThemePlugin.getInstance().applyBackground(holder.bottomDivider, R.color.report_grid_header_divider);

        //主题化头部样式
        ThemePlugin.getInstance().applyBackground((View) holder.titleText, R.color.report_grid_header_bg);
        ThemePlugin.getInstance().applyTextColor(holder.titleText, R.color.report_grid_header_tv);

        ReportQuestionItem item = getItem(position);
        // The title is set on every bind, so a recycled header never keeps an earlier group's
        // name.
        if (smartRandom){
            holder.titleText.setText(convertView.getContext().getResources().getString(R.string.smart_random_exercise));
        }else {
            holder.titleText.setText(item.groupName);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item, parent, false);
            holder = new ViewHolder();
            holder.itemText = (TextView) convertView.findViewById(R.id.btn_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReportQuestionItem item = getItem(position);
        // childIndex is zero-based within its group, so the first question of each group shows 1.
        holder.itemText.setText(String.valueOf(item.childIndex + 1));

        // A value of 2 means right. Any other non-negative value means wrong, and a negative value
        // means unanswered with grey text. For example, 1 shows as wrong and -1 as unanswered.
        if (item.isCorrect == 2) {
            holder.itemText.setBackgroundResource(R.drawable.selector_report_grid_item_right);
            holder.itemText.setTextColor(Color.WHITE);
        } else if (item.isCorrect >= 0) {
            holder.itemText.setBackgroundResource(R.drawable.selector_report_grid_item_wrong);
            holder.itemText.setTextColor(Color.WHITE);
        } else {
            holder.itemText.setBackgroundResource(R.drawable.selector_report_grid_item_unanswer);
            holder.itemText.setTextColor(0xFF9B989C);
        }

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    protected class ViewHolder {
        public TextView itemText;
    }

    protected class HeaderViewHolder {
        public TextView titleText;
        public View topDivider;
        public View bottomDivider;
    }
    
    private void init(Context context, List<ReportQuestionItem> items, int chapterId, int unitId) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Counts items per groupIndex in one pass over the list. For example, groupIndex values 0, 0,
     * 1 give {0=2, 1=1}, and an empty list gives an empty map.
     */
    public Map<Integer, Integer> countByGroup() {
        Map<Integer, Integer> count = new HashMap<Integer, Integer>();
        for (int i = 0; i < getCount(); i++) {
            int groupIndex = items.get(i).groupIndex;
            if (!count.containsKey(groupIndex)) {
                count.put(groupIndex, 1);
            } else {
                Integer c = count.get(groupIndex);
                count.put(groupIndex, c + 1);
            }
        }
        return count;
    }
}
