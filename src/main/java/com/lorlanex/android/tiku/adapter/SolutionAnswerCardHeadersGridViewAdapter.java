/*
 * Fills a sticky-header grid with one numbered cell per question. Items that share a groupIndex
 * form a group under a header showing groupName. Each cell's background shows whether the question
 * was right, wrong or unanswered. A tap posts a jump message on the default EventBus instead of
 * calling a listener.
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
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Answer card of the solution pages: the questions grouped under their group names, each marked right, wrong or
 * unanswered. A click asks (by event) to jump to that question.
 */
public class SolutionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private final List<ReportQuestionItem> items;
    private final int exerciseType;
    /**
     * Both layouts are supplied by the caller. The header layout must contain tv_chapter and the
     * item layout must contain btn_item, which the bind methods look up.
     */
    private final int headerLayout;
    private final int itemLayout;
    private final LayoutInflater inflater;

    public SolutionAnswerCardHeadersGridViewAdapter(Context context, List<ReportQuestionItem> items, int exerciseType,
                                                    int headerLayout, int itemLayout) {
        this.items = items;
        this.exerciseType = exerciseType;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        // The header id is the item's group index, so cells with the same groupIndex fall under
        // one header.
        return getItem(position).groupIndex;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(headerLayout, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.tv_chapter);
        // The header text comes from the item at the given position, which is the first item of
        // its group.
        title.setText(getItem(position).groupName);
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);
        }
        TextView itemText = (TextView) convertView.findViewById(R.id.btn_item);
        final ReportQuestionItem item = getItem(position);
        // papers (exercise type 5) number their questions within each group
        itemText.setText(String.valueOf((exerciseType == 5 ? item.childIndex : position) + 1));
        // isCorrect 2 means right. Any other value of 0 or more means wrong, and a negative value,
        // such as -1, means unanswered, with gray text.
        if (item.isCorrect == 2) {
            itemText.setBackgroundResource(R.drawable.selector_report_grid_item_right);
            itemText.setTextColor(Color.WHITE);
        } else if (item.isCorrect >= 0) {
            itemText.setBackgroundResource(R.drawable.selector_report_grid_item_wrong);
            itemText.setTextColor(Color.WHITE);
        } else {
            itemText.setBackgroundResource(R.drawable.selector_report_grid_item_unanswer);
            itemText.setTextColor(0xFF9B989C);
        }
        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseMessage message = new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP);
                // position is the cell's index in the whole grid, while group_index is made
                // one-based, so groupIndex 0 is sent as 1.
                message.put("position", position);
                message.put("group_index", item.groupIndex + 1);
                EventBus.getDefault().post(message);
            }
        });
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Makes the grid ask isEnabled for each cell, which BaseAdapter answers with true.
        return false;
    }
}
