/*
 * Builds the activity_mock_exam screen's view tree and verifies it. bind looks up thirteen views
 * by ID in a fixed order, and only when every one is found does it wrap the root ConstraintLayout.
 * Nine of those views stay reachable as public fields: the app bar, the count and date texts, the
 * empty-state scroll view, the title text, the list, the refresh layout, the title bar and its
 * frame. inflate always routes through bind, so a layout lacking any of these IDs fails when the
 * binding is created rather than later, when a field is first used.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMockExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView applyCount;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final NestedScrollView mockEmpty;

  @NonNull
  public final TextView mockTitle;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout titleBarLayout;

  /**
   * rootView is the outer view passed to bind. rootView2 is a descendant with the ID root_view, so
   * the two parameters are distinct objects unless the outer root itself carries that ID.
   */
  private ActivityMockExamBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView applyCount, @NonNull TextView dateTime, @NonNull ConstraintLayout header,
      @NonNull CoordinatorLayout mainContent, @NonNull NestedScrollView mockEmpty,
      @NonNull TextView mockShare, @NonNull TextView mockTitle, @NonNull RecyclerView recycleView,
      @NonNull ConstraintLayout rootView2, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TitleBar titleBar, @NonNull FrameLayout titleBarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.applyCount = applyCount;
    this.dateTime = dateTime;
    this.mockEmpty = mockEmpty;
    this.mockTitle = mockTitle;
    this.recycleView = recycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMockExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMockExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Adding to it is a separate step, so a
    // caller that passes true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_mock_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMockExamBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      // The reported name is appbar in lower case, unlike the field appBar. Search failure
      // messages for that spelling.
      missingId = "appbar";
      AppBarLayout appBar = rootView.findViewById(R.id.appbar);
      if (appBar == null) {
        break missingView;
      }

      missingId = "applyCount";
      TextView applyCount = rootView.findViewById(R.id.apply_count);
      if (applyCount == null) {
        break missingView;
      }

      missingId = "dateTime";
      TextView dateTime = rootView.findViewById(R.id.date_time);
      if (dateTime == null) {
        break missingView;
      }

      missingId = "header";
      ConstraintLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingView;
      }

      missingId = "mainContent";
      CoordinatorLayout mainContent = rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingView;
      }

      missingId = "mockEmpty";
      NestedScrollView mockEmpty = rootView.findViewById(R.id.mock_empty);
      if (mockEmpty == null) {
        break missingView;
      }

      missingId = "mockShare";
      TextView mockShare = rootView.findViewById(R.id.mock_share);
      if (mockShare == null) {
        break missingView;
      }

      missingId = "mockTitle";
      TextView mockTitle = rootView.findViewById(R.id.mock_title);
      if (mockTitle == null) {
        break missingView;
      }

      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingView;
      }

      missingId = "rootView";
      // findViewById also tests the view it is called on. If the outer root carried the ID
      // root_view, this lookup would return the root itself.
      ConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingView;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingView;
      }

      missingId = "titleBar";
      // The title bar's ID comes from another package's R class, not from the app's own R. The
      // layout's title bar must use that ID.
      TitleBar titleBar = rootView.findViewById(com.fenqile.fql_pay.R.id.title_bar);
      if (titleBar == null) {
        break missingView;
      }

      missingId = "titleBarLayout";
      FrameLayout titleBarLayout = rootView.findViewById(R.id.title_bar_layout);
      if (titleBarLayout == null) {
        break missingView;
      }

      // The root must be a ConstraintLayout for this cast to succeed. By this point every one of
      // the thirteen lookups has returned non-null.
      return new ActivityMockExamBinding((ConstraintLayout) rootView, appBar, applyCount, dateTime,
          header, mainContent, mockEmpty, mockShare, mockTitle, recycleView, rootView2,
          swipeRefreshLayout, titleBar, titleBarLayout);
    }
    // This line is reached only through a break. For example, if mock_share is absent but every
    // earlier view is found, the message ends in mockShare, and later views such as mockTitle are
    // never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
