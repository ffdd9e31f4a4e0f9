/*
 * Fetches the areas of a second category and hands them to the attached view.
 */
package com.lorlanex.android.tiku.ui.mockexam.area;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

import java.util.ArrayList;

/** Loads the areas of an exam's mock exams. */
public class MockAreaPresenterImpl<V extends MockAreaContract.IMockAreaMvpView> extends RxMvpPresenter<V>
        implements MockAreaContract.IMockAreaPresenter<V> {

    private final IJApi jApi;

    public MockAreaPresenterImpl(IJApi jApi) {
        this.jApi = jApi;
    }

    @Override
    public void getArea(int secondCategoryId, String passport) {
        // The API takes the passport first, the reverse of getArea's order; a null data list is
        // replaced by an empty ArrayList, so showArea never gets null on success.
        run(checked(jApi.getMockAreas(passport, secondCategoryId)), res -> getMvpView().showArea(
                res.getData() != null ? res.getData() : new ArrayList<MockSysAreaRes.DataBean>()),
                e -> getMvpView().onError(e));
    }
}
