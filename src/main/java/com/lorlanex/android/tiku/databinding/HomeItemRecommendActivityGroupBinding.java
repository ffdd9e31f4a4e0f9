/*
 * Binds the home_item_recommend_activity_group layout, a ConstraintLayout holding one
 * RecyclerView, so callers reach the list through recycleView without their own lookup. inflate
 * creates the view tree and hands its root to bind. bind looks up recycle_view and throws a
 * NullPointerException naming recycleView if it is absent.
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

public final class HomeItemRecommendActivityGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  private HomeItemRecommendActivityGroupBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemRecommendActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemRecommendActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root layout parameters from that
    // parent. addView below attaches it only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.home_item_recommend_activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemRecommendActivityGroupBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycle_view);
      if (recycleView == null) {
        break missingView;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new HomeItemRecommendActivityGroupBinding((ConstraintLayout) rootView, recycleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
