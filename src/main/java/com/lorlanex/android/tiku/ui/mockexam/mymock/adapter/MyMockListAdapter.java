/*
 * Builds view holders for the my-mock list, letting the base LoadMorelAdapter handle the view
 * types it knows first.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.base.LoadMorelAdapter;
import com.lorlanex.android.tiku.ui.mockexam.mymock.viewholder.MyMockViewHolder;

public class MyMockListAdapter extends LoadMorelAdapter {

    public MyMockListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // A null holder means the base adapter did not handle this type. The view type is itself a
        // layout resource id, so it is inflated directly, and only the my-mock row layout gets a
        // holder; any other type stays null.
        if (holder == null) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            if (viewType == R.layout.item_layout_my_mock_exam) {
                holder = new MyMockViewHolder(view, listener);
            }
        }
        return holder;
    }
}
