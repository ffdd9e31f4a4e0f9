/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a RecyclerView adapter over a list of items with item clicks. */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface BaseOnItemClickListener<T> {
        void onItemClick(T item, int position);
    }

    protected Context context;
    private List<T> data = new ArrayList<>();
    protected BaseOnItemClickListener<T> listener;

    public AbstractBaseRecycleViewAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> list) {
        data = list != null ? new ArrayList<>(list) : new ArrayList<T>();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void addItem(T item) {
        data.add(item);
    }

    public void clearData() {
        data.clear();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(BaseOnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /** Items whose view has no click handler of its own report clicks to the item click listener. */
    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (listener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getItem(position), position);
                    }
                }
            });
        }
    }
}
