/*
 * Keeps a RadioGroup of tabs and a ViewPager in step: setViewPager builds one tab per adapter
 * page, then adds a check listener that turns the pager and a page listener that checks the
 * matching tab. Each listener stops when the other side already matches, and syncing silences the
 * check listener during the first selection. mTabViewIds maps page index to tab id.
 */
package com.lorlanex.android.tiku.common.ui.BottomTabBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A bottom tab bar: one radio tab per page of a ViewPager; checking a tab shows its page and the reverse. */
public class BottomTabIndicator extends RadioGroup {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    protected ViewPager mViewPager;
    protected int[] mTabViewIds;
    private OnPageSelectedListener onPageSelectedListener;
    private boolean syncing;

    public BottomTabIndicator(Context context) {
        this(context, null);
    }

    public BottomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        onPageSelectedListener = listener;
    }

    /**
     * Needs a pager that already has its adapter; without one no tabs are built and the first
     * selection is skipped.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        mViewPager = viewPager;
        setupChildView();
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = indexOf(checkedId);
                // Unknown ids, such as -1 when the group is cleared, are ignored; during the first
                // selection the outside listener is not told.
                if (index < 0 || syncing) {
                    return;
                }
                mViewPager.setCurrentItem(index, false);
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(index);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mTabViewIds != null && position < mTabViewIds.length && mTabViewIds[position] != 0
                        && getCheckedRadioButtonId() != mTabViewIds[position]) {
                    // check() fires onCheckedChanged, which re-sets the page already shown and
                    // notifies onPageSelectedListener, so swipes reach that listener too.
                    check(mTabViewIds[position]);
                }
            }
        });
        // A position at or past the tab count skips this and leaves no tab checked.
        if (mTabViewIds != null && initialPosition < mTabViewIds.length) {
            syncing = true;
            check(mTabViewIds[initialPosition]);
            syncing = false;
            // The pager moves after the tab is checked, so its onPageSelected finds the tab
            // matching and checks nothing.
            viewPager.setCurrentItem(initialPosition, false);
        }
    }

    private int indexOf(int id) {
        if (mTabViewIds == null || id == 0) {
            return -1;
        }
        for (int i = 0; i < mTabViewIds.length; i++) {
            if (mTabViewIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Builds one tab per page of the pager's adapter. */
    protected void setupChildView() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int[] tabViewIds = getTabViewId(adapter);
        // More ids than pages is allowed, fewer is not: 4 pages with 3 ids throw.
        if (tabViewIds == null || tabViewIds.length < adapter.getCount()) {
            throw new RuntimeException("The adapter must give a tab view id for every page");
        }
        mTabViewIds = tabViewIds;
        for (int i = 0; i < adapter.getCount(); i++) {
            RadioButton button = new RadioButton(getContext());
            // A null button drawable hides the radio circle, leaving icon and title.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            int icon = getPageIcon(adapter, i);
            if (icon > 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(getContext(), icon), null, null);
            }
            button.setText(adapter.getPageTitle(i));
            button.setId(tabViewIds[i]);
            // Zero width and weight 1 give each tab an equal share, a quarter each for 4 tabs.
            addView(button, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    /**
     * Other adapter types give null, which makes setupChildView throw unless a subclass overrides
     * this.
     */
    protected int[] getTabViewId(PagerAdapter adapter) {
        return adapter instanceof BottomTabFragmentPagerAdapter
                ? ((BottomTabFragmentPagerAdapter) adapter).getTabViewIds() : null;
    }

    protected int getPageIcon(PagerAdapter adapter, int position) {
        return adapter instanceof BottomTabFragmentPagerAdapter
                ? ((BottomTabFragmentPagerAdapter) adapter).getPageIcon(position) : 0;
    }

    protected static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
