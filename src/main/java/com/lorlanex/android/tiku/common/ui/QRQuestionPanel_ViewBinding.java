/*
 * Binds the statement view, a divider and the two solution panels of a QRQuestionPanel from a
 * source view, and nulls them again on unbind. Each lookup is by id and throws if the view is
 * absent or, for the typed fields, of another class. The divider is bound as a plain View. Unbind
 * may be called once; a second call throws.
 */
package com.lorlanex.android.tiku.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.common.ui.question.SolutionBlankPanel;
import com.lorlanex.android.tiku.common.ui.question.SolutionChoicePanel;

public class QRQuestionPanel_ViewBinding implements Unbinder {
  private QRQuestionPanel target;

  public QRQuestionPanel_ViewBinding(QRQuestionPanel target) {
    // Searches the panel's own view tree, which holds the inflated layout.
    this(target, target);
  }

  public QRQuestionPanel_ViewBinding(QRQuestionPanel target, View source) {
    this.target = target;

    target.itvStatement = Utils.findRequiredViewAsType(source, R.id.itv_statement, "field 'itvStatement'", ImageTextView.class);
    target.indexDivider = Utils.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
    target.llytSolutionChoicePanel = Utils.findRequiredViewAsType(source, R.id.llyt_solution_choice_panel, "field 'llytSolutionChoicePanel'", SolutionChoicePanel.class);
    target.llytSolutionBlankPanel = Utils.findRequiredViewAsType(source, R.id.llyt_solution_blank_panel, "field 'llytSolutionBlankPanel'", SolutionBlankPanel.class);
  }

  @Override
  public void unbind() {
    QRQuestionPanel target = this.target;
    // Guards against clearing twice, since the target reference is dropped just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itvStatement = null;
    target.indexDivider = null;
    target.llytSolutionChoicePanel = null;
    target.llytSolutionBlankPanel = null;
  }
}
