/*
 * Builds the activity_mock_exam_rank_detail screen's view tree and verifies it. bind finds ten
 * views by ID, covering the app bar, top image, header, loading status view, main content, pager,
 * an inner root, tabs, the title bar and its layout, then wraps the root ConstraintLayout. Only
 * the app bar, pager, tab layout, title bar and title bar layout are kept as fields. That lets
 * callers pair the tabs with the pager and reach the title area without searching the tree again.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.android.tiku.chengrengaokao.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;

public final class ActivityMockExamRankDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  /**
   * The constructor receives every looked-up view in bind's lookup order. It stores only five of
   * them besides the root.
   */
  private ActivityMockExamRankDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView bgTop, @NonNull ConstraintLayout header,
      @NonNull LoadingDataStatusView loadingStatusView, @NonNull CoordinatorLayout mainContent,
      @NonNull ViewPager pager, @NonNull ConstraintLayout rootView2, @NonNull TabLayout tabLayout,
      @NonNull TitleBar titleBar, @NonNull ConstraintLayout titleBarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMockExamRankDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMockExamRankDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. This method attaches the view itself only
    // when attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_mock_exam_rank_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMockExamRankDetailBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "appbar";
      AppBarLayout appBar = rootView.findViewById(R.id.appbar);
      if (appBar == null) {
        break missingView;
      }

      missingId = "bgTop";
      ImageView bgTop = rootView.findViewById(R.id.bg_top);
      if (bgTop == null) {
        break missingView;
      }

      missingId = "header";
      ConstraintLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingView;
      }

      missingId = "loadingStatusView";
      // This ID is camel-case, loadingStatusView, while its neighbours use snake_case, such as
      // bg_top and main_content. Renaming it in the layout means changing the lookup here.
      LoadingDataStatusView loadingStatusView = rootView.findViewById(R.id.loadingStatusView);
      if (loadingStatusView == null) {
        break missingView;
      }

      missingId = "mainContent";
      CoordinatorLayout mainContent = rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingView;
      }

      missingId = "pager";
      ViewPager pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        break missingView;
      }

      missingId = "rootView";
      // This is a separate descendant with the ID root_view, not the outer rootView passed in.
      // Both are handed to the constructor.
      ConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingView;
      }

      missingId = "tabLayout";
      TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);
      if (tabLayout == null) {
        break missingView;
      }

      missingId = "titleBar";
      // The title bar is looked up with an ID from another package's R class. A layout that
      // declares its own title_bar ID in the app's R will not match.
      TitleBar titleBar = rootView.findViewById(com.fenqile.fql_pay.R.id.title_bar);
      if (titleBar == null) {
        break missingView;
      }

      missingId = "titleBarLayout";
      ConstraintLayout titleBarLayout = rootView.findViewById(R.id.title_bar_layout);
      if (titleBarLayout == null) {
        break missingView;
      }

      // The cast requires the layout's outermost element to be a ConstraintLayout. Otherwise
      // ClassCastException is thrown even though all ten lookups succeeded.
      return new ActivityMockExamRankDetailBinding((ConstraintLayout) rootView, appBar, bgTop,
          header, loadingStatusView, mainContent, pager, rootView2, tabLayout, titleBar,
          titleBarLayout);
    }
    // This is reached only by a break, so missingId names the first absent view in lookup order.
    // For example, if bg_top and pager are both missing, the message ends in bgTop.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
