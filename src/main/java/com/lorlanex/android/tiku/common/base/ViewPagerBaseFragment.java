package com.lorlanex.android.tiku.common.base;

/**
 * Base of the fragments that are pages of a ViewPager: the page's title, whether it is loading, and told when the
 * page comes into view and leaves it (the loading indicator shows only while the page is in view).
 */
public abstract class ViewPagerBaseFragment extends AppBaseFragment {

    private String mTitle;
    /**
     * True only while the fragment is resumed and its visible hint is set. It changes only through
     * updateVisibility.
     */
    private boolean mPageVisible;
    private boolean mLoading;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Marks the page as loading or done; the loading indicator follows while the page is in view. */
    public void setLoading(boolean loading) {
        mLoading = loading;
        // Dismissing does not depend on visibility, so a finished load always clears the
        // indicator.
        if (!loading) {
            dismissLoading();
        } else if (mPageVisible) {
            showLoading();
        }
    }

    /** Called when the page comes into view ({@code true}) or leaves it ({@code false}). */
    protected void onVisibilityChanged(boolean visible) {
        // A page coming back into view shows again a load still in progress.
        if (visible && mLoading) {
            showLoading();
        } else if (!visible) {
            dismissLoading();
        }
    }

    private void updateVisibility(boolean visible) {
        // Only real changes reach onVisibilityChanged, so repeated resume and hint calls don't
        // show the indicator twice.
        if (visible != mPageVisible) {
            mPageVisible = visible;
            onVisibilityChanged(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        updateVisibility(false);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the fragment is resumed doesn't count yet; onResume picks it up.
        updateVisibility(isVisibleToUser && isResumed());
    }
}
