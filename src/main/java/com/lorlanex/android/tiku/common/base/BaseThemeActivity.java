package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;

/**
 * A screen painted for the day/night theme as soon as its content is made.
 */
public abstract class BaseThemeActivity extends BaseActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Painted after onCreate so the content views exist; a screen already finishing is not
        // painted.
        if (isThemeEnable() && !isFinishing()) {
            applyTheme();
        }
    }
}
