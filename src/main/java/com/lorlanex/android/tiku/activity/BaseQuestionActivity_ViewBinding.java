package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PracticesHeader;
import com.lorlanex.android.tiku.common.ui.question.BottomBar;
import com.lorlanex.android.tiku.common.ui.question.TipsPauseView;

public class BaseQuestionActivity_ViewBinding implements Unbinder {
  private BaseQuestionActivity target;

  public BaseQuestionActivity_ViewBinding(BaseQuestionActivity target, View source) {
    this.target = target;

    target.practicesViewPager = Utils.findRequiredViewAsType(source, R.id.practices_viewPager, "field 'practicesViewPager'", ViewPager.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    target.flAnswerCard = Utils.findRequiredViewAsType(source, R.id.fl_answer_card, "field 'flAnswerCard'", FrameLayout.class);
    target.practicesHeader = Utils.findRequiredViewAsType(source, R.id.practices_header, "field 'practicesHeader'", PracticesHeader.class);
    target.llytPause = Utils.findRequiredViewAsType(source, R.id.llyt_pause, "field 'llytPause'", TipsPauseView.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_navi, "field 'mBottomBar'", BottomBar.class);
    target.mBottomBarTopDivider = Utils.findRequiredView(source, R.id.bottom_navi_divider, "field 'mBottomBarTopDivider'");
  }

  @Override
  public void unbind() {
    BaseQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.practicesViewPager = null;
    target.mErrorPage = null;
    target.flAnswerCard = null;
    target.practicesHeader = null;
    target.llytPause = null;
    target.mBottomBar = null;
    target.mBottomBarTopDivider = null;
  }
}
