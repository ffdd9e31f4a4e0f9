/*
 * Assigns each bound view field of a SolutionPanel from the view with the matching id under a
 * source view, and clears those fields again on unbind.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class SolutionPanel_ViewBinding implements Unbinder {
  private SolutionPanel target;

  /**
   * Uses the panel itself as the root searched for the views.
   */
  public SolutionPanel_ViewBinding(SolutionPanel target) {
    this(target, target);
  }

  public SolutionPanel_ViewBinding(SolutionPanel target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // is used in that error message.
    target.indexSolution = Utils.findRequiredViewAsType(source, R.id.index_solution, "field 'indexSolution'", QuestionIndex.class);
    target.itvStatement = Utils.findRequiredViewAsType(source, R.id.itv_statement, "field 'itvStatement'", ImageTextView.class);
    target.llytSolutionChoicePanel = Utils.findRequiredViewAsType(source, R.id.llyt_solution_choice_panel, "field 'llytSolutionChoicePanel'", SolutionChoicePanel.class);
    target.llytSolutionBlankPanel = Utils.findRequiredViewAsType(source, R.id.llyt_solution_blank_panel, "field 'llytSolutionBlankPanel'", SolutionBlankPanel.class);
    target.llytSolutionChoiceAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_solution_choice_answer, "field 'llytSolutionChoiceAnswer'", SolutionChoiceAnswerView.class);
    target.llytShortRightAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_short_right_answer, "field 'llytShortRightAnswer'", SolutionShortAnswerTextView.class);
    target.llytShortUserAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_short_user_answer, "field 'llytShortUserAnswer'", SolutionShortAnswerTextView.class);
    target.llytStatistic = Utils.findRequiredViewAsType(source, R.id.llyt_statistic, "field 'llytStatistic'", SolutionParagraphTextView.class);
    target.llytAnalysis = Utils.findRequiredViewAsType(source, R.id.llyt_Analysis, "field 'llytAnalysis'", SolutionAnalysisLayout.class);
    target.rlytAnswerAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_answer_analysis_layout, "field 'rlytAnswerAnalysisLayout'", LinearLayout.class);
    // Fields typed as plain View are looked up without a type check.
    target.indexDivider = Utils.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
    target.btnExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'btnExpand'", CheckedTextView.class);
    target.tvRectify = Utils.findRequiredViewAsType(source, R.id.display_list_rectify, "field 'tvRectify'", TextView.class);
    target.tvShareToFriend = Utils.findRequiredViewAsType(source, R.id.share_to_friend, "field 'tvShareToFriend'", TextView.class);
    target.divider_statistic = Utils.findRequiredView(source, R.id.divider_statistic, "field 'divider_statistic'");
    target.divider_answer = Utils.findRequiredView(source, R.id.divider_answer, "field 'divider_answer'");
  }

  /**
   * Nulls every view field on the panel. Each binding can be cleared once.
   */
  @Override
  public void unbind() {
    SolutionPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind fails at the check
    // above instead of repeating the clearing.
    this.target = null;

    target.indexSolution = null;
    target.itvStatement = null;
    target.llytSolutionChoicePanel = null;
    target.llytSolutionBlankPanel = null;
    target.llytSolutionChoiceAnswer = null;
    target.llytShortRightAnswer = null;
    target.llytShortUserAnswer = null;
    target.llytStatistic = null;
    target.llytAnalysis = null;
    target.rlytAnswerAnalysisLayout = null;
    target.indexDivider = null;
    target.btnExpand = null;
    target.tvRectify = null;
    target.tvShareToFriend = null;
    target.divider_statistic = null;
    target.divider_answer = null;
  }
}
