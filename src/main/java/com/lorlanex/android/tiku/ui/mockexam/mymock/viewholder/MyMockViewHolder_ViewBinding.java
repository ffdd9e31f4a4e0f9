/*
 * Connects a MyMockViewHolder's fields to its row views by id, and sets them back to null on
 * unbind.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class MyMockViewHolder_ViewBinding implements Unbinder {
    private MyMockViewHolder target;

    public MyMockViewHolder_ViewBinding(MyMockViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of another type, fails here instead of
        // leaving the field null.
        target.mTvMockName = Utils.findRequiredViewAsType(source, R.id.tv_mock_name, "field 'mTvMockName'", TextView.class);
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyMockViewHolder target = this.target;
        // Because target is cleared first, a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMockName = null;
        target.mIvArrow = null;
    }
}
