/*
 * Draws a bar one page-slot wide and moves it with the pager's scroll offset; a slot is the view's
 * inner width divided by the page count. The view registers itself as the pager's page-change
 * listener and passes every callback on to an optional second listener. With fades on, the bar is
 * fully opaque while the pager scrolls and transparent once the pager comes to rest.
 */
package com.lorlanex.android.tiku.common.ui.PagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;

/** A line under the tabs of a ViewPager that follows the page scroll; it may fade out while the pager rests. */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean fades = true;
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.primary_color));
    }

    public void setViewPager(ViewPager pager) {
        // Unhooks from the previous pager, so a replaced pager no longer moves this bar.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Always restores full opacity, so turning fading off never leaves the bar invisible.
        paint.setAlpha(255);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Example: a 300 px inner width with 3 pages gives 100 px slots. On page 1, scrolled 40%
        // toward page 2, the bar's left edge is at paddingLeft + 140.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        positionOffset = offset;
        if (fades) {
            paint.setAlpha(255);
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // At rest the position is read back from the pager and the offset is reset to 0, so
            // the bar snaps to a whole slot.
            currentPage = viewPager.getCurrentItem();
            positionOffset = 0;
            if (fades) {
                paint.setAlpha(0);
            }
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
