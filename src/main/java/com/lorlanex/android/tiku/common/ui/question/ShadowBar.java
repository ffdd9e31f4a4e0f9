/*
 * Plain view that draws a shadow bitmap as its background through the theme plugin. Every
 * constructor applies the theme at once, so the background is set as soon as the view exists.
 * Unlike QuestionIndex and QuestionPanel, which return true, it reads whether theming is enabled
 * from ThemeUtils for its context.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;

public class ShadowBar extends View implements IThemable {

    public ShadowBar(Context context) {
        super(context);
        applyTheme();
    }

    public ShadowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public ShadowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(this, R.mipmap.bar_shadow);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnabled(getContext());
    }
}
