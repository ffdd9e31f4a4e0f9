/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a row of tabs with a selection line, optionally following a ViewPager. */
package com.lorlanex.android.platform.widgets.tabLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        final FrameLayout view;
        final TextView textView;
        private View customView;
        private Object tag;

        Tab() {
            view = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            return this;
        }

        public Tab setCustomView(View custom) {
            if (customView != null) {
                view.removeView(customView);
            }
            customView = custom;
            textView.setVisibility(custom == null ? VISIBLE : GONE);
            if (custom != null) {
                view.addView(custom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            selectTab(this);
        }
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private Tab selected;
    private int tabMode = MODE_FIXED;
    private int normalTextColor = 0xFF666666;
    private int selectedTextColor = 0xFF222222;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(selectedTextColor);
    }

    public Tab newTab() {
        return new Tab();
    }

    /** Adds the tab; the first tab added is selected. */
    public void addTab(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        refreshColors();
        if (selected == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public int getTabMode() {
        return tabMode;
    }

    /** MODE_FIXED: the tabs share the width; MODE_SCROLLABLE: each tab as wide as its content. */
    public void setTabMode(int mode) {
        tabMode = mode;
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    private LinearLayout.LayoutParams tabParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, tabMode == MODE_FIXED ? 1f : 0f);
    }

    /** Sets the text colours of the unselected and the selected tab. */
    public void a(int normalColor, int selectedColor) {
        normalTextColor = normalColor;
        selectedTextColor = selectedColor;
        refreshColors();
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void refreshColors() {
        for (Tab tab : tabs) {
            boolean on = tab == selected;
            tab.view.setSelected(on);
            tab.textView.setTextColor(on ? selectedTextColor : normalTextColor);
        }
        invalidate();
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        refreshColors();
        if (tab != null) {
            final View v = tab.view;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
                }
            });
        }
        if (viewPager != null && tab != null && viewPager.getCurrentItem() != tab.getPosition()) {
            viewPager.setCurrentItem(tab.getPosition());
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (old != null) {
                listeners.get(i).onTabUnselected(old);
            }
            if (tab != null) {
                listeners.get(i).onTabSelected(tab);
            }
        }
    }

    /** Makes one tab per page (titled by the adapter's page titles) and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager pager) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
            pagerAdapter = null;
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager != null && getTabAt(position) != null && getTabAt(position) != selected) {
                    selectTab(getTabAt(position));
                }
            }
        });
        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager vp, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (viewPager == vp) {
                    watch(newAdapter);
                }
            }
        });
        watch(pager.getAdapter());
    }

    private void watch(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagerObserver);
        }
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Tab tab = newTab().setText(pagerAdapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, tabParams());
        }
        Tab tab = getTabAt(current);
        if (tab != null) {
            selectTab(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            View v = selected.view;
            canvas.drawRect(v.getLeft() + v.getPaddingLeft(), getHeight() - indicatorHeight,
                    v.getRight() - v.getPaddingRight(), getHeight(), indicatorPaint);
        }
    }
}
