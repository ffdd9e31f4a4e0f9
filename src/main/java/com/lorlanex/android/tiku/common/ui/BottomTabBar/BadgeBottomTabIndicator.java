/*
 * Builds a row of badge-capable radio tabs from a ViewPager's adapter, one per page, each with the
 * page title, an optional top icon and an id from the adapter-supplied id array. The ids are kept
 * in mTabViewIds so that getTabView can later find a tab by its index.
 */
package com.lorlanex.android.tiku.common.ui.BottomTabBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.customradio.RadioBadgeView;

/**
 * <p> 类的描述：下标管理器(有红点的) </p>
 */
public class BadgeBottomTabIndicator extends BottomTabIndicator {
    public BadgeBottomTabIndicator(Context context) {
        this(context, null);
    }

    public BadgeBottomTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Finds the tab through the id stored at that index, so the index must be within mTabViewIds.
     * The cast relies on the view being the RadioBadgeView inflated in setupChildView.
     */
    public RadioBadgeView getTabView(int index) {
        return (RadioBadgeView) findViewById(mTabViewIds[index]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void setupChildView() {
        ViewPager viewPager = this.mViewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Clearing first makes each call rebuild the row from scratch instead of adding to
            // earlier tabs. When there is no pager or adapter, nothing changes.
            removeAllViews();
            PagerAdapter adapter = this.mViewPager.getAdapter();
            int mTabCount = adapter.getCount();
            // An adapter with no pages fails at once rather than leaving an empty tab row.
            if (mTabCount < 1) {
                throw new RuntimeException("The adapter's count must be > 0");
            } else {
                final int[] tabViewIds = getTabViewId(adapter);
                if (tabViewIds == null || tabViewIds.length < 1) {
                    throw new RuntimeException("The adapter's must be implement getTabViewIds method!");
                } else {
                    this.mTabViewIds = tabViewIds;

                    // The id array needs at least one entry per page. For example, 4 pages with 3
                    // ids throws ArrayIndexOutOfBoundsException on the fourth tab.
                    for (int i = 0; i < mTabCount; ++i) {
                        RadioBadgeView _RadioButton = (RadioBadgeView) LayoutInflater.from(this.getContext()).inflate(R.layout.tab_indicator_badge, null);
                        int tabIconId = this.getPageIcon(adapter, i);
                        // A zero or negative icon id leaves the tab text-only.
                        if (tabIconId > 0) {
                            _RadioButton.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(getContext(), tabIconId), null, null);
                        }
                        _RadioButton.setText(adapter.getPageTitle(i));
                        _RadioButton.setId(tabViewIds[i]);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Weight 1 gives every tab an
                        // equal share of the group's spare space.
                        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(-1, -2, 1.0f);
                        addView(_RadioButton, lp);
                    }

                }
            }
        }
    }
}
