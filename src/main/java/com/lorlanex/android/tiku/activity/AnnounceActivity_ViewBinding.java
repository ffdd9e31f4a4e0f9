/*
 * Connects AnnounceActivity's four view fields to views in its layout and later clears them. The
 * constructor looks up each id in source through Utils.findRequiredViewAsType, which fails if a
 * view is missing or has another type. unbind nulls every field and drops the target, so it can
 * run only once.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class AnnounceActivity_ViewBinding implements Unbinder {
  private AnnounceActivity target;

  public AnnounceActivity_ViewBinding(AnnounceActivity target, View source) {
    this.target = target;

    target.notification_list = Utils.findRequiredViewAsType(source, R.id.notification_list, "field 'notification_list'", ListView.class);
    target.tv_arrow_title = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'tv_arrow_title'", TextView.class);
    target.tv_middle_title = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tv_middle_title'", TextView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    AnnounceActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notification_list = null;
    target.tv_arrow_title = null;
    target.tv_middle_title = null;
    target.mErrorPage = null;
  }
}
