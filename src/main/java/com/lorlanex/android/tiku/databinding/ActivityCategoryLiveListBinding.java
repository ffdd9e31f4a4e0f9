/*
 * Binds the category live-list screen, whose root must be a ConstraintLayout with a FrameLayout
 * container and a title bar somewhere beneath it. bind checks for both children in that order and
 * throws, naming the first one absent. The holder has no public view fields, so callers reach the
 * layout only through getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityCategoryLiveListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Called only after bind has confirmed both children exist. Only the root reference is stored,
   * so getRoot is the sole accessor.
   */
  private ActivityCategoryLiveListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryLiveListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryLiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_category_live_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryLiveListBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.container;
      // The container must be a FrameLayout or a subclass. A view of another type under this id
      // throws ClassCastException rather than the missing-view error.
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        missingId = "container";
        break missingId;
      }

      id = com.fenqile.fql_pay.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }

      return new ActivityCategoryLiveListBinding((ConstraintLayout) rootView, container, titleBar);
    }
    // Reached only through a break, so a returned binding never passes this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
