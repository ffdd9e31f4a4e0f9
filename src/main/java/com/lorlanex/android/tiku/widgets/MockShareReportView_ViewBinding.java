/*
 * Connects MockShareReportView's annotated fields to its views. The constructor finds each
 * required view by id in the source view, checks its type and stores it in the target's field;
 * unbind later clears those fields. The single-argument constructor uses the view itself as the
 * source.
 */
package com.lorlanex.android.tiku.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class MockShareReportView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MockShareReportView target;

  public MockShareReportView_ViewBinding(MockShareReportView target) {
    this(target, target);
  }

  public MockShareReportView_ViewBinding(MockShareReportView target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the field's description if the id is absent or the
    // view has another type. So every listed view must exist in the inflated layout.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mIvLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'mIvLine'", ImageView.class);
    target.mTvSaying = Utils.findRequiredViewAsType(source, R.id.tv_saying, "field 'mTvSaying'", TextView.class);
    target.mGuideLine1 = Utils.findRequiredViewAsType(source, R.id.guide_line_1, "field 'mGuideLine1'", Guideline.class);
    target.mTvCategoryAlais = Utils.findRequiredViewAsType(source, R.id.tv_category_alais, "field 'mTvCategoryAlais'", TextView.class);
    target.mTvTotalScoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_total_score_label, "field 'mTvTotalScoreLabel'", TextView.class);
    target.mTvRangeLabel = Utils.findRequiredViewAsType(source, R.id.tv_range_label, "field 'mTvRangeLabel'", TextView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.mTvDefeatedLabel = Utils.findRequiredViewAsType(source, R.id.tv_defeated_label, "field 'mTvDefeatedLabel'", TextView.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    target.mTvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mTvRange'", TextView.class);
    target.mTvDefeated = Utils.findRequiredViewAsType(source, R.id.tv_defeated, "field 'mTvDefeated'", TextView.class);
    target.mMiddleLayout = Utils.findRequiredViewAsType(source, R.id.middle_layout, "field 'mMiddleLayout'", ConstraintLayout.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    MockShareReportView target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target's view fields are null, so a later setReportContent call
    // would throw NullPointerException.
    target.mIvLogo = null;
    target.mIvLine = null;
    target.mTvSaying = null;
    target.mGuideLine1 = null;
    target.mTvCategoryAlais = null;
    target.mTvTotalScoreLabel = null;
    target.mTvRangeLabel = null;
    target.mTvUsername = null;
    target.mTvDefeatedLabel = null;
    target.mTvTotalScore = null;
    target.mTvRange = null;
    target.mTvDefeated = null;
    target.mMiddleLayout = null;
    target.mIvQrCode = null;
  }
}
