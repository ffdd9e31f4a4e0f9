/*
 * An error page that keeps what CryErrorPage does and swaps in its own layout resource by
 * overriding provideLayout; each of the four constructors hands its arguments unchanged to the
 * matching parent constructor.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.android.tiku.chengrengaokao.R;

/**
 * 无内容，没找到，no public
 */
public class WanrenErrorPage extends CryErrorPage {

    final int NOT_FOUND = 1;
    final int NOT_PUBLIC = 2;
    final int NO_CONTENT = 3;


    public WanrenErrorPage(Context context) {
        super(context);
    }

    public WanrenErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WanrenErrorPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WanrenErrorPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Overrides the parent's layout choice with view_wanren_error_layout, taken from the app
     * package's R class.
     */
    @Override
    protected int provideLayout() {
        return R.layout.view_wanren_error_layout;
    }
}
