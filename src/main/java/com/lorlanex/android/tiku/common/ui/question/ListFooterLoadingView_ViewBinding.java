/*
 * Fills the four view fields of a ListFooterLoadingView by looking each id up under a source view,
 * then nulls them again on unbind. findRequiredViewAsType fails when an id is missing or has the
 * wrong view type, so a layout lacking any of the four ids fails at bind time rather than later.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class ListFooterLoadingView_ViewBinding implements Unbinder {
  private ListFooterLoadingView target;

  /**
   * Uses the footer as its own source, which matches the footer inflating its layout into itself.
   */
  public ListFooterLoadingView_ViewBinding(ListFooterLoadingView target) {
    this(target, target);
  }

  public ListFooterLoadingView_ViewBinding(ListFooterLoadingView target, View source) {
    this.target = target;

    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", RelativeLayout.class);
    target.loadMoreText = Utils.findRequiredViewAsType(source, R.id.loadMoreText, "field 'loadMoreText'", TextView.class);
    target.retry_layout = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry_layout'", TextView.class);
    target.no_more_tips = Utils.findRequiredViewAsType(source, R.id.no_more_tips, "field 'no_more_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // clearing fields twice.
    ListFooterLoadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_layout = null;
    target.loadMoreText = null;
    target.retry_layout = null;
    target.no_more_tips = null;
  }
}
