/*
 * Finds the pager and the single SolutionPanel of a BottomSolutionPanel by id and assigns them to
 * its fields. unbind nulls both fields and throws if it is called a second time.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.ChildViewPager;

public class BottomSolutionPanel_ViewBinding implements Unbinder {
  private BottomSolutionPanel target;

  /**
   * Searches the panel itself, so its layout must already be inflated under it.
   */
  public BottomSolutionPanel_ViewBinding(BottomSolutionPanel target) {
    this(target, target);
  }

  public BottomSolutionPanel_ViewBinding(BottomSolutionPanel target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view has a different class.
    target.vpCaseSolutionPanel = Utils.findRequiredViewAsType(source, R.id.vp_case_solution_panel, "field 'vpCaseSolutionPanel'", ChildViewPager.class);
    target.llytCaseSolutionPanel = Utils.findRequiredViewAsType(source, R.id.llyt_case_solution_panel, "field 'llytCaseSolutionPanel'", SolutionPanel.class);
  }

  @Override
  public void unbind() {
    BottomSolutionPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCaseSolutionPanel = null;
    target.llytCaseSolutionPanel = null;
  }
}
