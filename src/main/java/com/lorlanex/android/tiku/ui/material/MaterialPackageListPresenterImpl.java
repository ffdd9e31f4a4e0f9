/*
 * Fetches the user's packs by passport through the tiku API and hands the outcome to the attached
 * view.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

/** Loads the material packs the user holds. */
public class MaterialPackageListPresenterImpl<V extends MaterialPackageListActivityContract.MaterialPackageListMvpView>
        extends RxMvpPresenter<V> implements MaterialPackageListActivityContract.MaterialPackageListPresenter<V> {

    private final ITikuApi tikuApi;

    public MaterialPackageListPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getPackList(String passport) {
        // A failure of the checked stream goes to onError; on success the data list is passed on
        // unchanged, so a null list reaches showPackList as null.
        run(checked(tikuApi.getUserPacks(passport)), res -> getMvpView().showPackList(res.getData()),
                e -> getMvpView().onError(e));
    }
}
