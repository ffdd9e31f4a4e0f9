package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;

/** The course tab's exam count-down. */
public interface HomeCourseFragmentContract {

    interface IHomeCourseFragmentMvpView extends MvpView {

        /** Days left until the exam; negative when no exam date is known. */
        void showCountDown(int days);

        void onGetCountDownFailure(Throwable throwable);

        void onGetXmsUrl(String url);
    }

    interface IHomeCourseFragmentMvpPresenter<V extends IHomeCourseFragmentMvpView> extends AttachPresenter<V> {

        /**
         * Answered with showCountDown then onGetXmsUrl from the same answer, or with
         * onGetCountDownFailure.
         */
        void getCountDown(int categoryId);
    }
}
