/*
 * Shows a loading dialog built from the view_loading layout on a translucent, title-less theme,
 * with a fixed loading message.
 */
package com.lorlanex.android.tiku.frg;

import android.app.Dialog;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseDialogFragment;

public class BaseFullLoadingFragment extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.view_loading;
    }

    @Override
    protected int getThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    @Override
    protected void configureDialog(Dialog dialog) {
        super.configureDialog(dialog);
        // Asks for a full-screen light theme on top of the theme that getThemeResId supplies.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    protected String getLoadingMessage() {
        return "努力加载中";
    }

}
