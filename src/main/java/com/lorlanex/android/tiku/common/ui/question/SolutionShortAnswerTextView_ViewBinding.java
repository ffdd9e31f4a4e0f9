/*
 * Looks up the tv_answer ImageTextView and the tv_title TextView of SolutionShortAnswerTextView in
 * a source view and stores them on the target, then clears both in unbind. A missing or mistyped
 * id fails during construction. A second unbind throws IllegalStateException, since the target was
 * already set to null.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class SolutionShortAnswerTextView_ViewBinding implements Unbinder {
  private SolutionShortAnswerTextView target;

  public SolutionShortAnswerTextView_ViewBinding(SolutionShortAnswerTextView target) {
    this(target, target);
  }

  public SolutionShortAnswerTextView_ViewBinding(SolutionShortAnswerTextView target, View source) {
    this.target = target;

    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvRightAnswer'", ImageTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SolutionShortAnswerTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvTitle = null;
  }
}
