package com.lorlanex.android.tiku.base.viewholder;

import android.view.View;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.base.model.BaseNoMoreModel;

/** The "no more data" row at the end of a paged list; its layout says it all, nothing to bind. */
public class BaseNoMoreViewHolder extends BaseViewHolder<BaseNoMoreModel> {

    /**
     * Binds nothing; the constructor only hands the inflated row view to the base holder.
     */
    public BaseNoMoreViewHolder(View itemView) {
        super(itemView);
    }
}
