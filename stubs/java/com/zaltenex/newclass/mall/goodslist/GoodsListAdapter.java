/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: a list adapter whose default rows are goods cards. */
package com.zaltenex.newclass.mall.goodslist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;

public abstract class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public GoodsListAdapter(Context context) {
    }

    /** A goods card row. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout card = new FrameLayout(parent.getContext());
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommonClassViewHolder(card);
    }

    /** A row showing one goods card. */
    public class CommonClassViewHolder extends RecyclerView.ViewHolder {
        private final GoodsCardViewHolderDelegate goodsCardDelegate;

        public CommonClassViewHolder(View itemView) {
            super(itemView);
            goodsCardDelegate = GoodsCardViewHolderDelegate.create(itemView, null);
        }

        public GoodsCardViewHolderDelegate getGoodsCardDelegate() {
            return goodsCardDelegate;
        }

        public void setOnGoodsCardViewListener(GoodsCardViewHolderDelegate.OnGoodsCardViewListener listener) {
            goodsCardDelegate.setOnGoodsCardViewListener(listener);
        }
    }
}
