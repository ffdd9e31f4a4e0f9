/*
 * Wires the question-count fragment's nine TextView fields to views in an inflated layout, and
 * clears them again later. The constructor looks up every view by id from the given root, and
 * unbind releases them. Each is meant to be used once, in that order, because a second unbind
 * throws.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class ExerciseSelectQuestionNumberActivity$QuestionNumSelectFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null as its already-cleared
   * marker.
   */
  private ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target;

  public ExerciseSelectQuestionNumberActivity$QuestionNumSelectFragment_ViewBinding(
      ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws an exception naming the quoted field if the id
    // is absent from source or the view is not a TextView, so a layout missing any of these ids
    // cannot bind.
    target.request_num_5 = Utils.findRequiredViewAsType(source, R.id.request_num_5, "field 'request_num_5'", TextView.class);
    target.request_num_10 = Utils.findRequiredViewAsType(source, R.id.request_num_10, "field 'request_num_10'", TextView.class);
    target.request_num_15 = Utils.findRequiredViewAsType(source, R.id.request_num_15, "field 'request_num_15'", TextView.class);
    target.request_num_20 = Utils.findRequiredViewAsType(source, R.id.request_num_20, "field 'request_num_20'", TextView.class);
    target.request_num_25 = Utils.findRequiredViewAsType(source, R.id.request_num_25, "field 'request_num_25'", TextView.class);
    target.request_num_30 = Utils.findRequiredViewAsType(source, R.id.request_num_30, "field 'request_num_30'", TextView.class);
    target.request_num_35 = Utils.findRequiredViewAsType(source, R.id.request_num_35, "field 'request_num_35'", TextView.class);
    target.request_num_save = Utils.findRequiredViewAsType(source, R.id.request_num_save, "field 'request_num_save'", TextView.class);
    target.text_new_start_question = Utils.findRequiredViewAsType(source, R.id.text_new_start_question, "field 'text_new_start_question'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseSelectQuestionNumberActivity.QuestionNumSelectFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the layout be collected while the fragment object stays
    // alive.
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.request_num_save = null;
    target.text_new_start_question = null;
  }
}
