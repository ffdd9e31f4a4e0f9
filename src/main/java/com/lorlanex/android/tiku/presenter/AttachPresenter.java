package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;

/** A presenter the screen attaches its view to while shown, and detaches when gone. */
public interface AttachPresenter<V extends MvpView> extends MvpPresenter<V> {

    void onAttach(V view);

    /**
     * RxMvpPresenter drops its running calls here, so nothing reaches the view after this.
     */
    void onDetach();
}
