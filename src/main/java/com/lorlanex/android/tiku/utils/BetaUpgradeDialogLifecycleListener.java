/*
 * Hooks into the upgrade dialog's lifecycle: on creation it writes the new version's name into the
 * title view, and it logs creation and closing; the other steps do nothing.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

/** Fills the upgrade dialog: the new version's name in its title (the TextView tagged "beta_title"), logs its steps. */
public class BetaUpgradeDialogLifecycleListener implements UILifecycleListener<UpgradeInfo> {

    @Override
    public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
        // findViewWithTag looks at the view and its descendants; a null view skips the lookup.
        View title = view == null ? null : view.findViewWithTag("beta_title");
        // instanceof is false for null, so a missing or non-text title, or no upgrade info, leaves
        // the title as laid out.
        if (title instanceof TextView && upgradeInfo != null) {
            ((TextView) title).setText("发现新版本 " + upgradeInfo.versionName);
        }
        LogUtils.d(this, "upgrade dialog created");
    }

    @Override
    public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
    }

    @Override
    public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
    }

    @Override
    public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
    }

    @Override
    public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
    }

    @Override
    public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
        LogUtils.d(this, "upgrade dialog closed");
    }
}
