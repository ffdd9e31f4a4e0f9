/*
 * Binds the home_item_report layout, a ConstraintLayout with six child views, to final fields so
 * callers can fill them without repeated lookups. inflate builds the view tree and hands its root
 * to bind. bind finds each child by id in declaration order and either returns the binding or
 * throws a NullPointerException naming the first one missing. Five children have concrete widget
 * types; the one under the id view is kept as a plain View.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class HomeItemReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayTotal;

  @NonNull
  public final TextView examCountDown;

  @NonNull
  public final LinearLayout questionTodayLayout;

  @NonNull
  public final TextView questionTodayTotal;

  @NonNull
  public final TextView questionTotal;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Private: bind is the only way in, and it passes only views it has found, so no field ends up
   * null.
   */
  private HomeItemReportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayTotal, @NonNull TextView examCountDown, @NonNull LinearLayout questionTodayLayout, @NonNull TextView questionTodayTotal, @NonNull TextView questionTotal, @NonNull View view) {
    this.rootView = rootView;
    this.dayTotal = dayTotal;
    this.examCountDown = examCountDown;
    this.questionTodayLayout = questionTodayLayout;
    this.questionTodayTotal = questionTodayTotal;
    this.questionTotal = questionTotal;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters here even when the root is not attached. With
    // attachToParent true and a null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.home_item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemReportBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "dayTotal";
      TextView dayTotal = rootView.findViewById(R.id.day_total);
      if (dayTotal == null) {
        break missingView;
      }

      missingId = "examCountDown";
      TextView examCountDown = rootView.findViewById(R.id.exam_count_down);
      if (examCountDown == null) {
        break missingView;
      }

      missingId = "questionTodayLayout";
      LinearLayout questionTodayLayout = rootView.findViewById(R.id.question_today_layout);
      if (questionTodayLayout == null) {
        break missingView;
      }

      missingId = "questionTodayTotal";
      TextView questionTodayTotal = rootView.findViewById(R.id.question_today_total);
      if (questionTodayTotal == null) {
        break missingView;
      }

      missingId = "questionTotal";
      TextView questionTotal = rootView.findViewById(R.id.question_total);
      if (questionTotal == null) {
        break missingView;
      }

      missingId = "view";
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        break missingView;
      }

      // The root is assumed to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new HomeItemReportBinding((ConstraintLayout) rootView, dayTotal, examCountDown, questionTodayLayout, questionTodayTotal, questionTotal, view);
    }
    // Because the lookups run in order, a layout missing both question_total and view reports only
    // questionTotal.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
