/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a ViewPager that loops over a LoopPagerAdapter and turns pages by itself. */
package com.lorlanex.android.platform.widgets.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopViewPager extends ViewPager {
    private int changeDelay;
    private int scrollState = SCROLL_STATE_IDLE;
    /** From the copy of the last page (in front) or of the first (at the end) to the real page, unanimated. */
    private final Runnable leaveCopy = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() <= 1) {
                return;
            }
            int last = adapter.getCount() - 1;
            if (getCurrentItem() == 0) {
                setCurrentItem(last - 1, false);
            } else if (getCurrentItem() == last) {
                setCurrentItem(1, false);
            }
        }
    };

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                leaveCopy.run();
                setCurrentItem(getCurrentItem() + 1, true);
            }
            schedule();
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    post(leaveCopy);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    leaveCopy.run();
                }
            }
        });
    }

    /** Turns to the next page every delay ms (0: never). */
    public void setChangeDelay(int delay) {
        changeDelay = delay;
        schedule();
    }

    private void schedule() {
        removeCallbacks(turnPage);
        if (changeDelay > 0 && isAttachedToWindow()) {
            postDelayed(turnPage, changeDelay);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem(1, false);
        }
        schedule();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
