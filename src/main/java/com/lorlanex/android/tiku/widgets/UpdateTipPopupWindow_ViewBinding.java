/*
 * Fills UpdateTipPopupWindow's view fields by id lookup and clears them again on unbind.
 * ButterKnife.bind(target, view) uses the two-argument constructor, and unbind can run only once.
 */
package com.lorlanex.android.tiku.widgets;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class UpdateTipPopupWindow_ViewBinding implements Unbinder {
  private UpdateTipPopupWindow target;

  public UpdateTipPopupWindow_ViewBinding(UpdateTipPopupWindow target) {
    // Uses the dialog's decor view as the search root, which requires the window to exist.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateTipPopupWindow_ViewBinding(UpdateTipPopupWindow target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails with an exception naming the field, and the
    // typed variants also check the view's class.
    target.mBtnYes = Utils.findRequiredView(source, R.id.btn_update_tip_yes, "field 'mBtnYes'");
    target.mBtnNo = Utils.findRequiredView(source, R.id.btn_update_tip_no, "field 'mBtnNo'");
    target.mIvClose = Utils.findRequiredView(source, R.id.iv_update_tip_close, "field 'mIvClose'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_tip_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_update_tip_desc, "field 'mTvDesc'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_update_tip_desc, "field 'mScrollView'", ScrollView.class);
    target.mTvDApkSize = Utils.findRequiredViewAsType(source, R.id.tv_update_tip_apk_size, "field 'mTvDApkSize'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateTipPopupWindow target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnYes = null;
    target.mBtnNo = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mScrollView = null;
    target.mTvDApkSize = null;
  }
}
