/*
 * Keeps items in insertion order and lets each item's type() choose the view type; subclasses
 * create the holders, and the base binds each BaseViewHolder with the context, the item and its
 * position.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;

import java.util.ArrayList;
import java.util.List;

/** A list of items of several kinds: each item names its view type, its holder binds it. */
public abstract class AbstractMultiRecycleViewAdapter<T extends Visitable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    public AbstractMultiRecycleViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sends no change notification, so callers must notify the adapter after adding, or new rows
     * do not appear.
     */
    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other kinds are left unbound.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).bind(context, items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
