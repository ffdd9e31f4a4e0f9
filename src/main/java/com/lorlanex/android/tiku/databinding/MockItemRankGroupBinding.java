/*
 * Wraps mock_item_rank_group, a ConstraintLayout root holding a "more" text view, a section title,
 * the project's own TabLayout widget and an androidx ViewPager. The binding exposes the more text,
 * the tab layout and the pager as fields next to the root. inflate builds the tree and calls bind.
 * bind requires all four children in the order more, sectionTitle, tabLayout, viewPager.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;

public final class MockItemRankGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView more;

  /**
   * This is com.lorlanex.android.platform.widgets.tabLayout.TabLayout, not a library tab widget.
   * The view with the tab_layout ID must be that class or a subclass of it.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private MockItemRankGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView more, @NonNull TextView sectionTitle, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.more = more;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemRankGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout
    // parameters. The explicit addView then adds it once when requested.
    View root = inflater.inflate(R.layout.mock_item_rank_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemRankGroupBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.more;
      missingId = "more";
      TextView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.section_title;
      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      missingId = "tabLayout";
      // A tab_layout view of a different TabLayout class fails the assignment cast with
      // ClassCastException, not the missing-view error.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // This ID is written in camelCase, unlike the snake_case IDs around it, so resource renames
      // must keep R.id.viewPager.
      id = R.id.viewPager;
      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. sectionTitle is passed to satisfy the
      // constructor, but no field holds it.
      return new MockItemRankGroupBinding((ConstraintLayout) rootView, more, sectionTitle,
          tabLayout, viewPager);
    }
    // For example, a tree with more and section_title but no tab_layout reports "tabLayout", and
    // viewPager is not searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
