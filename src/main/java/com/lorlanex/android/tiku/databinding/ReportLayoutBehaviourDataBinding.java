/*
 * Wraps a report section whose root must be a ConstraintLayout containing a ReportStatView and
 * text views named for study days, exercise hours, favourite count and a "vs" label. There is no
 * inflate method: callers pass an existing view tree to bind. bind requires ten children, looked
 * up in alphabetical order of their field names. Five of them, the stat view and four text views,
 * are kept as public fields next to the root.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.report.widget.ReportStatView;

public final class ReportLayoutBehaviourDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Of the project's ReportStatView type. The view carrying report_stat_view must be that class or
   * a subclass, or the assignment in bind throws.
   */
  @NonNull
  public final ReportStatView reportStatView;

  @NonNull
  public final TextView tvExerciseHour;

  @NonNull
  public final TextView tvFavoriteCount;

  @NonNull
  public final TextView tvStudyDay;

  @NonNull
  public final TextView tvVs;

  private ReportLayoutBehaviourDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView behaviourDataTitle, @NonNull View divider1, @NonNull View divider2,
      @NonNull ReportStatView reportStatView, @NonNull TextView textView12,
      @NonNull TextView tvExerciseHour, @NonNull TextView tvFavoriteCount,
      @NonNull TextView tvStudyDay, @NonNull TextView tvVs, @NonNull View view2) {
    this.rootView = rootView;
    this.reportStatView = reportStatView;
    this.tvExerciseHour = tvExerciseHour;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvStudyDay = tvStudyDay;
    this.tvVs = tvVs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind only finds children and never adds, removes or inflates views. Creating rootView and
   * placing it in the hierarchy is left to the caller.
   */
  @NonNull
  public static ReportLayoutBehaviourDataBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      // Because lookups follow alphabetical field order, the reported name is the alphabetically
      // first absent view. If behaviour_data_title and tv_vs are both absent, only
      // behaviourDataTitle is reported.
      id = R.id.behaviour_data_title;
      missingId = "behaviourDataTitle";
      TextView behaviourDataTitle = rootView.findViewById(id);
      if (behaviourDataTitle == null) {
        break missingId;
      }

      id = R.id.divider_1;
      missingId = "divider1";
      // divider1 and divider2 are looked up as plain Views, so any view type with these IDs
      // passes.
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      missingId = "divider2";
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.report_stat_view;
      missingId = "reportStatView";
      // A view with this ID that is not a ReportStatView fails here with ClassCastException
      // instead of the missing-view message.
      ReportStatView reportStatView = rootView.findViewById(id);
      if (reportStatView == null) {
        break missingId;
      }

      id = R.id.textView12;
      missingId = "textView12";
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.tv_exercise_hour;
      missingId = "tvExerciseHour";
      TextView tvExerciseHour = rootView.findViewById(id);
      if (tvExerciseHour == null) {
        break missingId;
      }

      id = R.id.tv_favorite_count;
      missingId = "tvFavoriteCount";
      TextView tvFavoriteCount = rootView.findViewById(id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = R.id.tv_study_day;
      missingId = "tvStudyDay";
      TextView tvStudyDay = rootView.findViewById(id);
      if (tvStudyDay == null) {
        break missingId;
      }

      id = R.id.tv_vs;
      missingId = "tvVs";
      TextView tvVs = rootView.findViewById(id);
      if (tvVs == null) {
        break missingId;
      }

      id = R.id.view2;
      missingId = "view2";
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The constructor takes eleven arguments in a fixed order. Several are TextViews or plain
      // Views, so reordering them still compiles but assigns the wrong views to the fields.
      return new ReportLayoutBehaviourDataBinding((ConstraintLayout) rootView, behaviourDataTitle,
          divider1, divider2, reportStatView, textView12, tvExerciseHour, tvFavoriteCount, tvStudyDay,
          tvVs, view2);
    }
    // For example, a tree missing only view2 passes nine lookups and then reports "view2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
