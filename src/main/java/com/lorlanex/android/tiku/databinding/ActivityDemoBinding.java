/*
 * Binds the demo screen layout and exposes its address text field and its open-browse button.
 * inflate builds the tree from R.layout.activity_demo, and bind resolves both views in order. It
 * fails fast, naming the first view absent, and otherwise returns a holder whose fields stay
 * fixed.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final Button btnOpenBrowse;

  private ActivityDemoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText address,
      @NonNull Button btnOpenBrowse) {
    this.rootView = rootView;
    this.address = address;
    this.btnOpenBrowse = btnOpenBrowse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent is given and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.address;
      // address must be an EditText in the layout. A plain TextView under this id would fail the
      // cast with ClassCastException.
      EditText address = (EditText) rootView.findViewById(id);
      if (address == null) {
        missingId = "address";
        break missingId;
      }

      id = R.id.btn_open_browse;
      // Checked only after address succeeds. When both are absent, the error names address.
      Button btnOpenBrowse = (Button) rootView.findViewById(id);
      if (btnOpenBrowse == null) {
        missingId = "btnOpenBrowse";
        break missingId;
      }

      // Both lookups succeeded, and the cast fixes ConstraintLayout as the layout's required root
      // type.
      return new ActivityDemoBinding((ConstraintLayout) rootView, address, btnOpenBrowse);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
