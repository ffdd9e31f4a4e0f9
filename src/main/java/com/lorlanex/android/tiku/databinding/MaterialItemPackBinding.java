/*
 * Binds the material_item_pack layout, a ConstraintLayout holding a category name, a cover image
 * and a title, to final fields. inflate creates the view tree and passes its root to bind. bind
 * finds category_name, cover and title in that order and throws a NullPointerException naming the
 * first one missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class MaterialItemPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView title;

  private MaterialItemPackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView categoryName, @NonNull ImageView cover, @NonNull TextView title) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialItemPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialItemPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the root take layout parameters from parent without being added. The
    // addView below attaches it only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.material_item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemPackBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "categoryName";
      TextView categoryName = rootView.findViewById(R.id.category_name);
      if (categoryName == null) {
        break missingView;
      }

      missingId = "cover";
      ImageView cover = rootView.findViewById(R.id.cover);
      if (cover == null) {
        break missingView;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingView;
      }

      // The root must be a ConstraintLayout for this cast to succeed; each child is known to be
      // non-null here.
      return new MaterialItemPackBinding((ConstraintLayout) rootView, categoryName, cover, title);
    }
    // If cover is absent, missingId still holds "cover" when control lands here, since title was
    // never tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
