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

public final class MockItemAreaTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private MockItemAreaTextBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemAreaTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MockItemAreaTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mock_item_area_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemAreaTextBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingView;
      }

      return new MockItemAreaTextBinding((FrameLayout) rootView, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
