/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a pager adapter over a list wrapped for looping (last item first, first item last). */
package com.lorlanex.android.platform.widgets.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * With more than one item the list holds the real items between a copy of the last (in front) and a copy of the
 * first (at the end), so that {@link LoopViewPager} can jump from either copy to the real page.
 */
public abstract class LoopPagerAdapter<T> extends PagerAdapter {
    protected final Context context;
    protected final List<T> items;
    private final View.OnClickListener itemClickListener;

    /** itemClickListener: set on every page view, or null. */
    public LoopPagerAdapter(Context context, List<T> items, View.OnClickListener itemClickListener) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<T>();
        this.itemClickListener = itemClickListener;
    }

    protected abstract Object onInstantiateItem(ViewGroup container, int position, T item);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = onInstantiateItem(container, position, items.get(position));
        if (itemClickListener != null && page instanceof View) {
            ((View) page).setOnClickListener(itemClickListener);
        }
        return page;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The number of real items. */
    public int getRealCount() {
        return items.size() > 1 ? items.size() - 2 : items.size();
    }

    /** The real item's index (0-based) of a pager position. */
    public int toRealPosition(int position) {
        int n = getRealCount();
        if (items.size() <= 1 || n <= 0) {
            return 0;
        }
        return ((position - 1) % n + n) % n;
    }
}
