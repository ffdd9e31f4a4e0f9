/*
 * Binds the home_item_course layout, a ConstraintLayout root, and exposes its sectionTitle text
 * view. bind also requires views with ids course and more to be present, and throws a
 * NullPointerException naming the first of the three it cannot find.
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

import com.android.tiku.chengrengaokao.R;

public final class HomeItemCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sectionTitle;

  /**
   * Private, so it is called only from bind, with views already checked to be non-null.
   */
  private HomeItemCourseBinding(@NonNull ConstraintLayout rootView, @NonNull View course,
      @NonNull TextView more, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout root. attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.home_item_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemCourseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.course;
      missingId = "course";
      // course is looked up as plain View, so a view of any class carrying that id passes.
      View course = rootView.findViewById(id);
      if (course == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new HomeItemCourseBinding((ConstraintLayout) rootView, course, more, sectionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
