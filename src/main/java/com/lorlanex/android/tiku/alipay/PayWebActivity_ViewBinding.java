/*
 * Connects PayWebActivity's five view fields to the layout and clears them again. The constructor
 * finds each id under source and casts it to the field's type, and unbind sets every field back to
 * null.
 */
package com.lorlanex.android.tiku.alipay;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class PayWebActivity_ViewBinding implements Unbinder {
  private PayWebActivity target;

  public PayWebActivity_ViewBinding(PayWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing or has a different type, so binding
    // fails fast instead of leaving a field null.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.title_back_view, "field 'mTvArrowTitle'", TextView.class);
    target.mCloseTitle = Utils.findRequiredViewAsType(source, R.id.title_close_view, "field 'mCloseTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    PayWebActivity target = this.target;
    // Unbinding works only once: target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mTvArrowTitle = null;
    target.mCloseTitle = null;
    target.mTvMiddleTitle = null;
    target.mErrorPage = null;
  }
}
