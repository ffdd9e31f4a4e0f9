/*
 * Binds and releases the child view fields of SolutionParagraphTextView. The constructor looks up
 * each id in the source view and stores the result on the target. A missing or wrongly typed id
 * makes findRequiredView fail during construction. unbind sets every field back to null.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class SolutionParagraphTextView_ViewBinding implements Unbinder {
  private SolutionParagraphTextView target;

  /**
   * Uses the target itself as the root searched for the child ids.
   */
  public SolutionParagraphTextView_ViewBinding(SolutionParagraphTextView target) {
    this(target, target);
  }

  public SolutionParagraphTextView_ViewBinding(SolutionParagraphTextView target, View source) {
    this.target = target;

    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvRightAnswer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", ImageView.class);
    target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
    target.view_content = Utils.findRequiredView(source, R.id.view_content, "field 'view_content'");
  }

  @Override
  public void unbind() {
    SolutionParagraphTextView target = this.target;
    // A second unbind is rejected with IllegalStateException, because the first call already
    // cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvTitle = null;
    target.mIcon = null;
    target.view_title = null;
    target.view_content = null;
  }
}
