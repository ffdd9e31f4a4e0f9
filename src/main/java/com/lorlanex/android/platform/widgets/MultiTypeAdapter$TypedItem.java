/*
 * Contract for a typed list item that binds its own data into a RecyclerView view holder.
 */
package com.lorlanex.android.platform.widgets;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个VIEW类型都实现此接口
 *
 * @param <E>
 */
public interface MultiTypeAdapter$TypedItem<E> {
    public abstract void bindView(RecyclerView.ViewHolder holder);
}
