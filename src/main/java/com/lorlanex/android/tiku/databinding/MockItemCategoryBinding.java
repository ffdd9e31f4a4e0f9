/*
 * Wraps mock_item_category, a ConstraintLayout root with three text views (action, categoryName,
 * dateTime) and a plain divider view, all kept as public final fields. inflate creates the tree
 * from the layout resource and hands it to bind. bind resolves the four children by ID in a fixed
 * order and stops at the first one that is absent. The binding holds nothing but these view
 * references.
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

public final class MockItemCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView dateTime;

  /**
   * Typed as a plain View, so only generic View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  private MockItemCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull TextView categoryName, @NonNull TextView dateTime, @NonNull View divider) {
    this.rootView = rootView;
    this.action = action;
    this.categoryName = categoryName;
    this.dateTime = dateTime;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching means the root gets the parent's layout
    // parameters and is added to it at most once, by the addView call below.
    View root = inflater.inflate(R.layout.mock_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemCategoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.action;
      missingId = "action";
      TextView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.category_name;
      missingId = "categoryName";
      TextView categoryName = rootView.findViewById(id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.date_time;
      missingId = "dateTime";
      TextView dateTime = rootView.findViewById(id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.divider;
      missingId = "divider";
      // This lookup accepts any View subclass, so only the view's presence is checked here, not
      // its type.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new MockItemCategoryBinding((ConstraintLayout) rootView, action, categoryName,
          dateTime, divider);
    }
    // With action and category_name present but date_time absent, the message names dateTime and
    // divider is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
