/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a row of short lines marking a ViewPager's pages, the current one highlighted. */
package com.lorlanex.android.platform.widgets.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter;

public class EffectLinePageIndicator extends View {
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;
    private ViewPager viewPager;

    public EffectLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gap = 4 * density;
        selectedPaint.setColor(0xFFFFFFFF);
        normalPaint.setColor(0x80FFFFFF);
        selectedPaint.setStrokeWidth(2 * density);
        normalPaint.setStrokeWidth(2 * density);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int current = viewPager.getCurrentItem();
        if (adapter instanceof LoopPagerAdapter) {
            LoopPagerAdapter<?> loop = (LoopPagerAdapter<?>) adapter;
            count = loop.getRealCount();
            current = loop.toRealPosition(current);
        }
        if (count <= 1) {
            return;
        }
        float total = count * lineWidth + (count - 1) * gap;
        float x = (getWidth() - total) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + lineWidth, y, i == current ? selectedPaint : normalPaint);
            x += lineWidth + gap;
        }
    }
}
