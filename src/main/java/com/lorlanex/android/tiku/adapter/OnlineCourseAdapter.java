/*
 * Feeds an ExpandableListView with course categories as groups and each category's courses as
 * children, and keeps its own copies of both lists. updateData replaces the group list and the
 * child lists. getGroupView and getChildView reuse recycled rows through holders stored in each
 * view's tag. A tap on a child row is passed to the OnChildBtnClickListener with its group and
 * child positions. The two lists are matched by index: children.get(i) must hold the courses of
 * groups.get(i).
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.utils.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OnlineCourseAdapter extends BaseExpandableListAdapter {
    private List<OnlineCoureList.CategoryBean> groups = new ArrayList<>();
    /**
     * Holds one inner list per group, in the same order as groups. getChildrenCount and getChild
     * index it by group position, so if it is shorter than groups those calls throw
     * IndexOutOfBoundsException.
     */
    private List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> children = new ArrayList<>();
    private LayoutInflater inflater;
    private OnChildBtnClickListener childBtnClickListener;

    public OnlineCourseAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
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
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindGroupView(groupPosition, isExpanded, convertView, parent);
    }

    /**
     * Copies the given lists into the adapter's own lists. A null argument leaves that side
     * unchanged, so passing only new groups keeps the old children and can break the index match.
     * The adapter is not notified here, so callers call notifyDataSetChanged afterwards for the
     * view to redraw.
     */
    public void updateData(List<OnlineCoureList.CategoryBean> groups, List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> children) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }

        if (children != null) {
            this.children.clear();
            this.children.addAll(children);
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public OnlineCoureList.CategoryBean.OnlineCourseBean getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat from group to group: child 0 of each group has id 0.
        return childPosition;
    }

    @Override
    public OnlineCoureList.CategoryBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    public void setChildBtnClickListener(OnChildBtnClickListener childBtnClickListener) {
        this.childBtnClickListener = childBtnClickListener;
    }

    public interface OnChildBtnClickListener {
        void onChildClick(View v, int groupPosition, int childPosition);
    }

    private View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        OnlineCoureList.CategoryBean group = groups.get(groupPosition);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_review_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow is set on every bind, because a recycled group view may come from a group in
        // the other expanded state.
        if (isExpanded) {
            holder.arrowImage.setImageResource(R.mipmap.ic_expand);
        } else {
            holder.arrowImage.setImageResource(R.mipmap.ic_collapse);
        }
        holder.titleText.setText(group.name);
        return convertView;
    }

    private class ViewHolder {
        ImageView arrowImage;
        TextView titleText;

        public ViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.group_text);
            arrowImage = (ImageView) itemView.findViewById(R.id.img_arrow);
            itemView.findViewById(R.id.menu_divider);
        }

    }

    /**
     * 绑定Child视图的数据
     *
     * @param groupPosition child所属的Group索引
     * @param childPosition 在所属Group中的顺序
     */
    private View bindChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                               ViewGroup parent) {
        OnlineCoureList.CategoryBean.OnlineCourseBean child = children.get(groupPosition).get(childPosition);
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_online_course_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The last child of a group shows the bold divider and hides the thin one. For a group of
        // 3 children, childPosition 2 gives 2 + 1 == 3 and takes this branch, while positions 0
        // and 1 take the other. Both visibilities are set either way, because the view may be
        // recycled from a row in the other state.
        if (childPosition + 1 == children.get(groupPosition).size()) {
            holder.divider.setVisibility(View.GONE);
            holder.boldDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.boldDivider.setVisibility(View.GONE);
        }
        holder.timeText.setText(DateUtils.getClassDurationNew(child.start_time, child.end_time));
        holder.titleText.setText(child.cls_name);

        // A new listener is attached on each bind, so the captured positions match the row now
        // shown rather than the row the recycled view showed before. The callback has no null
        // check, so setChildBtnClickListener must be called before any child can be tapped. The
        // analytics tracking call runs after the callback.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                childBtnClickListener.onChildClick(v, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    private class ChildViewHolder {
        TextView titleText;
        TextView timeText;
        View divider;
        View boldDivider;

        public ChildViewHolder(View itemView) {
            titleText = (TextView) itemView.findViewById(R.id.ttx_text);
            timeText = (TextView) itemView.findViewById(R.id.ttx_time);
            boldDivider = itemView.findViewById(R.id.menu_divider_bold);
            divider = itemView.findViewById(R.id.menu_divider);

        }
    }
}
