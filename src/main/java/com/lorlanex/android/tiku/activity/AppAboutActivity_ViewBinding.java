/*
 * Connects AppAboutActivity's eleven view fields to views in the act_about layout and later clears
 * them. The constructor looks up each id in source through Utils.findRequiredViewAsType. That call
 * fails if a view is missing or has another type, so every id below must exist in the layout.
 * unbind nulls each field and forgets the target, so a binding can be released once only.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class AppAboutActivity_ViewBinding implements Unbinder {
  private AppAboutActivity target;

  public AppAboutActivity_ViewBinding(AppAboutActivity target, View source) {
    this.target = target;

    // The lookups run in field order, and the first missing or mistyped view ends construction.
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.tv_middle_title = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tv_middle_title'", TextView.class);
    target.aboutTextVersion = Utils.findRequiredViewAsType(source, R.id.about_text_version, "field 'aboutTextVersion'", TextView.class);
    target.mUpdateSuffix = Utils.findRequiredViewAsType(source, R.id.iv_updatesuffix, "field 'mUpdateSuffix'", ImageView.class);
    target.tv_have_new_version = Utils.findRequiredViewAsType(source, R.id.tv_have_new_version, "field 'tv_have_new_version'", TextView.class);
    target.mRltyServicePhone = Utils.findRequiredViewAsType(source, R.id.rlty_service_phone, "field 'mRltyServicePhone'", RelativeLayout.class);
    target.mRltyServicePhoneShouHou = Utils.findRequiredViewAsType(source, R.id.rlty_service_phone_shouhou, "field 'mRltyServicePhoneShouHou'", RelativeLayout.class);
    target.rltyCheckVersion = Utils.findRequiredViewAsType(source, R.id.rlty_check_version, "field 'rltyCheckVersion'", RelativeLayout.class);
    // Bound as required like the others, so removing this row from the layout breaks binding even
    // though onCreate never uses it.
    target.rltyWebOfficial = Utils.findRequiredViewAsType(source, R.id.rlty_web_official, "field 'rltyWebOfficial'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_app_about, "field 'mRoot'", LinearLayout.class);
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'mAppLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppAboutActivity target = this.target;
    // Throws if unbind already ran, because the target was cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated call reaches the guard
    // above.
    this.target = null;

    target.mTvArrowTitle = null;
    target.tv_middle_title = null;
    target.aboutTextVersion = null;
    target.mUpdateSuffix = null;
    target.tv_have_new_version = null;
    target.mRltyServicePhone = null;
    target.mRltyServicePhoneShouHou = null;
    target.rltyCheckVersion = null;
    target.rltyWebOfficial = null;
    target.mRoot = null;
    target.mAppLogo = null;
  }
}
