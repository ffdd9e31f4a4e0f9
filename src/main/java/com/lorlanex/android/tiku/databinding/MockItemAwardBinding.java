/*
 * Wraps the mock_item_award layout, whose root must be a ConstraintLayout, and exposes the root
 * and the awardContent text view. inflate builds the view tree and passes it to bind. bind checks
 * that three text views exist by ID (awardContent, sectionTitle and title) and only then builds
 * the binding. It keeps only the root and awardContent as fields.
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

public final class MockItemAwardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awardContent;

  private MockItemAwardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView awardContent,
      @NonNull TextView sectionTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.awardContent = awardContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters; attaching happens separately
    // below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.mock_item_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemAwardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.award_content;
      missingId = "awardContent";
      TextView awardContent = rootView.findViewById(id);
      if (awardContent == null) {
        break missingId;
      }

      id = R.id.section_title;
      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      missingId = "title";
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException, not with the missing-view error.
      return new MockItemAwardBinding((ConstraintLayout) rootView, awardContent, sectionTitle,
          title);
    }
    // missingId still holds the name set just before the failed lookup. For example, a tree with
    // award_content but no section_title gives "Missing required view with ID: sectionTitle", and
    // title is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
