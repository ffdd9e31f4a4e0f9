/*
 * Binds the material-package detail screen. It exposes a download label, a select-all label, a
 * Group, a list and a title bar. An option divider must exist for binding but is not kept. inflate
 * builds the tree from R.layout.activity_material_package_detail, and bind checks the six children
 * in a fixed order, throwing with the name of the first one missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMaterialPackageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView download;

  /**
   * This is a ConstraintLayout Group, so changing its visibility shows or hides every view it
   * references at once.
   */
  @NonNull
  public final Group gOption;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView selectAll;

  /**
   * The title bar is kept here as a field, unlike on the group detail screen.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * Receives all six found views, and keeps every one except optionDivider beside the root.
   */
  private ActivityMaterialPackageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView download, @NonNull Group gOption, @NonNull View optionDivider,
      @NonNull RecyclerView recycleView, @NonNull TextView selectAll,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.download = download;
    this.gOption = gOption;
    this.recycleView = recycleView;
    this.selectAll = selectAll;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialPackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialPackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_material_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialPackageDetailBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // download is checked first. A layout missing download and select_all reports download.
      id = R.id.download;
      TextView download = (TextView) rootView.findViewById(id);
      if (download == null) {
        missingId = "download";
        break missingId;
      }

      id = R.id.g_option;
      Group gOption = (Group) rootView.findViewById(id);
      if (gOption == null) {
        missingId = "gOption";
        break missingId;
      }

      // optionDivider is a plain View, so any view class under option_divider passes.
      id = R.id.option_divider;
      View optionDivider = rootView.findViewById(id);
      if (optionDivider == null) {
        missingId = "optionDivider";
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        missingId = "recycleView";
        break missingId;
      }

      id = R.id.select_all;
      TextView selectAll = (TextView) rootView.findViewById(id);
      if (selectAll == null) {
        missingId = "selectAll";
        break missingId;
      }

      // title_bar is read from another library's R class, and the found view must be a TitleBar or
      // a subclass.
      id = com.fenqile.fql_pay.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // six lookups passed.
      return new ActivityMaterialPackageDetailBinding((ConstraintLayout) rootView, download,
          gOption, optionDivider, recycleView, selectAll, titleBar);
    }
    // For example, a layout without select_all fails with "Missing required view with ID:
    // selectAll" and never checks title_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
