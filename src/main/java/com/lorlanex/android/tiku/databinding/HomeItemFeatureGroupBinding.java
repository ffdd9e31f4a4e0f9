/*
 * Binds the home_item_feature_group layout, a ConstraintLayout root holding a RecyclerView and a
 * RecyclerViewHorizontalIndicator, to typed fields. inflate inflates the layout and passes its
 * root to bind. bind looks both views up and throws a NullPointerException naming the first one
 * absent.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.widgets.RecyclerViewHorizontalIndicator;

public final class HomeItemFeatureGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RecyclerViewHorizontalIndicator recyclerViewIndicator;

  private HomeItemFeatureGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycleView,
      @NonNull RecyclerViewHorizontalIndicator recyclerViewIndicator) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.recyclerViewIndicator = recyclerViewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemFeatureGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than the parent.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_item_feature_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemFeatureGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      // The id is R.id.recycleView and missingId uses the same spelling, so an error for this view
      // reads Missing required view with ID: recycleView.
      id = R.id.recycleView;
      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.recycler_view_indicator;
      missingId = "recyclerViewIndicator";
      RecyclerViewHorizontalIndicator recyclerViewIndicator = rootView.findViewById(id);
      if (recyclerViewIndicator == null) {
        break missingId;
      }

      // recycleView is checked before the indicator, so if both are absent the error names
      // recycleView. The cast requires a ConstraintLayout root; any other root class throws
      // ClassCastException.
      return new HomeItemFeatureGroupBinding((ConstraintLayout) rootView, recycleView,
          recyclerViewIndicator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
