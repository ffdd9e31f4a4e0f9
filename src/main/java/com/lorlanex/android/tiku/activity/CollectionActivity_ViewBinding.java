/*
 * Fills CollectionActivity's header, view pager and error page fields with views found by id under
 * the given root, each lookup naming the field and its expected type.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.headerSolution = Utils.findRequiredViewAsType(source, R.id.header_solution, "field 'headerSolution'", CollectionHeader.class);
    target.vpSolution = Utils.findRequiredViewAsType(source, R.id.vp_solution, "field 'vpSolution'", ViewPager.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  /**
   * A second call throws because target was already cleared. Nulling the three fields releases the
   * activity's view references.
   */
  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerSolution = null;
    target.vpSolution = null;
    target.mErrorPage = null;
  }
}
