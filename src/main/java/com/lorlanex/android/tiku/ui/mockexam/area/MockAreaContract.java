/*
 * Pairs the area-choice view with its presenter: getArea takes the second category and the
 * passport, and the view receives either the area list or the failure.
 */
package com.lorlanex.android.tiku.ui.mockexam.area;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes;
import com.lorlanex.android.tiku.presenter.AttachPresenter;

import java.util.List;

/** The areas a mock exam ranks by, to choose one. */
public interface MockAreaContract {

    interface IMockAreaMvpView extends MvpView {

        void onError(Throwable throwable);

        void showArea(List<MockSysAreaRes.DataBean> areas);
    }

    interface IMockAreaPresenter<V extends IMockAreaMvpView> extends AttachPresenter<V> {

        void getArea(int secondCategoryId, String passport);
    }
}
