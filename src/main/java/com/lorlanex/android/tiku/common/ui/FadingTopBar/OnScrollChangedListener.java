package com.lorlanex.android.tiku.common.ui.FadingTopBar;

/** Told the scroll position (left, top) of an {@link ObservableScrollable} each time it changes. */
public interface OnScrollChangedListener {

    /**
     * l is the horizontal and t the vertical scroll position.
     */
    void onScroll(int l, int t);
}
