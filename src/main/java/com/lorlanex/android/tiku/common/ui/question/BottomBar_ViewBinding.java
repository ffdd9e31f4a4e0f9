/*
 * Looks up the eight views of a BottomBar by resource id and stores them in its fields. The views
 * are four CheckedTextViews, each paired with a RelativeLayout container. unbind clears those
 * fields again and may run only once.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class BottomBar_ViewBinding implements Unbinder {
  private BottomBar target;

  /**
   * Searches the BottomBar itself, so the bar must already hold its inflated layout when this
   * runs.
   */
  public BottomBar_ViewBinding(BottomBar target) {
    this(target, target);
  }

  public BottomBar_ViewBinding(BottomBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another class; the
    // quoted text names the field in that error.
    target.previousQuestion = Utils.findRequiredViewAsType(source, R.id.previous_question, "field 'previousQuestion'", CheckedTextView.class);
    target.rlytPreviousQuestion = Utils.findRequiredViewAsType(source, R.id.rlyt_previous_question, "field 'rlytPreviousQuestion'", RelativeLayout.class);
    target.answerCard = Utils.findRequiredViewAsType(source, R.id.answer_card, "field 'answerCard'", CheckedTextView.class);
    target.rlytAnswerCard = Utils.findRequiredViewAsType(source, R.id.rlyt_answer_card, "field 'rlytAnswerCard'", RelativeLayout.class);
    target.seeAnswer = Utils.findRequiredViewAsType(source, R.id.see_answer, "field 'seeAnswer'", CheckedTextView.class);
    target.rlytSeeAnswer = Utils.findRequiredViewAsType(source, R.id.rlyt_see_answer, "field 'rlytSeeAnswer'", RelativeLayout.class);
    target.nextQuestion = Utils.findRequiredViewAsType(source, R.id.next_question, "field 'nextQuestion'", CheckedTextView.class);
    target.rlytNextQuestion = Utils.findRequiredViewAsType(source, R.id.rlyt_next_question, "field 'rlytNextQuestion'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling the fields makes any second unbind call hit the null
    // check and throw.
    BottomBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previousQuestion = null;
    target.rlytPreviousQuestion = null;
    target.answerCard = null;
    target.rlytAnswerCard = null;
    target.seeAnswer = null;
    target.rlytSeeAnswer = null;
    target.nextQuestion = null;
    target.rlytNextQuestion = null;
  }
}
