/*
 * Binds the mock-exam report screen's views to the fields of a MockReportActivity and connects
 * three clickable views to its single click handler, then undoes all of it on unbind. The base
 * class binds its own views first in the constructor and clears them last in unbind, so base and
 * subclass bindings share one lifetime. The target reference and the three clickable views are
 * kept as state between the constructor and unbind. Unbind may run only once; a second call
 * throws.
 */
package com.lorlanex.android.tiku.ui.mockexam.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.base.BaseReportActivity_ViewBinding;
import com.lorlanex.android.tiku.widgets.CustomScrollView;

public class MockReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * Activity whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private MockReportActivity target;

  /**
   * The wrong-answer analysis view, kept only so unbind can remove its click listener.
   */
  private View viewWrongAnalysis;

  /**
   * The all-answers analysis view, kept only so unbind can remove its click listener.
   */
  private View viewAllAnalysis;

  /**
   * The course view, kept only so unbind can remove its click listener.
   */
  private View viewCourse;

  /**
   * The source view must contain every id looked up here; any missing id or wrong view type makes
   * the lookup throw, and the quoted text names the field in that error.
   */
  public MockReportActivity_ViewBinding(final MockReportActivity target, View source) {
    // Runs first so the base class binds the fields it owns before this class binds its own.
    super(target, source);

    this.target = target;

    // Reused holder for each clickable view, so one lookup serves both the field assignment and
    // the listener registration.
    View view;
    target.mTvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mTvCategoryName'", TextView.class);
    target.mTvSubmitPaperTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_paper_time, "field 'mTvSubmitPaperTime'", TextView.class);
    // Bound as a plain View with no type check, so any view type with this id is accepted.
    target.mIvBlackVerticalLine = Utils.findRequiredView(source, R.id.iv_black_vertical_line, "field 'mIvBlackVerticalLine'");
    target.mTvSpendTime = Utils.findRequiredViewAsType(source, R.id.tv_spend_time, "field 'mTvSpendTime'", TextView.class);
    target.mTvSubmitPaperRange = Utils.findRequiredViewAsType(source, R.id.tv_submit_paper_range, "field 'mTvSubmitPaperRange'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    target.mTvAccuracyLabel = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_label, "field 'mTvAccuracyLabel'", TextView.class);
    target.mTvAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field 'mTvAccuracy'", TextView.class);
    target.mTvTopScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_top_score_label, "field 'mTvTopScoreLabel'", TextView.class);
    target.mTvTopScore = Utils.findRequiredViewAsType(source, R.id.tv_top_score, "field 'mTvTopScore'", TextView.class);
    target.mTvRankForTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_time_label, "field 'mTvRankForTimeLabel'", TextView.class);
    target.mTvRankForTime = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_time, "field 'mTvRankForTime'", TextView.class);
    target.mGuideLine1 = Utils.findRequiredViewAsType(source, R.id.guide_line_1, "field 'mGuideLine1'", Guideline.class);
    target.mTvRankForScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_score_label, "field 'mTvRankForScoreLabel'", TextView.class);
    target.mTvRankForScore = Utils.findRequiredViewAsType(source, R.id.tv_rank_for_score, "field 'mTvRankForScore'", TextView.class);
    target.mTvDefeatedLabel = Utils.findRequiredViewAsType(source, R.id.tv_defeated_label, "field 'mTvDefeatedLabel'", TextView.class);
    target.mTvDefeated = Utils.findRequiredViewAsType(source, R.id.tv_defeated, "field 'mTvDefeated'", TextView.class);
    target.mConstraintLayout1 = Utils.findRequiredViewAsType(source, R.id.constraint_layout_1, "field 'mConstraintLayout1'", ConstraintLayout.class);
    target.mTvPaperOverviewLabel = Utils.findRequiredViewAsType(source, R.id.tv_paper_overview_label, "field 'mTvPaperOverviewLabel'", TextView.class);
    target.mPaperSummaryContainer = Utils.findRequiredViewAsType(source, R.id.paper_summary_container, "field 'mPaperSummaryContainer'", LinearLayout.class);
    target.mTvSuggestLabel = Utils.findRequiredViewAsType(source, R.id.tv_suggest_label, "field 'mTvSuggestLabel'", TextView.class);
    target.mTvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'mTvSuggest'", TextView.class);
    target.mConstraintLayout3 = Utils.findRequiredViewAsType(source, R.id.constraint_layout3, "field 'mConstraintLayout3'", ConstraintLayout.class);
    // Looked up once as a View and then cast, because the same instance must be both stored in the
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_wrong_analysis, "field 'mTvWrongAnalysis' and method 'onViewClicked'");
    target.mTvWrongAnalysis = Utils.castView(view, R.id.tv_wrong_analysis, "field 'mTvWrongAnalysis'", TextView.class);
    viewWrongAnalysis = view;
    // Butter Knife's debouncing listener ignores further clicks that arrive before the pending one
    // has been handled, so a fast double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same handler with the clicked view, so onViewClicked must
        // tell them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_analysis, "field 'mTvAllAnalysis' and method 'onViewClicked'");
    target.mTvAllAnalysis = Utils.castView(view, R.id.tv_all_analysis, "field 'mTvAllAnalysis'", TextView.class);
    viewAllAnalysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_view, "field 'mCourseView' and method 'onViewClicked'");
    target.mCourseView = Utils.castView(view, R.id.course_view, "field 'mCourseView'", ConstraintLayout.class);
    viewCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
    target.mSingleQuestionContainer = Utils.findRequiredViewAsType(source, R.id.single_question_container, "field 'mSingleQuestionContainer'", LinearLayout.class);
    target.mCaseQuestionContainer = Utils.findRequiredViewAsType(source, R.id.case_question_container, "field 'mCaseQuestionContainer'", LinearLayout.class);
    target.mCaseQuestionTitle = Utils.findRequiredViewAsType(source, R.id.title_case_question, "field 'mCaseQuestionTitle'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
  }

  /**
   * Clears every field set by the constructor and removes the click listeners, then lets the base
   * class clear its own bindings.
   */
  @Override
  public void unbind() {
    MockReportActivity target = this.target;
    // Guards against a second unbind; the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so a later call hits the guard even if a step below throws.
    this.target = null;

    target.mTvCategoryName = null;
    target.mTvSubmitPaperTime = null;
    target.mIvBlackVerticalLine = null;
    target.mTvSpendTime = null;
    target.mTvSubmitPaperRange = null;
    target.mTvScore = null;
    target.mTvTotalScore = null;
    target.mTvAccuracyLabel = null;
    target.mTvAccuracy = null;
    target.mTvTopScoreLabel = null;
    target.mTvTopScore = null;
    target.mTvRankForTimeLabel = null;
    target.mTvRankForTime = null;
    target.mGuideLine1 = null;
    target.mTvRankForScoreLabel = null;
    target.mTvRankForScore = null;
    target.mTvDefeatedLabel = null;
    target.mTvDefeated = null;
    target.mConstraintLayout1 = null;
    target.mTvPaperOverviewLabel = null;
    target.mPaperSummaryContainer = null;
    target.mTvSuggestLabel = null;
    target.mTvSuggest = null;
    target.mConstraintLayout3 = null;
    target.mTvWrongAnalysis = null;
    target.mTvAllAnalysis = null;
    target.mCourseView = null;
    target.mGroup = null;
    target.mSingleQuestionContainer = null;
    target.mCaseQuestionContainer = null;
    target.mCaseQuestionTitle = null;
    target.mScrollView = null;

    // Listeners are removed so the views no longer hold a listener that references the activity;
    // this needs the stored views, which are nulled right after.
    viewWrongAnalysis.setOnClickListener(null);
    viewWrongAnalysis = null;
    viewAllAnalysis.setOnClickListener(null);
    viewAllAnalysis = null;
    viewCourse.setOnClickListener(null);
    viewCourse = null;

    // Called last, mirroring the constructor order in reverse.
    super.unbind();
  }
}
