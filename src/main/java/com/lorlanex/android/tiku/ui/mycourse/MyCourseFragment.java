/*
 * Shows two course lists in a tab layout backed by a view pager, with tab titles taken from a
 * fixed array by page index.
 */
package com.lorlanex.android.tiku.ui.mycourse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.databinding.FrgMyCourseBinding;
import com.lorlanex.android.tiku.frg.MyOnlineCourseFragment;
import com.lorlanex.android.tiku.frg.MyRecordCourseFragment;

/** My courses: recorded courses and live classes as two tabs. */
public class MyCourseFragment extends AppBaseFragment {

    /**
     * Index-aligned with the pages array, so reordering one requires reordering the other.
     */
    private static final String[] TITLES = {"录播课", "直播课"};

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrgMyCourseBinding binding = FrgMyCourseBinding.inflate(inflater, container, false);
        // FragmentPagerAdapter calls getItem only for pages not already in the child fragment
        // manager, so after a recreate the restored fragments are shown instead of these new ones.
        final Fragment[] pages = {MyRecordCourseFragment.newInstance(), MyOnlineCourseFragment.newInstance()};
        binding.pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Runs after setAdapter so the tab layout builds one tab per page title.
        binding.tabLayout.setupWithViewPager(binding.pager);
        return binding.getRoot();
    }
}
