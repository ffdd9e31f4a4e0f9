/*
 * Wraps mock_item_explain, a ConstraintLayout root holding an explanation text and a section
 * title, and exposes the root and explainContent. inflate delegates to bind. bind requires both
 * children before it constructs the binding.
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

public final class MockItemExplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explainContent;

  private MockItemExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explainContent, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.explainContent = explainContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; with false, parent may be null.
    View root = inflater.inflate(R.layout.mock_item_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemExplainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.explain_content;
      missingId = "explainContent";
      // findViewById's generic result is cast on assignment, so a view with this ID that is not a
      // TextView throws ClassCastException rather than reaching the null check.
      TextView explainContent = rootView.findViewById(id);
      if (explainContent == null) {
        break missingId;
      }

      id = R.id.section_title;
      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The root cast fixes the layout's root type. Changing the root element in mock_item_explain
      // to another container breaks bind here.
      return new MockItemExplainBinding((ConstraintLayout) rootView, explainContent, sectionTitle);
    }
    // For example, a root missing explain_content reports "explainContent" without searching for
    // section_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
