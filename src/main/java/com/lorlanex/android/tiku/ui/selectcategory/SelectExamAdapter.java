/*
 * Renders the two levels of the exam list. Each group row shows a level-1 category's name, a fixed
 * description for some ids, its icon and an up or down arrow, and each child row shows a level-2
 * name. Rows come from the groupList and childMap held by GenericExpandableListAdapter, keyed by
 * category id through getGroupId, which matches the map SelectExamActivity builds. Divider heights
 * and margins change with expansion and position to separate one group from the next.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.GenericExpandableListAdapter;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.utils.DpUtils;

import java.util.List;
import java.util.Map;

public class SelectExamAdapter extends GenericExpandableListAdapter<Categories, Long, Categories>{


    public SelectExamAdapter(Context context, List<Categories> dataList, Map<Long, List<Categories>> childsMap) {
        super(context, dataList, childsMap);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Categories item = groupList.get(groupPosition);
        String name = item.getName();

        // A new row is inflated and its holder kept in the view tag; a recycled row reuses the
        // holder from its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_exam_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(item.getName());
        // Cleared first because a recycled row keeps its last description; ids with no case below
        // show none.
        holder.descText.setText(null);
        // description per exam category
        switch (item.getId().intValue()) {
            case 5593:
                holder.descText.setText("\u793e\u4f1a\u5de5\u4f5c\u8005");
                break;
            case 5638:
                holder.descText.setText("MBA");
                break;
            case 5597:
                holder.descText.setText("\u804c\u79f0\u82f1\u8bed");
                break;
            case 5635:
                holder.descText.setText("\u4eba\u529b \u5fc3\u7406 \u6559\u5e08\u8d44\u683c");
                break;
            case 5591:
                holder.descText.setText("\u6267\u4e1a\u836f\u5e08 \u533b\u5e08 \u62a4\u58eb");
                break;
            case 705:
                holder.descText.setText("\u76d1\u7406 \u9020\u4ef7 \u6d88\u9632\u5de5\u7a0b\u5e08");
                break;
            case 7835:
                holder.descText.setText("\u8f6f\u8003\u804c\u79f0");
                break;
        }
        // The icon resource was set on the item by SelectExamConverter.collectGroups.
        holder.iconView.setImageResource(item.getIconRes());

        // When expanded, the divider becomes 1dp only if the group has children; otherwise it
        // keeps its previous height. So a recycled row last shown collapsed at 6dp stays at 6dp
        // for an expanded group with no children. When collapsed, it is 6dp.
        if (isExpanded) {
            // Relies on every group having an entry in childMap, even an empty one.
            if (childMap.get(item.getId()).size() > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
                params.height = (int)DpUtils.dp2px(holder.dividerView.getResources(), 1);
                holder.dividerView.setLayoutParams(params);
            }
            holder.arrowView.setImageResource(R.mipmap.ic_select_exam_up);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
            params.height = (int)DpUtils.dp2px(holder.dividerView.getResources(), 6);
            holder.dividerView.setLayoutParams(params);
            holder.arrowView.setImageResource(R.mipmap.ic_select_exam_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Categories group = groupList.get(groupPosition);

        // The child list is found by group id, the same key getGroupId returns.
        List<Categories> items = childMap.get(group.getId());
        Categories item = items.get(childPosition);
        String name = item.getName();

        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_exam_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.nameText.setText(name);
        // The last child gets a full-width 6dp divider that separates it from the next group;
        // other children get a 1dp divider indented 15dp. Both branches set both values because
        // rows are recycled between positions.
        if (isLastChild) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            params.height = (int)DpUtils.dp2px(holder.divider.getResources(), 6);
            params.leftMargin = (int)DpUtils.dp2px(holder.divider.getResources(), 0);
            holder.divider.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            params.height = (int)DpUtils.dp2px(holder.divider.getResources(), 1);
            params.leftMargin = (int)DpUtils.dp2px(holder.divider.getResources(), 15);
            holder.divider.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Supplies the key the base adapter uses to find a group's children in childMap.
     */
    @Override
    protected Long getGroupId(int groupPosition, List<Categories> dataList) {
        return dataList.get(groupPosition).getId();
    }

    /**
     * Caches the group row's subviews so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private final View dividerView;
        TextView titleText;
        TextView descText;
        ImageView iconView;
        ImageView arrowView;

        public ViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.group_text);
            descText = (TextView) view.findViewById(R.id.group_desc);
            iconView = (ImageView) view.findViewById(R.id.iv_group_icon);
            arrowView = (ImageView) view.findViewById(R.id.img_arrow);
            dividerView = view.findViewById(R.id.menu_divider);
        }
    }

    /**
     * Caches the child row's name text and divider for reuse.
     */
    private class ChildViewHolder {

        private final View divider;
        TextView nameText;

        public ChildViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_name);
            divider = view.findViewById(R.id.menu_divider);
        }
    }
}
