/*
 * Fills the four view fields of a CommentReplyFragment that its @BindView annotations name. The
 * constructor looks each one up by id under the inflated source view, and the AsType form also
 * casts to the field's type. unbind sets them all back to null.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.widgets.pullrefreshlist.PullLoadMoreRecyclerView;

public class CommentReplyFragment_ViewBinding implements Unbinder {

    private CommentReplyFragment target;

    public CommentReplyFragment_ViewBinding(CommentReplyFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'mRecyclerView'", PullLoadMoreRecyclerView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.text_empty_tips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'text_empty_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentReplyFragment target = this.target;
        // Clearing target first makes the binding single-use; calling unbind again throws rather
        // than nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mErrorPage = null;
        target.empty_view = null;
        target.text_empty_tips = null;
    }
}
