package com.lorlanex.android.tiku.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A pager page inside a scrollable header layout: tells the layout whether the page's list can still scroll and
 * takes over the rest of a fling.
 */
public abstract class ScrollLayoutViewPagerFragment extends ViewPagerBaseFragment {

    /** Whether the page's scrolling view can scroll further in {@code direction} (negative = up). */
    public boolean canScrollVertically(int direction) {
        // getView() is null before the view is made or after it is gone; the search then finds
        // nothing and this gives false.
        View scrollable = findScrollableView(getView());
        return scrollable != null && scrollable.canScrollVertically(direction);
    }

    /** Continues a fling of the outer layout by {@code y} pixels in the page's scrolling view. */
    public void onFlingOver(int y, long duration) {
        View scrollable = findScrollableView(getView());
        // Only the first scrolling view found takes the fling, and any other kind does nothing.
        // Only AbsListView uses the duration; the others take the distance alone.
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).smoothScrollBy(0, y);
        } else if (scrollable instanceof AbsListView) {
            ((AbsListView) scrollable).smoothScrollBy(y, (int) duration);
        } else if (scrollable instanceof ScrollView) {
            ((ScrollView) scrollable).smoothScrollBy(0, y);
        } else if (scrollable instanceof NestedScrollView) {
            ((NestedScrollView) scrollable).smoothScrollBy(0, y);
        }
    }

    /**
     * Depth-first search in child order. Returns the view itself when it scrolls, otherwise the
     * first scrolling descendant, and null when there is none or view is null.
     */
    private static View findScrollableView(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollableView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
