/*
 * Draws a centred row of dots, one per page counted by realCount, and redraws whenever the pager
 * changes page; the filled dot is the one at toRealPosition of the current item.
 */
package com.lorlanex.android.tiku.common.ui.CircleIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.tiku.common.ui.LoopViewPager.LoopViewPager;

/** A row of dots for the real pages of a {@link LoopViewPager}; the dot of the shown page is filled. */
public class LooperCircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoopViewPager viewPager;
    private final float radius;
    private final float gap;

    public LooperCircleIndicator(Context context) {
        this(context, null);
    }

    public LooperCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(LoopViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    private int realCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        int count = viewPager.getAdapter().getCount();
        // Adapter counts of three or more lose two pages: 5 gives 3 dots, while 2 stays 2.
        return count >= 3 ? count - 2 : count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = realCount();
        // No dots are drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        int selected = viewPager.toRealPosition(viewPager.getCurrentItem());
        // With 3 dots at density 2 (radius 6, gap 16) the row is 3×12 + 2×16 = 68px; in a 200px
        // view the first centre is 66 + 6 = 72, then 100 and 128.
        float width = count * 2 * radius + (count - 1) * gap;
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // 0x80FFFFFF is white at half alpha for the other dots.
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
