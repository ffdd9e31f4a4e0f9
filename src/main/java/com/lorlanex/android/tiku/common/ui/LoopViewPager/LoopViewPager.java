package com.lorlanex.android.tiku.common.ui.LoopViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that loops: its adapter holds the real pages with a copy of the last page in front and a copy of the
 * first page at the end; landing on a copy jumps, without animation, to the page it copies.
 */
public class LoopViewPager extends ViewPager {

    private boolean scrollable = true;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumps only once the scroll has settled, so the swipe onto a copy finishes its
                // animation first.
                if (state == SCROLL_STATE_IDLE) {
                    jumpFromCopy();
                }
            }
        });
    }

    private void jumpFromCopy() {
        PagerAdapter adapter = getAdapter();
        // Needs at least three pages (one real page plus two copies); with fewer there is no copy
        // to leave.
        if (adapter == null || adapter.getCount() < 3) {
            return;
        }
        int count = adapter.getCount();
        int current = getCurrentItem();
        // Position 0 copies the last real page (count - 2), and count - 1 copies the first (1).
        if (current == 0) {
            setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            setCurrentItem(1, false);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() >= 3) {
            // Starts on the first real page, not on the copy in front of it.
            setCurrentItem(1, false);
        }
    }

    /** The index among the real pages of pager position position. */
    public int toRealPosition(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() < 3) {
            return position;
        }
        // Example: 5 pager positions hold 3 real pages, and positions 0..4 map to 2, 0, 1, 2, 0.
        // Adding real before the second % turns position 0's -1 into 2.
        int real = adapter.getCount() - 2;
        return ((position - 1) % real + real) % real;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
