package com.lorlanex.android.tiku.common.base;

import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments: data loaded the first time the fragment is shown, the loading indicator, the
 * day/night theme (repainted on a theme change), EventBus delivery to the {@code onEvent...} methods while the
 * fragment exists, and a handler that delivers messages back to the fragment while it is attached.
 */
public abstract class AppBaseFragment extends Fragment implements IThemable, IEnvironment {

    /** The fragment's requests; unsubscribed when the fragment is destroyed. */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * Made on first use and kept for later shows.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Whether onLoadData ran for the current view; cleared in onDestroyView so a new view loads
     * again.
     */
    private boolean mDataLoaded;

    /** Hands its messages to {@link #handleUiMessage} of the fragment, as long as that is attached. */
    public static class UIHandler extends Handler {
        private final WeakReference<AppBaseFragment> mFragmentRef;

        public UIHandler(AppBaseFragment fragment) {
            // The main looper, so handleUiMessage runs on the UI thread whichever thread made the
            // handler.
            super(Looper.getMainLooper());
            // Weak, so a queued message does not keep the fragment alive; messages for a collected
            // or detached fragment are dropped.
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AppBaseFragment fragment = mFragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.handleUiMessage(fragment, msg);
            }
        }
    }

    /** The tag a FragmentPagerAdapter gives the fragment of item {@code id} in the pager with {@code viewId}. */
    public static String makeFragmentName(int viewId, long id) {
        // For example viewId 5, id 2 gives "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    /** Messages sent through a {@link UIHandler} of this fragment. */
    protected void handleUiMessage(AppBaseFragment fragment, Message msg) {
    }

    /** Called when the fragment's tab becomes the selected one. */
    public void onTabSelected() {
    }

    /** Loads the fragment's data; called the first time the fragment is shown after its view was made. */
    protected void onLoadData() {
    }

    /** Loads the fragment's data again. */
    public void reload() {
        // Without a view there is nothing to fill, and nothing is loaded.
        if (getView() != null) {
            onLoadData();
        }
    }

    /** The page's name, recorded with the statistics each time the page is shown. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts as shown only when resumed and visible; setUserVisibleHint covers the other
        // order, so either event can come last.
        if (getUserVisibleHint()) {
            onShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onShown();
        }
    }

    private void onShown() {
        if (getContext() != null) {
            StatAgent.onEvent(getContext(), getPageName());
        }
        // Loads once per view; with no view yet, the load waits for a later show.
        if (!mDataLoaded && getView() != null) {
            mDataLoaded = true;
            onLoadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Once unsubscribed, the CompositeSubscription also unsubscribes anything added later.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /** The day/night theme changed: repaint. */
    public void onEventMainThread(ThemeMessage message) {
        // Skipped while the fragment has no view.
        if (message.type == ThemeMessage.Type.CHANGETHEME && getView() != null && isThemeEnable()) {
            applyTheme();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super.onDestroyView, while the load view can still be found.
        mDataLoaded = false;
        dismissLoading();
        super.onDestroyView();
    }

    /** Id of the view in the layout that shows loading; 0 shows a progress dialog instead. */
    public int getLoadViewId() {
        return 0;
    }

    private View findLoadView() {
        View root = getView();
        // Null when no id is set, there is no view yet, or the id is not in the layout; callers
        // then use the dialog.
        return root != null && getLoadViewId() != 0 ? root.findViewById(getLoadViewId()) : null;
    }

    public void showLoading() {
        View loadView = findLoadView();
        if (loadView != null) {
            loadView.setVisibility(View.VISIBLE);
            return;
        }
        // A dialog needs a live activity; a missing or finishing one gets none.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        View loadView = findLoadView();
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        // Hides both the load view and the dialog, whichever was used.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** Dismisses the dialog fragment of the given class shown over this fragment's screen, if any. */
    public void dismissDialogFragment(Class<? extends DialogFragment> fragmentClass) {
        if (getActivity() == null) {
            return;
        }
        // Dialogs are found by their class name as tag, the tag showLoadingFragment adds them
        // with.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /** Repaints every themable view of the fragment for the current day/night theme. */
    @Override
    public void applyTheme() {
        ThemeUtils.applyThemeToViews(getView());
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
