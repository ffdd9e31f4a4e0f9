/*
 * Binds the four annotated views of DestroyQuestionActivity by id from the given root view,
 * failing if any is missing or has the wrong type; unbind clears them again.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class DestroyQuestionActivity_ViewBinding implements Unbinder {
  private DestroyQuestionActivity target;

  /**
   * Each lookup throws with the field name in its message when the view is absent or not of the
   * expected class.
   */
  public DestroyQuestionActivity_ViewBinding(DestroyQuestionActivity target, View source) {
    this.target = target;

    target.mBackView = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mBackView'", TextView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTitleView'", TextView.class);
    target.mTreeNodeView = Utils.findRequiredViewAsType(source, R.id.tnv_tree, "field 'mTreeNodeView'", ListView.class);
  }

  @Override
  public void unbind() {
    DestroyQuestionActivity target = this.target;
    // Unbinding twice is rejected because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mErrorPage = null;
    target.mTitleView = null;
    target.mTreeNodeView = null;
  }
}
