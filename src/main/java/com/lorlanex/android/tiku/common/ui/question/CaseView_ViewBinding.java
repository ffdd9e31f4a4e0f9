/*
 * Binds CaseView's input field and tips text to views found by id in a source view, and throws if
 * either is missing or has the wrong type. unbind clears both fields and the target, so a second
 * unbind throws IllegalStateException. The one-argument constructor uses the CaseView itself as
 * the source.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class CaseView_ViewBinding implements Unbinder {
  private CaseView target;

  public CaseView_ViewBinding(CaseView target) {
    this(target, target);
  }

  public CaseView_ViewBinding(CaseView target, View source) {
    this.target = target;

    target.edtvCaseInputAnswer = Utils.findRequiredViewAsType(source, R.id.edtv_case_input_answer, "field 'edtvCaseInputAnswer'", EditText.class);
    target.text_tips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'text_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    CaseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtvCaseInputAnswer = null;
    target.text_tips = null;
  }
}
