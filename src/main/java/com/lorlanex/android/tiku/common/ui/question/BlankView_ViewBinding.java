package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

/**
 * Binds the label and input field of a BlankView by id. A missing id or wrong type throws during
 * binding.
 */
public class BlankView_ViewBinding implements Unbinder {
  private BlankView target;

  public BlankView_ViewBinding(BlankView target) {
    this(target, target);
  }

  public BlankView_ViewBinding(BlankView target, View source) {
    this.target = target;

    target.tvBlankIndex = Utils.findRequiredViewAsType(source, R.id.tv_blank_index, "field 'tvBlankIndex'", TextView.class);
    target.edtvBlankInputAnswer = Utils.findRequiredViewAsType(source, R.id.edtv_blank_input_answer, "field 'edtvBlankInputAnswer'", EditText.class);
  }

  @Override
  public void unbind() {
    BlankView target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlankIndex = null;
    target.edtvBlankInputAnswer = null;
  }
}
