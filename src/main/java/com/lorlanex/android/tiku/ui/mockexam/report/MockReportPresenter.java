package com.lorlanex.android.tiku.ui.mockexam.report;

import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

/** Loads the user's report of a mock exam subject: score, ranks, time and results per question type. */
public class MockReportPresenter extends RxMvpPresenter<MockReportContract.View> {

    /**
     * The API comes from the ApiFactory singleton rather than the constructor, so no other IJApi
     * can be given to this presenter.
     */
    public void getMockReport(String passport, int categoryId, long mockId, long mockApplyId) {
        run(data(ApiFactory.getInstance().getJApi().getMockReport(passport, categoryId, mockId, mockApplyId)),
                report -> getMvpView().onGetMockReportSuccess(report), e -> getMvpView().onGetMockReportFailed(e));
    }
}
