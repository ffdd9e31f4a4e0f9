/*
 * Adapts a list of Visitable items in which each item's type() is both its view type and the
 * layout to inflate. Two layouts are built in here, the no-more footer and the no-data/error item,
 * and each holder binds itself.
 */
package com.lorlanex.android.tiku.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.base.viewholder.BaseNoMoreViewHolder;
import com.lorlanex.android.tiku.base.viewholder.ItemNoDataAndExceptionViewHolder;

import java.util.List;

public class LoadMorelAdapter extends AbstractBaseRecycleViewAdapter<Visitable> {

    public LoadMorelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout resource id, which onCreateViewHolder inflates directly.
        return getItem(position).type();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payload updates bind nothing. Only full rebinds go through the two-argument bind.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated before the switch. Any view type other than these two gets null
        // here, so other item types need an override.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.item_base_no_more:
                return new BaseNoMoreViewHolder(view);
            case R.layout.layout_item_no_data_view_default:
                return new ItemNoDataAndExceptionViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder)holder).bind(context, getItem(position), position);
    }
}
