/*
 * Binds the material-group screen. Its tree must contain an AppBarLayout, an ImageView, a
 * LinearLayout, a CoordinatorLayout, a RecyclerView and a TitleBar under set ids. Callers get the
 * list and the title bar as fields, and the other four views are checked for presence only.
 * inflate builds the tree from R.layout.activity_material_group, and bind verifies all six
 * children in a fixed order before building the holder.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMaterialGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named recyclerView here, but found under the layout id recycleView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes all six found views, and keeps only the list and the title bar beside the root.
   */
  private ActivityMaterialGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView header, @NonNull LinearLayout headerLayout,
      @NonNull CoordinatorLayout mainContent, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_material_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialGroupBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // The lookup order sets which absence is reported. appbar is checked first, so a layout
      // missing both appbar and header reports appbar.
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        missingId = "appbar";
        break missingId;
      }

      id = R.id.header;
      ImageView header = (ImageView) rootView.findViewById(id);
      if (header == null) {
        missingId = "header";
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = (LinearLayout) rootView.findViewById(id);
      if (headerLayout == null) {
        missingId = "headerLayout";
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView.findViewById(id);
      if (mainContent == null) {
        missingId = "mainContent";
        break missingId;
      }

      // The field name and the layout id differ. The error text uses the id spelling, so a missing
      // list reports "Missing required view with ID: recycleView".
      id = R.id.recycleView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        missingId = "recycleView";
        break missingId;
      }

      // title_bar is read from another library's R class, so the layout must use that id for its
      // TitleBar.
      id = com.fenqile.fql_pay.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityMaterialGroupBinding((ConstraintLayout) rootView, appbar, header,
          headerLayout, mainContent, recyclerView, titleBar);
    }
    // Only a break reaches here, and missingId always holds the name set just before that break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
