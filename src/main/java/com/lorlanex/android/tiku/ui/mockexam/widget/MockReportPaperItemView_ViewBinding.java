/*
 * Binds the three views of a MockReportPaperItemView from its inflated layout and clears them on
 * unbind. The constructor fills the fields; unbind resets them once and throws if called again.
 */
package com.lorlanex.android.tiku.ui.mockexam.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class MockReportPaperItemView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MockReportPaperItemView target;

  /**
   * Each id must be present with the expected type in source, otherwise the lookup throws with the
   * quoted field name.
   */
  public MockReportPaperItemView_ViewBinding(MockReportPaperItemView target, View source) {
    this.target = target;

    target.mTvOneChoiceQuestionLabel = Utils.findRequiredViewAsType(source, R.id.tv_one_choice_question_label, "field 'mTvOneChoiceQuestionLabel'", TextView.class);
    target.mTvOneChoiceQuestion = Utils.findRequiredViewAsType(source, R.id.tv_one_choice_question, "field 'mTvOneChoiceQuestion'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * Clears only the three fields set by the constructor; this class registers no listeners, so
   * none need removing.
   */
  @Override
  public void unbind() {
    MockReportPaperItemView target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOneChoiceQuestionLabel = null;
    target.mTvOneChoiceQuestion = null;
    target.mProgressBar = null;
  }
}
