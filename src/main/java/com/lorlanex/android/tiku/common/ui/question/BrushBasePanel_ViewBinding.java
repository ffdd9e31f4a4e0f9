/*
 * Binds the eighteen views of a BrushBasePanel by resource id. These are the question index
 * header, the statement, option, blank and case views, two index dividers, the answer and analysis
 * views, the OK, rectify and share texts, and two section dividers. unbind nulls every one of
 * those fields and can run only once. Each lookup fails fast, so a layout missing any of these ids
 * cannot produce a half-bound panel.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class BrushBasePanel_ViewBinding implements Unbinder {
  private BrushBasePanel target;

  /**
   * Searches the panel itself, so its header layout must already be inflated under it before this
   * constructor runs.
   */
  public BrushBasePanel_ViewBinding(BrushBasePanel target) {
    this(target, target);
  }

  public BrushBasePanel_ViewBinding(BrushBasePanel target, View source) {
    this.target = target;

    // Typed lookups throw when the id is absent under source or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.headerQuestionIndex = Utils.findRequiredViewAsType(source, R.id.header_question_index, "field 'headerQuestionIndex'", QuestionIndex.class);
    target.itvStatement = Utils.findRequiredViewAsType(source, R.id.itv_statement, "field 'itvStatement'", ImageTextView.class);
    target.llytOptionPanel = Utils.findRequiredViewAsType(source, R.id.llyt_option_panel, "field 'llytOptionPanel'", BrushOptionPanel.class);
    target.llytBlankPanel = Utils.findRequiredViewAsType(source, R.id.llyt_blank_panel, "field 'llytBlankPanel'", BlankPanel.class);
    target.llytCaseView = Utils.findRequiredViewAsType(source, R.id.llyt_case_view, "field 'llytCaseView'", CaseView.class);
    // Uses the untyped lookup because these fields are declared as plain View, so no cast is
    // needed.
    target.indexDivider = Utils.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
    target.indexDivider1 = Utils.findRequiredView(source, R.id.index_divider_1, "field 'indexDivider1'");
    target.llytSolutionChoiceAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_solution_choice_answer, "field 'llytSolutionChoiceAnswer'", SolutionChoiceAnswerView.class);
    target.llytShortRightAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_short_right_answer, "field 'llytShortRightAnswer'", SolutionShortAnswerTextView.class);
    target.llytShortUserAnswer = Utils.findRequiredViewAsType(source, R.id.llyt_short_user_answer, "field 'llytShortUserAnswer'", SolutionShortAnswerTextView.class);
    target.llytStatistic = Utils.findRequiredViewAsType(source, R.id.llyt_statistic, "field 'llytStatistic'", SolutionParagraphTextView.class);
    target.llytAnalysis = Utils.findRequiredViewAsType(source, R.id.llyt_Analysis, "field 'llytAnalysis'", SolutionAnalysisLayout.class);
    target.rlytAnswerAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.rlyt_answer_analysis_layout, "field 'rlytAnswerAnalysisLayout'", LinearLayout.class);
    target.text_ok = Utils.findRequiredViewAsType(source, R.id.text_ok, "field 'text_ok'", TextView.class);
    target.tvRectify = Utils.findRequiredViewAsType(source, R.id.display_list_rectify, "field 'tvRectify'", TextView.class);
    target.tvShareToFriend = Utils.findRequiredViewAsType(source, R.id.share_to_friend, "field 'tvShareToFriend'", TextView.class);
    target.divider_statistic = Utils.findRequiredView(source, R.id.divider_statistic, "field 'divider_statistic'");
    target.divider_answer = Utils.findRequiredView(source, R.id.divider_answer, "field 'divider_answer'");
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing fields makes a second unbind call throw instead of
    // clearing twice. Afterwards the panel's bound fields are all null, so code touching them
    // after unbind would see null views.
    BrushBasePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerQuestionIndex = null;
    target.itvStatement = null;
    target.llytOptionPanel = null;
    target.llytBlankPanel = null;
    target.llytCaseView = null;
    target.indexDivider = null;
    target.indexDivider1 = null;
    target.llytSolutionChoiceAnswer = null;
    target.llytShortRightAnswer = null;
    target.llytShortUserAnswer = null;
    target.llytStatistic = null;
    target.llytAnalysis = null;
    target.rlytAnswerAnalysisLayout = null;
    target.text_ok = null;
    target.tvRectify = null;
    target.tvShareToFriend = null;
    target.divider_statistic = null;
    target.divider_answer = null;
  }
}
