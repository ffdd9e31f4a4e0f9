/*
 * Binds the home_item_feature layout, a FrameLayout root with a newMark and a text TextView, to
 * typed fields. inflate inflates the layout and delegates to bind, which finds both views or
 * throws a NullPointerException naming the first one missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class HomeItemFeatureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView newMark;

  @NonNull
  public final TextView text;

  private HomeItemFeatureBinding(@NonNull FrameLayout rootView, @NonNull TextView newMark,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.newMark = newMark;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the layout's own view, which bind needs.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.home_item_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemFeatureBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.new_mark;
      missingId = "newMark";
      TextView newMark = rootView.findViewById(id);
      if (newMark == null) {
        break missingId;
      }

      id = R.id.text;
      missingId = "text";
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // newMark is checked before text, so a layout lacking both reports newMark. A root that is
      // not a FrameLayout fails this cast with ClassCastException.
      return new HomeItemFeatureBinding((FrameLayout) rootView, newMark, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
