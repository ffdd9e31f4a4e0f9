/*
 * Binds the home_item_chapter_record layout, a ConstraintLayout root, to typed fields for its two
 * buttons, its text views and the group and groupEmpty ConstraintLayout Group helpers. inflate
 * inflates the layout and passes the root to bind. bind looks up eleven ids in order and throws a
 * NullPointerException naming the first one it cannot find; otherwise it hands them all to the
 * private constructor.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class HomeItemChapterRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExercise;

  @NonNull
  public final Button btnGoOnExercise;

  @NonNull
  public final TextView chapterEntry;

  @NonNull
  public final TextView chapterName;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout, so several views can be shown or hidden with one call.
   */
  @NonNull
  public final Group group;

  /**
   * The same kind of helper as group, acting on its own set of referenced views in the layout.
   */
  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView ratio;

  /**
   * Private. bind supplies every argument after checking it is non-null, in the same order as its
   * lookups.
   */
  private HomeItemChapterRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnExercise, @NonNull Button btnGoOnExercise, @NonNull TextView chapterEntry,
      @NonNull TextView chapterName, @NonNull View divider, @NonNull TextView emptyText,
      @NonNull Group group, @NonNull Group groupEmpty, @NonNull TextView percent,
      @NonNull TextView ratio, @NonNull TextView recent) {
    this.rootView = rootView;
    this.btnExercise = btnExercise;
    this.btnGoOnExercise = btnGoOnExercise;
    this.chapterEntry = chapterEntry;
    this.chapterName = chapterName;
    this.group = group;
    this.groupEmpty = groupEmpty;
    this.percent = percent;
    this.ratio = ratio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemChapterRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemChapterRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind. When attachToParent
    // is true the root is added to the parent by hand, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.home_item_chapter_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemChapterRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.btn_exercise;
      missingId = "btnExercise";
      Button btnExercise = rootView.findViewById(id);
      if (btnExercise == null) {
        break missingId;
      }

      id = R.id.btn_go_on_exercise;
      missingId = "btnGoOnExercise";
      Button btnGoOnExercise = rootView.findViewById(id);
      if (btnGoOnExercise == null) {
        break missingId;
      }

      id = R.id.chapter_entry;
      missingId = "chapterEntry";
      TextView chapterEntry = rootView.findViewById(id);
      if (chapterEntry == null) {
        break missingId;
      }

      id = R.id.chapter_name;
      missingId = "chapterName";
      TextView chapterName = rootView.findViewById(id);
      if (chapterName == null) {
        break missingId;
      }

      // divider is typed as plain View, so a view of any class with this id satisfies the lookup.
      // Like emptyText and recent below, it must exist for bind to succeed.
      id = R.id.divider;
      missingId = "divider";
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_text;
      missingId = "emptyText";
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.group;
      missingId = "group";
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.group_empty;
      missingId = "groupEmpty";
      Group groupEmpty = rootView.findViewById(id);
      if (groupEmpty == null) {
        break missingId;
      }

      id = R.id.percent;
      missingId = "percent";
      TextView percent = rootView.findViewById(id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.ratio;
      missingId = "ratio";
      TextView ratio = rootView.findViewById(id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.recent;
      missingId = "recent";
      TextView recent = rootView.findViewById(id);
      if (recent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root class throws ClassCastException
      // here rather than the missing-view error.
      return new HomeItemChapterRecordBinding((ConstraintLayout) rootView, btnExercise,
          btnGoOnExercise, chapterEntry, chapterName, divider, emptyText, group, groupEmpty,
          percent, ratio, recent);
    }
    // Example: if recent is absent, all ten earlier lookups succeed and the message ends with
    // recent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
