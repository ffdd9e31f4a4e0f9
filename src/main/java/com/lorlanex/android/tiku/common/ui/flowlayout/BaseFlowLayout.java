/*
 * Places visible children in rows from the left and starts a new row when the next child would
 * pass the inner width; GONE children are skipped entirely. onMeasure and onLayout walk the
 * children with the same wrapping rule. Subclasses add their content through the init hook the
 * constructors call and may recolour it in applyTheme.
 */
package com.lorlanex.android.tiku.common.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlanex.android.tiku.theme.ThemePlugin;

/** Lays its children out left to right, wrapping to new rows; spacings are in dp. */
public class BaseFlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    public BaseFlowLayout(Context context) {
        this(context, null, 0);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs from inside the constructor chain, before any subclass field initialisers, so
        // an override cannot rely on those fields yet.
        init(context, LayoutInflater.from(context), attrs);
    }

    /** Set-up hook run by the constructors; subclasses extend it. */
    protected void init(Context context, LayoutInflater inflaterService, AttributeSet attrs) {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /** Re-applies the day/night colours; subclasses colour their children. */
    public void applyTheme() {
    }

    public void setHorizontalSpacing(int dp) {
        // The spacing is stored in pixels; for example, 8 dp at density 2.5 gives 20 px, and any
        // fraction is dropped by the cast.
        horizontalSpacing = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setVerticalSpacing(int dp) {
        verticalSpacing = (int) (dp * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child goes on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be at most the inner width wide and may take any height it needs.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A row always takes its first child even when that child is wider than the row; only
            // the children after it wrap.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                // Example: with inner width 200, spacing 10 and children 120 and 90 wide, x is 130
                // after the first child. Since 130 + 90 > 200, the second child starts a new row.
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            x += w;
            // usedWidth is taken before the spacing is added, so spacing after a row's last child
            // is not counted.
            usedWidth = Math.max(usedWidth, x);
            x += horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        // y already holds every earlier row plus its gap, so adding the last row's height and the
        // padding gives the full height.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as in onMeasure, but using the width actually assigned rather than
            // the measure spec.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
