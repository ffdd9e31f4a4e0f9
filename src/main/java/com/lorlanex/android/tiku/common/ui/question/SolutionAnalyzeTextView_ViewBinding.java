/*
 * Binds the five view fields of SolutionAnalyzeTextView by id and sets them back to null on
 * unbind. Two fields are looked up as plain Views without a type check, and the others are checked
 * against their declared classes. A missing id fails when binding.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class SolutionAnalyzeTextView_ViewBinding implements Unbinder {
  private SolutionAnalyzeTextView target;

  public SolutionAnalyzeTextView_ViewBinding(SolutionAnalyzeTextView target) {
    this(target, target);
  }

  public SolutionAnalyzeTextView_ViewBinding(SolutionAnalyzeTextView target, View source) {
    this.target = target;

    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvRightAnswer'", ImageTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.analyze_text_content = Utils.findRequiredView(source, R.id.view_content, "field 'analyze_text_content'");
    target.mIcon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'mIcon'", ImageView.class);
    target.view_title = Utils.findRequiredView(source, R.id.view_title, "field 'view_title'");
  }

  @Override
  public void unbind() {
    SolutionAnalyzeTextView target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRightAnswer = null;
    target.tvTitle = null;
    target.analyze_text_content = null;
    target.mIcon = null;
    target.view_title = null;
  }
}
