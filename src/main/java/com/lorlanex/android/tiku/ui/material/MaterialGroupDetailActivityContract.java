/*
 * Pairs each request of the detail screen with its view callbacks. getActivityDetail, getDocuments
 * and createGroup each end in one success callback and one failure callback.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;

import java.util.List;

/** A group-buy material activity: its packs, the user's group, the documents of a pack, opening a group. */
public interface MaterialGroupDetailActivityContract {

    /**
     * Each success callback has a failure twin that takes the error.
     */
    interface IMaterialGroupDetailMvpView extends MvpView {

        void onGetActivityDetail(ActivityDetailRes.DataBean dataBean);

        void onGetActivityDetailFailure(Throwable throwable);

        void onGetDocuments(List<DocumentsRes.DataBean> list);

        void onGetDocumentsFailure(Throwable throwable);

        void onCreateGroupSuccess();

        void onCreateGroupFailure(Throwable throwable);
    }

    /**
     * The presenter attaches to a view of this type and answers only through the callbacks above.
     */
    interface IMaterialGroupDetailPresenter<V extends IMaterialGroupDetailMvpView> extends AttachPresenter<V> {

        void getActivityDetail(String openId, int activityId);

        void getDocuments(long packId);

        void createGroup(int activityId, String openId);
    }
}
