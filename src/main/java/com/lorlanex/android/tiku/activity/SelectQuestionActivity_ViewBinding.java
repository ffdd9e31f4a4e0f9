/*
 * Binds the views of a SelectQuestionActivity and releases them again through Butter Knife's
 * Unbinder. The constructor looks up each view by id under the given source view and assigns it to
 * the matching activity field. unbind() sets those same fields back to null, and it may run only
 * once per binder.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.SwitchButton;

public class SelectQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; nulled by unbind so that a second unbind can be
   * detected.
   */
  private SelectQuestionActivity target;

  /**
   * Each lookup must find a view of the stated type under source, or the call fails; the quoted
   * field name goes into that failure message.
   */
  public SelectQuestionActivity_ViewBinding(SelectQuestionActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mSwitchButtonIsTipShow = Utils.findRequiredViewAsType(source, R.id.sw_select_que_prompt, "field 'mSwitchButtonIsTipShow'", SwitchButton.class);
    // Seven request_num views, ids 5 through 35, each bound to its own field of the same name.
    target.request_num_5 = Utils.findRequiredViewAsType(source, R.id.request_num_5, "field 'request_num_5'", TextView.class);
    target.request_num_10 = Utils.findRequiredViewAsType(source, R.id.request_num_10, "field 'request_num_10'", TextView.class);
    target.request_num_15 = Utils.findRequiredViewAsType(source, R.id.request_num_15, "field 'request_num_15'", TextView.class);
    target.request_num_20 = Utils.findRequiredViewAsType(source, R.id.request_num_20, "field 'request_num_20'", TextView.class);
    target.request_num_25 = Utils.findRequiredViewAsType(source, R.id.request_num_25, "field 'request_num_25'", TextView.class);
    target.request_num_30 = Utils.findRequiredViewAsType(source, R.id.request_num_30, "field 'request_num_30'", TextView.class);
    target.request_num_35 = Utils.findRequiredViewAsType(source, R.id.request_num_35, "field 'request_num_35'", TextView.class);
    target.mSwitchOnlyUndo = Utils.findRequiredViewAsType(source, R.id.switch_only_undo, "field 'mSwitchOnlyUndo'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    SelectQuestionActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before clearing the fields, so it no longer holds the
    // activity.
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mSwitchButtonIsTipShow = null;
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.mSwitchOnlyUndo = null;
  }
}
