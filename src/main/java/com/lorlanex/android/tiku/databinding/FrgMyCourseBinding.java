/*
 * Binds the frg_my_course layout, whose LinearLayout root holds a HackyViewPager and a TabLayout,
 * to typed fields. inflate inflates the layout and hands the root to bind, which finds both views
 * or throws a NullPointerException naming the first one missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.HackyViewPager;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

public final class FrgMyCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HackyViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  private FrgMyCourseBinding(@NonNull LinearLayout rootView, @NonNull HackyViewPager pager,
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
  public static FrgMyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgMyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view stays the layout root, which bind casts to
    // LinearLayout. Attaching happens by hand only when attachToParent is true, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.frg_my_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgMyCourseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.pager;
      missingId = "pager";
      HackyViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // pager is looked up before tabLayout, so a layout missing both reports pager. A root that
      // is not a LinearLayout fails this cast with ClassCastException.
      return new FrgMyCourseBinding((LinearLayout) rootView, pager, tabLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
