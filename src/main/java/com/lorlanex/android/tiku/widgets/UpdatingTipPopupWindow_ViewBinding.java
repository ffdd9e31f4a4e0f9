/*
 * Fills UpdatingTipPopupWindow's version text, progress bar and progress label by id and clears
 * them on unbind. Each lookup fails with an exception naming the field if the view is missing or
 * of the wrong type, and a second unbind throws.
 */
package com.lorlanex.android.tiku.widgets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class UpdatingTipPopupWindow_ViewBinding implements Unbinder {
  private UpdatingTipPopupWindow target;

  public UpdatingTipPopupWindow_ViewBinding(UpdatingTipPopupWindow target) {
    // Searches from the dialog's decor view, so the window must already exist.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatingTipPopupWindow_ViewBinding(UpdatingTipPopupWindow target, View source) {
    this.target = target;

    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'mTvVersion'", TextView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_update_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the dialog.
    UpdatingTipPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mPbProgress = null;
    target.mTvProgress = null;
  }
}
