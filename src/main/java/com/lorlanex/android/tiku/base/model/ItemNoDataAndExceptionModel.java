/*
 * Extends the shared data-exception row model with a loading flag and a retry click listener, and
 * points its type() at the default no-data layout.
 */
package com.lorlanex.android.tiku.base.model;

import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel.ItemDataExceptionModel;

public class ItemNoDataAndExceptionModel extends ItemDataExceptionModel {

    /**
     * Null until set; the view holder calls it only when it is non-null.
     */
    private View.OnClickListener retryListener = null;

    /**
     * Read by the view holder's retry click to decide whether to show the spinner before retrying.
     */
    private boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public ItemNoDataAndExceptionModel() {
        super();
    }

    public void setRetryListener(View.OnClickListener onClickListener) {
        retryListener = onClickListener;
    }

    public View.OnClickListener getRetryListener() {
        return retryListener;
    }

    @Override
    public int type() {
        return R.layout.layout_item_no_data_view_default;
    }
}
