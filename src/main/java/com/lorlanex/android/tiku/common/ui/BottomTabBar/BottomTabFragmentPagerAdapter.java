package com.lorlanex.android.tiku.common.ui.BottomTabBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pages of a bottom tab bar: besides the fragments, the id and the icon of each page's tab. */
public abstract class BottomTabFragmentPagerAdapter extends FragmentPagerAdapter {

    public BottomTabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** View ids for the tabs, one per page. */
    public abstract int[] getTabViewIds();

    /** Drawable (selector) shown above the title of the tab of page position. */
    public abstract int getPageIcon(int position);
}
