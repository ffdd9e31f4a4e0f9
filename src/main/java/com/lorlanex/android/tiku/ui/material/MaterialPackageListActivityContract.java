/*
 * Pairs the held-packs view with its presenter: getPackList takes the passport, and the answer
 * comes back through the view as either the pack list or the error.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.ui.material.data.UserPackRes;

import java.util.List;

/** The material packs the user holds. */
public interface MaterialPackageListActivityContract {

    interface MaterialPackageListMvpView extends MvpView {

        void onError(Throwable throwable);

        void showPackList(List<UserPackRes.DataBean> list);
    }

    interface MaterialPackageListPresenter<V extends MaterialPackageListMvpView> extends AttachPresenter<V> {

        void getPackList(String passport);
    }
}
