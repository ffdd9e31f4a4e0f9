package com.lorlanex.android.tiku.widgets;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of the single "no data" row of a list; an optional listener reacts to a click on it. */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        // With a null listener, no click handler is set on the row.
        if (onClickListener != null) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}
