/*
 * Holds the adapter's own item list; the setters copy into it and never keep the caller's list.
 * Position is both the item index and its id. These methods change only the list, so the caller
 * must notify the adapter before views refresh.
 */
package com.lorlanex.android.tiku.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the item views.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public AbstractBaseAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        // Clears first, so a null argument leaves the adapter empty.
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    public void setData(T[] data) {
        setData(data == null ? null : Arrays.asList(data));
    }

    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    public void addData(T data) {
        mDatas.add(data);
    }

    public void addData(int location, T data) {
        // Throws IndexOutOfBoundsException when location is below 0 or above the current count.
        mDatas.add(location, data);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }
}
