/*
 * Binds the help screen's views into UseHelpActivity fields and later releases them. The
 * constructor looks up each view by ID under the given root and casts it to its field's type.
 * unbind sets the same fields back to null, and it may run only once for each binding object.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class UseHelpActivity_ViewBinding implements Unbinder {
  private UseHelpActivity target;

  public UseHelpActivity_ViewBinding(UseHelpActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is absent from source, so the
    // layout must contain all four views.
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mineUseHelper = Utils.findRequiredViewAsType(source, R.id.mine_use_helper, "field 'mineUseHelper'", WebView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    UseHelpActivity target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mineUseHelper = null;
    target.mErrorPage = null;
  }
}
