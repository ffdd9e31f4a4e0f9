/*
 * Binds the feedback screen's title views, input fields and log checkbox from its layout and
 * clears them again; it is built once and unbound once, because a second unbind throws.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // A missing id, or a view of a different type, makes findRequiredViewAsType throw with the
    // quoted field description.
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
    target.ettContent = Utils.findRequiredViewAsType(source, R.id.ett_content, "field 'ettContent'", EditText.class);
    target.ettPhone = Utils.findRequiredViewAsType(source, R.id.ett_phone, "field 'ettPhone'", EditText.class);
    target.cbUploadLog = Utils.findRequiredViewAsType(source, R.id.cb_upload_log, "field 'cbUploadLog'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, which marks the binding as released before the fields are set
    // to null.
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.btnTitleRight = null;
    target.ettContent = null;
    target.ettPhone = null;
    target.cbUploadLog = null;
  }
}
