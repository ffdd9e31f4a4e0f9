/*
 * Butter Knife binding for BaseHisRealActivity: it assigns the title texts, the pull-to-load list,
 * and the error page from the inflated layout to the activity's fields. unbind nulls them again
 * and may run only once.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class BaseHisRealActivity_ViewBinding implements Unbinder {

    private BaseHisRealActivity target;

    public BaseHisRealActivity_ViewBinding(BaseHisRealActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws if its id is missing from the layout or the view
        // has another type, so a layout without any of these four views fails at bind time.
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.mPullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.pull_recycler_view, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    @Override
    public void unbind() {
        BaseHisRealActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind hit the exception above instead of
        // nulling the fields twice.
        this.target = null;

        target.mTvArrowTitle = null;
        target.mTvMiddleTitle = null;
        target.mPullLoadMoreRecyclerView = null;
        target.mErrorPage = null;
    }
}
