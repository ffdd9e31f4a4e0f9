package com.lorlanex.android.tiku.widgets.recyclertree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Makes and fills the rows of one level (item type) of a {@link TreeViewAdapter}. */
public abstract class TreeViewBinder<VH extends TreeViewBinder.ViewHolder> {

    /**
     * Set by the TreeViewAdapter that takes this binder; null before that.
     */
    private TreeViewAdapter adapter;

    public abstract int getLayoutId();

    public abstract VH provideViewHolder(View itemView);

    /**
     * position is the row's index among the adapter's shown rows.
     */
    public abstract void bindView(VH holder, int position, TreeNode node);

    /** The level of the tree this binder shows: nodes of height getItemType() use it. */
    public abstract int getItemType();

    public TreeViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Package-private so that only TreeViewAdapter sets it.
     */
    void setAdapter(TreeViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter casts every holder to this type, so provideViewHolder must return one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
