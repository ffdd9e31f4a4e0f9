/*
 * Binds the views of a SettingActivity and releases them again through Butter Knife's Unbinder.
 * The constructor finds fifteen views by id under the source view, checks each one's type and
 * assigns it to the activity's field. unbind() nulls the same fields and throws if called a second
 * time. The user-protocol row is not bound here; the activity looks it up itself.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; cleared on unbind so that a repeat unbind can be
   * detected.
   */
  private SettingActivity target;

  /**
   * Each lookup fails if its id is missing or has a different type; the quoted field name appears
   * in that failure message.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The header is bound as a RelativeLayout so the activity can set its background color.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", RelativeLayout.class);
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.mTvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'", TextView.class);
    target.mResetPwd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwd, "field 'mResetPwd'", TextView.class);
    target.mSwitchButtonJpush = Utils.findRequiredViewAsType(source, R.id.sb_jpush, "field 'mSwitchButtonJpush'", SwitchButton.class);
    target.mQuestionNumber = Utils.findRequiredViewAsType(source, R.id.tv_question_number, "field 'mQuestionNumber'", TextView.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedBack'", TextView.class);
    target.tvAnnounceList = Utils.findRequiredViewAsType(source, R.id.tv_announce_list, "field 'tvAnnounceList'", TextView.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.rltClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rltClearCache'", RelativeLayout.class);
    target.tvRealFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'tvRealFeedBack'", TextView.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tvPrivate'", TextView.class);
    // The logout control is bound as a Button, unlike the TextView rows.
    target.btnExitLogined = Utils.findRequiredViewAsType(source, R.id.btn_exit_logined, "field 'btnExitLogined'", Button.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account_security, "field 'tvAccount'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Repeat calls throw rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binder no longer holds the
    // activity.
    this.target = null;

    target.mHeader = null;
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mResetPwd = null;
    target.mSwitchButtonJpush = null;
    target.mQuestionNumber = null;
    target.tvFeedBack = null;
    target.tvAnnounceList = null;
    target.tvClearCache = null;
    target.rltClearCache = null;
    target.tvRealFeedBack = null;
    target.tvAbout = null;
    target.tvPrivate = null;
    target.btnExitLogined = null;
    target.tvAccount = null;
  }
}
