/*
 * Fills the answer and title TextView fields of SolutionChoiceTextView by resource ID and sets
 * them to null on unbind. A missing or wrongly typed view makes findRequiredViewAsType fail with
 * the field name.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class SolutionChoiceTextView_ViewBinding implements Unbinder {
  private SolutionChoiceTextView target;

  public SolutionChoiceTextView_ViewBinding(SolutionChoiceTextView target) {
    // The one-argument form searches the target view itself.
    this(target, target);
  }

  public SolutionChoiceTextView_ViewBinding(SolutionChoiceTextView target, View source) {
    this.target = target;

    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvRightAnswer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SolutionChoiceTextView target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvTitle = null;
  }
}
