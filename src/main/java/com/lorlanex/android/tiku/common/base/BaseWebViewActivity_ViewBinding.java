/*
 * Binds BaseWebViewActivity's view fields to the views found by id under a given root view, and
 * clears them again. The constructor looks up each view as required and of the expected type.
 * unbind nulls the same fields and drops the target, so it can run only once.
 */
package com.lorlanex.android.tiku.common.base;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class BaseWebViewActivity_ViewBinding implements Unbinder {
    private BaseWebViewActivity target;

    public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name goes into that failure message.
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.text_close, "field 'closeBtn'", TextView.class);
        target.mTvArrowBack = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowBack'", TextView.class);
        target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
        target.mBtnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'mBtnTitleRight'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progessbar, "field 'progressBar'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWebView'", WebView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    }

    @Override
    public void unbind() {
        BaseWebViewActivity target = this.target;
        // A second unbind finds target already null and throws, instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.mTvArrowBack = null;
        target.mTvMiddleTitle = null;
        target.mBtnTitleRight = null;
        target.progressBar = null;
        target.mWebView = null;
        target.mErrorPage = null;
    }
}
