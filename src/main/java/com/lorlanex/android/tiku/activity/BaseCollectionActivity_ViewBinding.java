/*
 * Butter Knife binding for BaseCollectionActivity: it looks up the header and pager views by id in
 * the inflated layout and assigns them to the activity's fields. unbind clears those fields again
 * and may be called only once.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;

public class BaseCollectionActivity_ViewBinding implements Unbinder {

    private BaseCollectionActivity target;

    public BaseCollectionActivity_ViewBinding(BaseCollectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type.
        target.headerSolution = Utils.findRequiredViewAsType(source, R.id.header_solution, "field 'headerSolution'", CollectionHeader.class);
        target.vpSolution = Utils.findRequiredViewAsType(source, R.id.vp_solution, "field 'vpSolution'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BaseCollectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind call reaches the exception
        // above.
        this.target = null;

        target.headerSolution = null;
        target.vpSolution = null;
    }
}
