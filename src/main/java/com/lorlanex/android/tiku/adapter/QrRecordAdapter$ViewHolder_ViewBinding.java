/*
 * Sets the three TextView fields of QrRecordAdapter.ViewHolder from a row's tv_title, tv_date and
 * tv_category ids. unbind nulls them again and throws if it is called a second time.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class QrRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private QrRecordAdapter.ViewHolder target;

    public QrRecordAdapter$ViewHolder_ViewBinding(QrRecordAdapter.ViewHolder target, View view) {
        this.target = target;

        // Each lookup throws an exception when the layout lacks the id or holds a view that is not
        // a TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mTvCategory = Utils.findRequiredViewAsType(view, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    }

    @Override
    public void unbind() {
        QrRecordAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvDate = null;
        target.mTvCategory = null;
    }
}
