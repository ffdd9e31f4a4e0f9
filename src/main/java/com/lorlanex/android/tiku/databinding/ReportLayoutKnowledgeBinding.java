/*
 * Wraps a knowledge-report section whose root must be a ConstraintLayout. The root holds two
 * constraint Groups (gEmpty and gKnowledge), a RecyclerView, and supporting headers, labels,
 * dividers, an empty-state image and a tip text. bind receives an existing tree, since no inflate
 * is offered, and requires eleven children in alphabetical order of field name. Only the two
 * Groups and the RecyclerView are kept as fields. A ConstraintLayout Group applies its visibility
 * to every view it references, so each group field sets the visibility of a whole set of views at
 * once.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class ReportLayoutKnowledgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself. Its visibility and elevation are passed on to
   * the views it references within the same ConstraintLayout.
   */
  @NonNull
  public final Group gEmpty;

  @NonNull
  public final Group gKnowledge;

  /**
   * The RecyclerView displays no rows until a layout manager and an adapter are set on it by the
   * holder of this binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ReportLayoutKnowledgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull Group gEmpty, @NonNull Group gKnowledge,
      @NonNull View header, @NonNull ImageView ivEmpty, @NonNull TextView knowledgeCardTitle,
      @NonNull TextView labelKnowledge, @NonNull TextView labelRightPercent,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvEmptyTips, @NonNull View view2) {
    this.rootView = rootView;
    this.gEmpty = gEmpty;
    this.gKnowledge = gKnowledge;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportLayoutKnowledgeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.divider;
      missingId = "divider";
      // The first lookup in alphabetical order. If several children are absent, the one whose
      // field name sorts first is reported.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.g_empty;
      missingId = "gEmpty";
      // The view with g_empty must be a Group or a subclass of Group, or the assignment throws
      // ClassCastException before the null check.
      Group gEmpty = rootView.findViewById(id);
      if (gEmpty == null) {
        break missingId;
      }

      id = R.id.g_knowledge;
      missingId = "gKnowledge";
      Group gKnowledge = rootView.findViewById(id);
      if (gKnowledge == null) {
        break missingId;
      }

      id = R.id.header;
      missingId = "header";
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      missingId = "ivEmpty";
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.knowledge_card_title;
      missingId = "knowledgeCardTitle";
      TextView knowledgeCardTitle = rootView.findViewById(id);
      if (knowledgeCardTitle == null) {
        break missingId;
      }

      id = R.id.label_knowledge;
      missingId = "labelKnowledge";
      TextView labelKnowledge = rootView.findViewById(id);
      if (labelKnowledge == null) {
        break missingId;
      }

      id = R.id.label_right_percent;
      missingId = "labelRightPercent";
      TextView labelRightPercent = rootView.findViewById(id);
      if (labelRightPercent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      missingId = "recyclerView";
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty_tips;
      missingId = "tvEmptyTips";
      TextView tvEmptyTips = rootView.findViewById(id);
      if (tvEmptyTips == null) {
        break missingId;
      }

      id = R.id.view2;
      missingId = "view2";
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The eleven child arguments must follow the constructor's parameter order. The TextView and
      // plain View arguments can be swapped without a compile error, but then the wrong views
      // would be passed.
      return new ReportLayoutKnowledgeBinding((ConstraintLayout) rootView, divider, gEmpty,
          gKnowledge, header, ivEmpty, knowledgeCardTitle, labelKnowledge, labelRightPercent,
          recyclerView, tvEmptyTips, view2);
    }
    // For example, a tree missing both header and iv_empty reports "header", since it is searched
    // first and the block exits at once.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
