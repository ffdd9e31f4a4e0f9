/*
 * Extends the Material tab bar so the selected-tab line can be inset from its left and right
 * edges. Each margin setter stores its value and rebuilds the indicator from both stored margins,
 * so the setters work in either order.
 */
package com.lorlanex.android.tiku.widgets.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

/** Material TabLayout whose selected-tab indicator can be inset from the tab's left and right edges. */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    /**
     * Both margins start at 0, and the constructors never rebuild the indicator, so the
     * superclass's own indicator stays until a setter is called.
     */
    private int indicatorMarginLeft;
    private int indicatorMarginRight;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorMarginLeft(int margin) {
        indicatorMarginLeft = margin;
        applyIndicator();
    }

    public void setIndicatorMarginRight(int margin) {
        indicatorMarginRight = margin;
        applyIndicator();
    }

    private void applyIndicator() {
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.RECTANGLE);
        // A new rectangle wrapped in an inset replaces the indicator on each call; the top and
        // bottom insets are 0, so only the width shrinks.
        setSelectedTabIndicator(new InsetDrawable(line, indicatorMarginLeft, 0, indicatorMarginRight, 0));
    }
}
