/*
 * Binds the two title TextViews into VIPExerciseActivity fields by ID. On unbind it nulls them so
 * the activity no longer holds the views.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class VIPExerciseActivity_ViewBinding implements Unbinder {
  private VIPExerciseActivity target;

  public VIPExerciseActivity_ViewBinding(VIPExerciseActivity target, View source) {
    this.target = target;

    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    VIPExerciseActivity target = this.target;
    // Because target is cleared before the fields are nulled, any repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
  }
}
