/*
 * Keeps its own list of items for a RecyclerView adapter; the item count is that list's size. None
 * of these methods notify the adapter, so the caller must do so after any change.
 */
package com.lorlanex.android.tiku.common.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses make and bind the view holders.
 */
public abstract class AbstractBaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> dataList = new ArrayList<>();

    public AbstractBaseRecycleViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> data) {
        // The items are copied in, and a null argument only clears the list.
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void clearData() {
        dataList.clear();
    }

    public void removeItem(T item) {
        // Removes the first element equal to item, judged by its equals method. If nothing
        // matches, the list is left as it is.
        dataList.remove(item);
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
