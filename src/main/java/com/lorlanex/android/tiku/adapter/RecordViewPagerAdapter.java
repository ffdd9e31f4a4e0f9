/*
 * Serves a fixed list of fragments by position to a ViewPager and attaches itself to that pager in
 * its constructor.
 */
package com.lorlanex.android.tiku.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** Pages of fragments; the adapter puts itself on the given pager. */
public class RecordViewPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public RecordViewPagerAdapter(FragmentManager fm, ViewPager pager, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Runs last because the pager may ask for the count as soon as it gets the adapter, and
        // that needs fragments to be set.
        pager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
