/*
 * Binds the home_item_recommend_activity layout, a ConstraintLayout holding an image view and a
 * text view, to final fields. inflate builds the view tree and passes its root to bind. bind finds
 * image, then text, by id and throws a NullPointerException naming the first one that is absent.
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

public final class HomeItemRecommendActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private HomeItemRecommendActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemRecommendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemRecommendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false here keeps parent only as the source of layout parameters. The explicit addView
    // follows when attachToParent is set, and then parent must be non-null.
    View root = inflater.inflate(R.layout.home_item_recommend_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemRecommendActivityBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "image";
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingView;
      }

      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingView;
      }

      // Casting assumes a ConstraintLayout root; at this point both children are known to be
      // non-null.
      return new HomeItemRecommendActivityBinding((ConstraintLayout) rootView, image, text);
    }
    // With image found and text missing, missingId is "text" when the break lands here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
