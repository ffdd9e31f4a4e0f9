/*
 * Fetches a subject's materials through run and hands them to the view on the main thread while it
 * is attached. Server failures and an empty list both reach onError.
 */
package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IMaterialMvpView;
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IMaterialPresenter;

/** Loads the teaching materials of a subject; a subject without any is reported as an error. */
public class MaterialPresenterImpl<V extends IMaterialMvpView> extends RxMvpPresenter<V>
        implements IMaterialPresenter<V> {

    private final ITikuApi tikuApi;

    public MaterialPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getMaterialList(String passport, int categoryId) {
        run(list(tikuApi.getMaterials(String.valueOf(categoryId))), materials -> {
            // An empty list, which list() also yields when the server sends no data, becomes an
            // HqException so the view has a single error path.
            if (materials.isEmpty()) {
                getMvpView().onError(new HqException("该科目暂无教材"));
            } else {
                getMvpView().onGetMaterialList(materials);
            }
        }, e -> getMvpView().onError(e));
    }
}
