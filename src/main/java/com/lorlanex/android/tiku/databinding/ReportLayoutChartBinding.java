/*
 * Wraps a LinearLayout root holding a ViewPager and the project's TabLayout widget, and exposes
 * both. There is no inflate: bind takes an existing view, looks up the pager first and then the
 * tab layout, and fails on the first absent one.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;

public final class ReportLayoutChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private ReportLayoutChartBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportLayoutChartBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.pager;
      missingId = "pager";
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Unlike the ConstraintLayout-rooted bindings here, this one requires the root to be a
      // LinearLayout, or the cast throws.
      return new ReportLayoutChartBinding((LinearLayout) rootView, pager, tabLayout);
    }
    // For example, a root lacking both pager and tab_layout reports only "pager", since pager is
    // searched first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
