/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: the MVP presenter type. */
package com.lorlanex.android.platform.mvp;

public interface MvpPresenter<V extends MvpView> {}
