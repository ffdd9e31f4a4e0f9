/*
 * Builds the fragment_home_v1 view tree and verifies it. bind looks up ten views by ID in order
 * and, when all are present, wraps the root ConstraintLayout. Seven of them are exposed as fields
 * for the fragment: the app bar, background image, list, header block, inner content root, refresh
 * layout and the two title texts. The fragment fills those fields and can reach the whole tree
 * through getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentHomeV1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView homeTabBgImage;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ConstraintLayout rlytHomeHeader;

  /**
   * This holds the descendant with the ID root_view, not the outer layout root. That outer root is
   * the separate private rootView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout contentRootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView homeTitleRight;

  /**
   * The header and main content are checked in bind and passed here, but neither is stored.
   */
  private FragmentHomeV1Binding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout header, @NonNull ImageView homeTabBgImage,
      @NonNull CoordinatorLayout mainContent, @NonNull RecyclerView recycleView,
      @NonNull ConstraintLayout rlytHomeHeader, @NonNull ConstraintLayout contentRootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvHomeTitle,
      @NonNull TextView homeTitleRight) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.homeTabBgImage = homeTabBgImage;
    this.recycleView = recycleView;
    this.rlytHomeHeader = rlytHomeHeader;
    this.contentRootView = contentRootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvHomeTitle = tvHomeTitle;
    this.homeTitleRight = homeTitleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists here, so callers always choose the parent and the
   * attach flag. inflate(inflater, null, false) gives a detached view.
   */
  @NonNull
  public static FragmentHomeV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV1Binding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "appbar";
      AppBarLayout appBar = rootView.findViewById(R.id.appbar);
      if (appBar == null) {
        break missingView;
      }

      missingId = "header";
      // Here the header is looked up as a LinearLayout. If the layout declares it as another type,
      // the assignment throws ClassCastException instead of reporting the view as missing.
      LinearLayout header = rootView.findViewById(R.id.header);
      if (header == null) {
        break missingView;
      }

      missingId = "homeTabBgImage";
      ImageView homeTabBgImage = rootView.findViewById(R.id.home_tab_bg_image);
      if (homeTabBgImage == null) {
        break missingView;
      }

      missingId = "mainContent";
      CoordinatorLayout mainContent = rootView.findViewById(R.id.main_content);
      if (mainContent == null) {
        break missingView;
      }

      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingView;
      }

      missingId = "rlytHomeHeader";
      ConstraintLayout rlytHomeHeader = rootView.findViewById(R.id.rlyt_home_header);
      if (rlytHomeHeader == null) {
        break missingView;
      }

      missingId = "rootView";
      ConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingView;
      }

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingView;
      }

      missingId = "tvHomeTitle";
      TextView tvHomeTitle = rootView.findViewById(R.id.tv_home_title);
      if (tvHomeTitle == null) {
        break missingView;
      }

      missingId = "tvHomeTitleRight";
      // A failure reports tvHomeTitleRight, while the field is named homeTitleRight and the ID is
      // tv_home_title_right.
      TextView homeTitleRight = rootView.findViewById(R.id.tv_home_title_right);
      if (homeTitleRight == null) {
        break missingView;
      }

      // The outer root must be a ConstraintLayout for this cast. Otherwise ClassCastException is
      // thrown after all ten lookups succeed.
      return new FragmentHomeV1Binding((ConstraintLayout) rootView, appBar, header, homeTabBgImage,
          mainContent, recycleView, rlytHomeHeader, rootView2, swipeRefreshLayout, tvHomeTitle,
          homeTitleRight);
    }
    // This is reached only by a break. For example, if rlyt_home_header is absent while everything
    // before it exists, the message ends in rlytHomeHeader, and the later views are never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
