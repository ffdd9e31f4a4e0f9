package com.lorlanex.android.tiku.common.ui.FadingTopBar;

/** A scrolling view that reports its scroll position to one listener. */
public interface ObservableScrollable {

    /**
     * Takes the one listener to be told of later scroll changes.
     */
    void setOnScrollChangedListener(OnScrollChangedListener listener);
}
