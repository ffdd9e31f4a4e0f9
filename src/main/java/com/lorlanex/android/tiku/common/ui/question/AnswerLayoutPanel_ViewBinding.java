/*
 * A ButterKnife binder that looks up the pager and the inline answer panel by id in a source view,
 * stores them in AnswerLayoutPanel's package-visible fields, and nulls them again on unbind.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class AnswerLayoutPanel_ViewBinding implements Unbinder {
  private AnswerLayoutPanel target;

  public AnswerLayoutPanel_ViewBinding(AnswerLayoutPanel target) {
    // With one argument, the views are searched inside the target itself.
    this(target, target);
  }

  public AnswerLayoutPanel_ViewBinding(AnswerLayoutPanel target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or has the wrong
    // type.
    target.vpAnswerPanel = Utils.findRequiredViewAsType(source, R.id.vp_answer_panel, "field 'vpAnswerPanel'", ViewPager.class);
    target.answerPanel = Utils.findRequiredViewAsType(source, R.id.llyt_answer_panel, "field 'answerPanel'", AnswerPanel.class);
  }

  @Override
  public void unbind() {
    AnswerLayoutPanel target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpAnswerPanel = null;
    target.answerPanel = null;
  }
}
