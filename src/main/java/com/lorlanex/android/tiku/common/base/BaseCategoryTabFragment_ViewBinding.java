/*
 * Binds four views of the category tab fragment's root to its fields through Butterknife, and
 * unbind clears them again. Each lookup is required: a view that is missing, or of the wrong type,
 * fails at binding time with an error naming the field.
 */
package com.lorlanex.android.tiku.common.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

public class BaseCategoryTabFragment_ViewBinding implements Unbinder {
  private BaseCategoryTabFragment target;

  public BaseCategoryTabFragment_ViewBinding(BaseCategoryTabFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mIconAddCategory = Utils.findRequiredViewAsType(source, R.id.icon_add_category, "field 'mIconAddCategory'", RelativeLayout.class);
    // rootView is bound as a plain View, with no type check.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    BaseCategoryTabFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields stops the binding from holding the
    // fragment.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIconAddCategory = null;
    target.rootView = null;
  }
}
