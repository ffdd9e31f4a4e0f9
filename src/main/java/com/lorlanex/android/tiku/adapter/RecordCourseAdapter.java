/*
 * Drives an expandable list of course categories. Each group is a Categories entry, and its
 * children are the HQCourse entries at the same index in a parallel list. updateData copies the
 * caller's entries into the adapter's own lists, and every getter reads from those lists by
 * position. Group rows show the category name and an arrow matching the expanded state. Child rows
 * show the course name, its validity span, and a divider that turns bold under the last course.
 * Tapping a child row passes the view and both positions to the registered listener.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.model.HQCourse;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.utils.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RecordCourseAdapter extends BaseExpandableListAdapter {

    /**
     * groups.get(i) and children.get(i) describe the same category, so children needs at least as
     * many entries as groups.
     */
    private List<Categories> groups = new ArrayList<>();
    private List<List<HQCourse>> children = new ArrayList<>();
    private OnChildBtnClickListener childClickListener;

    public interface OnChildBtnClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    /**
     * Each list is replaced only when its argument is non-null, so passing null for one list keeps
     * that list's previous contents. No data-set notification is sent here.
     */
    public void updateData(List<Categories> groups, List<List<HQCourse>> children) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }

        if (children != null) {
            this.children.clear();
            this.children.addAll(children);
        }
    }

    public void setChildClickListener(OnChildBtnClickListener l) {
        childClickListener = l;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the parallel list, so it fails if children has no entry for this group index.
        return children.get(groupPosition).size();
    }

    @Override
    public Categories getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public HQCourse getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so ids carry no identity across
        // data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return buildGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return buildChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View buildGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Categories category = groups.get(groupPosition);

        ViewHolder holder;

        // Group rows are inflated once and recycled through the ViewHolder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The list passes isExpanded on each bind, so the arrow always matches the group's current
        // state.
        if (isExpanded) {
            holder.arrowImage.setImageResource(R.mipmap.ic_expand);
        } else {
            holder.arrowImage.setImageResource(R.mipmap.ic_collapse);
        }

        holder.groupText.setText(category.getName());

        return convertView;
    }

    private View buildChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final HQCourse child = children.get(groupPosition).get(childPosition);

        ChildViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_child, null);

            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Only the last course in a group hides the thin divider and shows the bold one. For
        // example, with three courses only childPosition 2 matches, since 2+1 equals 3.
        if(childPosition+1 == children.get(groupPosition).size()) {
            holder.divider.setVisibility(View.GONE);
            holder.boldDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.boldDivider.setVisibility(View.GONE);
        }

        // Prefixes the validity label to the span DateUtils builds from start_time and end_time.
        holder.timeText.setText("有效期：" + DateUtils.getClassDurationNew(child.start_time, child.end_time));
        holder.nameText.setText(child.name);

        // A new listener is attached to the whole row on each bind, so a recycled row reports its
        // current positions. childClickListener must be set before any tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                childClickListener.onChildClick(v, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    private class ViewHolder {

        TextView groupText;
        ImageView arrowImage;

        public ViewHolder(View view) {
            groupText = (TextView) view.findViewById(R.id.group_text);
            arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
            view.findViewById(R.id.menu_divider);
        }

    }

    /**
     * Holds the name, time and both divider views, looked up once per inflated child row.
     */
    private class ChildViewHolder {
        TextView nameText;
        TextView timeText;
        View boldDivider;
        View divider;
        public ChildViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.ttx_text);
            timeText = (TextView) view.findViewById(R.id.ttx_time);
            boldDivider = view.findViewById(R.id.menu_divider_bold);
            divider = view.findViewById(R.id.menu_divider);
        }
    }
}
