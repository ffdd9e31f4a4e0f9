/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a presenter that holds its view between attach and detach. */
package com.lorlanex.android.platform.mvp;

public class BaseMvpPresenter<V> {
    private V mvpView;

    public void onAttach(V view) {
        mvpView = view;
    }

    public void onDetach() {
        mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }
}
