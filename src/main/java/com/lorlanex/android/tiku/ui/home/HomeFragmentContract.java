package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel;
import com.lorlanex.android.tiku.ui.home.model.HomePageModel;

/** The home dashboard: its sections, and each question box's last chapter record. */
public interface HomeFragmentContract {

    interface IHomeFragmentMvpView extends MvpView {

        /** requestAssist: the page was built anew, ask for the WeChat course assistant card again. */
        void onGetPageModelSuccess(HomePageModel model, boolean requestAssist);

        /**
         * Called when the page cannot be built at all. A failing optional section does not cause
         * it.
         */
        void onGetPageModelFailure(Throwable throwable);

        /**
         * The model may carry chapter id 0 and no name when its box has nothing practised yet.
         */
        void onGetChapterRecordSuccess(HomeChapterRecordModel model);

        void onGetChapterRecordFailure(Throwable throwable);

        /**
         * Given only a non-empty id. An empty or failed answer gives no call.
         */
        void onGetOpenId(String openId);

        void onGetBgImageSuccess(String url);

        void onGetBgImageEmpty();

        void showCountDown(int secondOfDay);

        void onGetCountDownFailure(Throwable throwable);

        void onGetXmsUrl(String url);
    }

    interface IHomeFragmentMvpPresenter<V extends IHomeFragmentMvpView> extends AttachPresenter<V> {

        void getPageModel(String authorization, long boxId, int categoryId, String appId, boolean isRefresh);

        /** Fills the record with the chapter the user practised last in its box and the progress there. */
        void getChapterRecord(String authorization, HomeChapterRecordModel model);
    }
}
