package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Expandable list over groups of type G; the children of a group are childMap.get(key of the group), the key
 * (of type K) given by {@link #getGroupId(int, List)}. Subclasses make the group and child views.
 */
public abstract class GenericExpandableListAdapter<G, K, C> extends BaseExpandableListAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<G> groupList;
    protected Map<K, List<C>> childMap;

    public GenericExpandableListAdapter(Context context, List<G> groupList, Map<K, List<C>> childMap) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupList = groupList;
        this.childMap = childMap;
    }

    /** The key of group groupPosition in childMap. */
    protected abstract K getGroupId(int groupPosition, List<G> dataList);

    /**
     * Null when there is no childMap or when the group's key has no entry; callers must treat null
     * as no children.
     */
    private List<C> children(int groupPosition) {
        List<C> list = childMap == null ? null : childMap.get(getGroupId(groupPosition, groupList));
        return list;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> list = children(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /**
     * Has no null check; the list only asks for children below getChildrenCount, which is 0 when
     * there are none.
     */
    @Override
    public C getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    /**
     * Ids are bare positions and change when the lists change, so hasStableIds returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
