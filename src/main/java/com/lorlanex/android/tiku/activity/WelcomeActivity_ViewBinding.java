/*
 * Binds WelcomeActivity's mIvFlashPic field to the iv_flash_pics view under the given root and
 * clears it again on unbind. A second unbind call throws, because target is already null.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mIvFlashPic = Utils.findRequiredViewAsType(source, R.id.iv_flash_pics, "field 'mIvFlashPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvFlashPic = null;
  }
}
