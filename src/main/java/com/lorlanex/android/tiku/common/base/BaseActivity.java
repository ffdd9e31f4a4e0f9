package com.lorlanex.android.tiku.common.base;

import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.account.ui.login.LoginActivity;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: the sign-in gate, the loading indicator, the day/night theme and a handler that
 * delivers messages back to the screen while it is alive.
 */
public abstract class BaseActivity extends AppCompatActivity implements IThemable, IEnvironment {

    /**
     * Marks the intent reopened behind sign-in, so the gate sends to sign-in only once.
     */
    private static final String EXTRA_AFTER_LOGIN = "base_after_login";

    /** The screen's requests; unsubscribed when the screen is destroyed. */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    private ProgressDialog mLoadingDialog;
    /**
     * -1 means no swipe is running; only a touch-down on the left edge sets it.
     */
    private float mSwipeStartX = -1;
    private float mSwipeStartY;

    /** Hands its messages to {@link #handleUiMessage} of the activity, as long as that is alive. */
    public static class UIHandler extends Handler {
        private final WeakReference<BaseActivity> mActivityRef;

        public UIHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleUiMessage(activity, msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any setup, so a screen with no signed-in user closes before it is set up.
        if (isBaseFeatureEnabled() && requiresLogin() && !UserHelper.isLogined(this)) {
            // sign-in first, this screen again behind it (once: backing out of sign-in just closes it)
            if (!getIntent().getBooleanExtra(EXTRA_AFTER_LOGIN, false)) {
                Intent again = new Intent(getIntent()).putExtra(EXTRA_AFTER_LOGIN, true);
                // The last intent ends up on top, so sign-in covers this screen and finishing
                // sign-in shows it again.
                startActivities(new Intent[]{again, LoginActivity.buildIntent(this)});
            }
            // Finished either way; the return skips only the base setup, and subclass code after
            // super.onCreate still runs.
            finish();
            return;
        }
        if (!isTitleBarVisible() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (!isStatusBarCustomized()) {
            setupStatusBar(useImmersiveStatusBar());
        }
    }

    /** Sets up the status bar: transparent over the content when immersive. */
    protected void setupStatusBar(boolean immersive) {
        Window window = getWindow();
        // Adds to the current flags, so flags already set stay.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (supportsLightStatusBar()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Swipe back: a swipe from the left edge over a third of the width goes back, where enabled. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            // 24 dp in pixels: 72 px at density 3.
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mSwipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                    mSwipeStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - mSwipeStartX;
                    // On a 1080 px wide window: over 360 px to the right, and a vertical move
                    // under half of that (under 200 px for 400 px).
                    if (mSwipeStartX >= 0 && dx > getWindow().getDecorView().getWidth() / 3f
                            && Math.abs(ev.getY() - mSwipeStartY) < dx / 2) {
                        mSwipeStartX = -1;
                        onBackPressed();
                        // The UP is consumed, so views under the finger get no click.
                        return true;
                    }
                    mSwipeStartX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mSwipeStartX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether the screen may only be used signed in; if so and nobody is, sign-in opens and the screen closes (it is
     * opened again once the user has signed in).
     */
    protected boolean requiresLogin() {
        return true;
    }

    /** Whether the base checks (the sign-in gate) apply to this screen; the exam choice before sign-in turns them off. */
    protected boolean isBaseFeatureEnabled() {
        return true;
    }

    /** True when the screen sets up its status bar itself. */
    protected boolean isStatusBarCustomized() {
        return false;
    }

    /** True when the content is laid out under a transparent status bar. */
    protected boolean useImmersiveStatusBar() {
        return false;
    }

    /** True for dark status bar icons over a light status bar. */
    protected boolean supportsLightStatusBar() {
        return false;
    }

    /** True when the action bar of the window theme is shown. */
    protected boolean isTitleBarVisible() {
        return true;
    }

    /** True when a swipe from the left edge goes back. */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /** Messages sent through a {@link UIHandler} of this activity. */
    protected void handleUiMessage(Activity activity, Message message) {
    }

    /** Id of the view in the layout that shows loading; 0 shows a progress dialog instead. */
    public int getLoadViewId() {
        return 0;
    }

    public void showLoading() {
        // Nothing is shown on a finishing screen.
        if (isFinishing()) {
            return;
        }
        View loadView = getLoadViewId() != 0 ? findViewById(getLoadViewId()) : null;
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        View loadView = getLoadViewId() != 0 ? findViewById(getLoadViewId()) : null;
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The fragment manager is not used once destroyed; the load view and dialog above are
        // still dismissed.
        if (isDestroyed()) {
            return;
        }
        // Closes every BaseDialogFragment on the screen, not only those added by
        // showLoadingFragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /** The MVP views' name for {@link #dismissLoading()}. */
    public void hideLoading() {
        dismissLoading();
    }

    /** True while the screen can still show what a request brings back. */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    /** Shows a loading dialog fragment of the given class until it is dismissed or {@link #dismissLoading()}. */
    public void showLoadingFragment(Class<? extends BaseDialogFragment> fragmentClass) {
        String tag = fragmentClass.getName();
        // One of each class at a time: the class name is the tag, and a request while one is
        // present is ignored.
        if (isFinishing() || getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor; otherwise an
            // IllegalArgumentException is thrown.
            BaseDialogFragment fragment = fragmentClass.newInstance();
            // Does not throw after the state is saved, but then the dialog may be lost when the
            // screen is restored.
            getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + fragmentClass, e);
        }
    }

    /** Dismisses the dialog fragment of the given class shown on this screen, if any. */
    public void dismissDialogFragment(Class<? extends DialogFragment> fragmentClass) {
        if (isDestroyed()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /** Repaints every themable view of the screen for the current day/night theme. */
    @Override
    public void applyTheme() {
        ThemeUtils.applyThemeToViews(getWindow().getDecorView());
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Closed here so the dialog does not outlive the screen.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * The latest tip; the buttons dismiss whichever popup this holds when they are clicked.
     */
    private PopupWindow activationTipPopup;

    /** 题库未激活（如解析视频）：提示，确定则去激活（支付页） */
    protected void showActivationTip(View anchor) {
        BackTipPopupWindow tipWindow = new BackTipPopupWindow(this, new BackTipPopupWindow.BackTipPopupWindowDelegate() {
            @Override
            public void onSaveClick() {
                activationTipPopup.dismiss();
                ActUtils.toPayWebAct(BaseActivity.this, false);
            }

            @Override
            public void onCancelClick() {
                activationTipPopup.dismiss();
            }
        });
        tipWindow.setTipContent(getString(R.string.tip_unctivation));
        // Full screen and focusable, so it covers the screen and takes touches and the back key.
        activationTipPopup = new PopupWindow(tipWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Color.alpha(0) returns 0, so the background is fully transparent.
        activationTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        activationTipPopup.setFocusable(true);
        activationTipPopup.showAsDropDown(anchor);
    }
}
