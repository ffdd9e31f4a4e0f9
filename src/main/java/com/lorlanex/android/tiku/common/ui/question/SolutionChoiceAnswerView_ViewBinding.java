/*
 * Fills the three child-view fields of SolutionChoiceAnswerView by resource ID and clears them
 * again on unbind. findRequiredViewAsType fails when a view is missing or has another type, and
 * names the field in its message.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class SolutionChoiceAnswerView_ViewBinding implements Unbinder {
  private SolutionChoiceAnswerView target;

  public SolutionChoiceAnswerView_ViewBinding(SolutionChoiceAnswerView target) {
    // The one-argument form searches the target itself for the child views.
    this(target, target);
  }

  public SolutionChoiceAnswerView_ViewBinding(SolutionChoiceAnswerView target, View source) {
    this.target = target;

    target.llytRightAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_right_answer, "field 'llytRightAnswer'", SolutionChoiceTextView.class);
    target.llytUserAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_user_answer, "field 'llytUserAnswer'", SolutionChoiceTextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    SolutionChoiceAnswerView target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llytRightAnswer = null;
    target.llytUserAnswer = null;
    target.tvResult = null;
  }
}
