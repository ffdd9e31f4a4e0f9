/*
 * Binds the six @BindView fields of CryErrorPage by id from a source view, and clears them again
 * on unbind. Each lookup throws when the id is missing or the view has another type, and the
 * message names the field.
 */
package com.lorlanex.android.tiku.common.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class CryErrorPage_ViewBinding implements Unbinder {
  private CryErrorPage target;

  public CryErrorPage_ViewBinding(CryErrorPage target) {
    // Uses the page itself as the root for every lookup.
    this(target, target);
  }

  public CryErrorPage_ViewBinding(CryErrorPage target, View source) {
    this.target = target;

    target.mIvErrorPage = Utils.findRequiredViewAsType(source, R.id.iv_error_page, "field 'mIvErrorPage'", ImageView.class);
    target.mTvErrorPageDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_page_desc, "field 'mTvErrorPageDesc'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.rlyt_header, "field 'mHeader'", RelativeLayout.class);
    target.tvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'tvArrowTitle'", TextView.class);
    target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
    target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
  }

  @Override
  public void unbind() {
    CryErrorPage target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvErrorPage = null;
    target.mTvErrorPageDesc = null;
    target.mHeader = null;
    target.tvArrowTitle = null;
    target.tvMiddleTitle = null;
    target.btnTitleRight = null;
  }
}
