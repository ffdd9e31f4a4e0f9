/*
 * Sends each request of the group-buy detail screen through run. The outcome goes to one success
 * callback and one failure callback of the view.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;

import java.util.ArrayList;

/** Loads a group-buy material activity and its documents, and opens a group for the user. */
public class IMaterialGroupDetailPresenterImpl<V extends MaterialGroupDetailActivityContract.IMaterialGroupDetailMvpView>
        extends RxMvpPresenter<V> implements MaterialGroupDetailActivityContract.IMaterialGroupDetailPresenter<V> {

    private final ITikuApi tikuApi;

    public IMaterialGroupDetailPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getActivityDetail(String openId, int activityId) {
        run(checked(tikuApi.getMaterialActivity(openId, activityId)).map(res -> {
            // A reply without data or activity info is turned into an error, so the view gets
            // onGetActivityDetailFailure rather than a null detail.
            if (res.getData() == null || res.getData().getActivityInfo() == null) {
                throw new IllegalStateException("活动不存在");
            }
            return res.getData();
        }), detail -> getMvpView().onGetActivityDetail(detail), e -> getMvpView().onGetActivityDetailFailure(e));
    }

    @Override
    public void getDocuments(long packId) {
        // A null document list becomes an empty one, so onGetDocuments never receives null.
        run(checked(tikuApi.getDocuments(packId)), res -> getMvpView().onGetDocuments(res.getData() != null
                ? res.getData() : new ArrayList<DocumentsRes.DataBean>()), e -> getMvpView().onGetDocumentsFailure(e));
    }

    @Override
    public void createGroup(int activityId, String openId) {
        // The reply's value is not read; only success or failure reaches the view.
        run(data(tikuApi.createMaterialGroup(activityId, openId)), done -> getMvpView().onCreateGroupSuccess(),
                e -> getMvpView().onCreateGroupFailure(e));
    }
}
