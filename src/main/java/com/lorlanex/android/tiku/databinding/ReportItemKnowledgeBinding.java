/*
 * Wraps report_item_knowledge, a ConstraintLayout root holding a ProgressBar and two text views,
 * tvTitle and tvRightRate. All three are exposed as fields, so every view that bind checks is also
 * reachable from the binding. inflate builds the tree and calls bind, which stops at the first
 * absent child.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class ReportItemKnowledgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The android.widget ProgressBar from the layout. Its range and current value are set by whoever
   * holds the binding, not here.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvRightRate;

  @NonNull
  public final TextView tvTitle;

  private ReportItemKnowledgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvRightRate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvRightRate = tvRightRate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportItemKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. With false, the parent is used only for
    // layout parameters and may be null.
    View root = inflater.inflate(R.layout.report_item_knowledge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportItemKnowledgeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.progressBar;
      missingId = "progressBar";
      // The progressBar ID is in camelCase while the two text IDs use snake_case, so each lookup
      // must keep its own spelling.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_right_rate;
      missingId = "tvRightRate";
      TextView tvRightRate = rootView.findViewById(id);
      if (tvRightRate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast pins the layout's root to ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ReportItemKnowledgeBinding((ConstraintLayout) rootView, progressBar, tvRightRate,
          tvTitle);
    }
    // For example, a root with progressBar but no tv_right_rate reports "tvRightRate", and
    // tv_title is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
