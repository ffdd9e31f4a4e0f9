/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a view holder that binds one item. */
package com.lorlanex.android.platform.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Called by adapters; holders override this, onBind or bindData. */
    public void bind(Context context, T item, int position) {
        itemView.setTag(item);
        onBind(context, item, position);
    }

    public void onBind(Context context, T item, int position) {
        bindData(context, item, position);
    }

    public void bindData(Context context, T item, int position) {
    }
}
