/*
 * Connects QuestionIndex's annotated view fields to the child views found by id, and clears them
 * again on unbind.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class QuestionIndex_ViewBinding implements Unbinder {
  private QuestionIndex target;

  /**
   * Looks the ids up inside the target itself, which is the form QuestionIndex reaches through
   * ButterKnife.bind(this).
   */
  public QuestionIndex_ViewBinding(QuestionIndex target) {
    this(target, target);
  }

  public QuestionIndex_ViewBinding(QuestionIndex target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing, so the layout must
    // contain all five views.
    target.vDividerTop = Utils.findRequiredView(source, R.id.v_divider_top, "field 'vDividerTop'");
    target.vDividerBottom = Utils.findRequiredView(source, R.id.v_divider_bottom, "field 'vDividerBottom'");
    target.tvExerciseTitle = Utils.findRequiredViewAsType(source, R.id.tv_exercise_title, "field 'tvExerciseTitle'", TextView.class);
    target.tvExerciseQuestionIndex = Utils.findRequiredViewAsType(source, R.id.tv_exercise_question_index, "field 'tvExerciseQuestionIndex'", TextView.class);
    target.tvExerciseQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_exercise_question_count, "field 'tvExerciseQuestionCount'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionIndex target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vDividerTop = null;
    target.vDividerBottom = null;
    target.tvExerciseTitle = null;
    target.tvExerciseQuestionIndex = null;
    target.tvExerciseQuestionCount = null;
  }
}
