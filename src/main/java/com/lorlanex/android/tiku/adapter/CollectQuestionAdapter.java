/*
 * Feeds an expandable two-level list of course groups (CourseSecond) and, under each group, its
 * collected-question boxes (QuestionBox), reusing rows through view holders kept in the view tags.
 * groups and children are parallel lists: children.get(i) holds the boxes under groups.get(i), so
 * both need the same length and order. Each child row's button passes its group and child index to
 * the OnChildBtnClickListner given at construction, and the caller finds the box from those
 * indices. Both lists are kept by reference, so after changing them the caller must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.storage.bean.CourseSecond;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CollectQuestionAdapter extends BaseExpandableListAdapter {

    /**
     * Callback for the per-row button; it receives the tapped button and the indices into groups
     * and children.
     */
    public static interface OnChildBtnClickListner {
        public void onChildClick(View v, int gIndex, int cIndex);
    }

    private LayoutInflater inflater;

    private OnChildBtnClickListner listener;
    private List<CourseSecond> groups;
    /**
     * Entry i lists the boxes under groups.get(i); getChildrenCount and getChild index it
     * directly, so a group without a matching entry throws IndexOutOfBoundsException.
     */
    private List<List<QuestionBox>> children;

    public CollectQuestionAdapter(Context context, OnChildBtnClickListner listener, List<CourseSecond> groups, List<List<QuestionBox>> children) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which is why hasStableIds returns false: after the data changes,
        // the same id can point to a different item.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holds the group row's views so a recycled row skips findViewById; bindGroupView stores it as
     * the row's tag.
     */
    private class ViewHolder {
        public ViewHolder(View view) {
            groupText = (TextView) view.findViewById(R.id.group_text);
            ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
            divider = view.findViewById(R.id.menu_divider);
        }

        TextView groupText;
        View divider;
    }

    private class ChildViewHolder {
        public ChildViewHolder(View view) {
            tvErrorQuestionNum = (TextView) view.findViewById(R.id.tv_error_question_num);
            titleText = (TextView) view.findViewById(R.id.ttx_text);
            checkButton = (Button) view.findViewById(R.id.btn_check);
            // The label never changes, so it is set once when the holder is built rather than on
            // every bind.
            checkButton.setText("查看");
            boldDivider = view.findViewById(R.id.menu_divider_bold);
            divider = view.findViewById(R.id.menu_divider);
        }

        TextView tvErrorQuestionNum;
        TextView titleText;
        Button checkButton;
        View boldDivider;
        View divider;
    }

    /**
     * Inflates item_review_group only when no recycled row is offered, and otherwise takes the
     * holder back from the tag. Divider visibility is set in both branches on every bind, because
     * a recycled row keeps whatever state the group it showed before left behind.
     */
    private View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CourseSecond group = groups.get(groupPosition);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_review_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 隐藏最上面的一条横线
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.groupText.setText(group.getName());

        convertView.setClickable(true);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public QuestionBox getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Uses the same recycle pattern as bindGroupView. The last child of a group shows the bold
     * divider instead of the thin one: with 3 boxes, child 2 is last because 2 + 1 == 3. Both
     * dividers are set on each bind so a recycled row does not keep the wrong one.
     */
    private View bindChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        QuestionBox text = children.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_review_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // 最后一条隐藏分割线
        if (childPosition + 1 == children.get(groupPosition).size()) {
            holder.divider.setVisibility(View.GONE);
            holder.boldDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.boldDivider.setVisibility(View.GONE);
        }
        holder.titleText.setText(text.getName());
        // Shows the count with its label, so a total of 12 reads "12道收藏".
        holder.tvErrorQuestionNum.setText(text.total + "道收藏");

        // A new listener is attached on every bind so the captured groupPosition and childPosition
        // match the item the row shows now, not the one it showed before it was recycled.
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onChildClick(v, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

}
