/*
 * Builds the activity_my_course screen's view tree, a LinearLayout root that must hold a container
 * frame and a title bar. inflate passes the new tree to bind, which checks that both views exist.
 * The binding then exposes only the root, through getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMyCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container and title bar act only as presence checks in bind. A caller needing either one
   * looks it up again from getRoot().
   */
  private ActivityMyCourseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, or with the one-argument form, the root is returned detached. The
    // caller then adds it to a window or parent itself.
    View root = inflater.inflate(R.layout.activity_my_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCourseBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "container";
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingView;
      }

      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(com.fenqile.fql_pay.R.id.title_bar);
      if (titleBar == null) {
        break missingView;
      }

      // The cast requires the layout root to be a LinearLayout. A different root type throws
      // ClassCastException after both lookups pass.
      return new ActivityMyCourseBinding((LinearLayout) rootView, container, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
