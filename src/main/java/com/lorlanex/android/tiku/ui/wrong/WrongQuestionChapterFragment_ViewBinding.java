/*
 * Links the fragment's five annotated view fields to views found by id in the inflated root, and
 * sets them back to null on unbind.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class WrongQuestionChapterFragment_ViewBinding implements Unbinder {
  private WrongQuestionChapterFragment target;

  /**
   * Each lookup is required, so a missing id or a wrong view type throws at once, naming the field
   * in its message.
   */
  public WrongQuestionChapterFragment_ViewBinding(WrongQuestionChapterFragment target,
          View source) {
    this.target = target;

    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.mTreeNodeView = Utils.findRequiredViewAsType(source, R.id.tnv_tree, "field 'mTreeNodeView'", ListView.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.go_to_home = Utils.findRequiredViewAsType(source, R.id.go_to_home, "field 'go_to_home'", TextView.class);
    target.mTextEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mTextEmptyTips'", TextView.class);
  }

  /**
   * Unbinding works only once: the target is cleared first, so a second call throws. The header
   * views set up by hand are not touched.
   */
  @Override
  public void unbind() {
    WrongQuestionChapterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorPage = null;
    target.mTreeNodeView = null;
    target.empty_view = null;
    target.go_to_home = null;
    target.mTextEmptyTips = null;
  }
}
