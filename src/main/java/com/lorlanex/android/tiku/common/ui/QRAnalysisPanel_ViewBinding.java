/*
 * Binds three answer and analysis text views from a source view into a QRAnalysisPanel's fields,
 * and clears them again on unbind. The constructor looks up each view by id and throws if one is
 * missing or of another class. Unbind may run only once, because it nulls the stored target and
 * throws on a second call.
 */
package com.lorlanex.android.tiku.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.SolutionChoiceTextView;
import com.lorlanex.android.tiku.common.ui.question.SolutionShortAnswerTextView;

public class QRAnalysisPanel_ViewBinding implements Unbinder {
  private QRAnalysisPanel target;

  public QRAnalysisPanel_ViewBinding(QRAnalysisPanel target) {
    // Uses the panel itself as the view tree to search.
    this(target, target);
  }

  public QRAnalysisPanel_ViewBinding(QRAnalysisPanel target, View source) {
    this.target = target;

    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_choice_right_answer, "field 'tvRightAnswer'", SolutionChoiceTextView.class);
    target.tvShortRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_short_right_answer, "field 'tvShortRightAnswer'", SolutionShortAnswerTextView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", SolutionShortAnswerTextView.class);
  }

  @Override
  public void unbind() {
    QRAnalysisPanel target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvShortRightAnswer = null;
    target.tvAnalysis = null;
  }
}
