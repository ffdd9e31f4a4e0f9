/*
 * Loads a mock exam's full ranking and its prize rules, each request reporting to its own view
 * callbacks.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.presenter;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

/** Loads the rankings of a mock exam and its prize rules. */
public class MockExamRandDetailPresenter<V extends MockExamRankDetailContract.MockExamRankDetailMVPView>
        extends RxMvpPresenter<V> implements MockExamRankDetailContract.MockExamRankDetailPresenter<V> {

    private final IJApi jApi;

    public MockExamRandDetailPresenter(IJApi jApi) {
        this.jApi = jApi;
    }

    @Override
    public void getMockExamRankDetailInfo(String passport, long examId) {
        getMvpView().showLoading();
        // This call is not wrapped in checked; hideLoading runs only on success, and the error
        // path calls onError alone.
        run(jApi.getMockRankingDetail(passport, examId), res -> {
            getMvpView().hideLoading();
            getMvpView().onGetMockExamRankDetail(res);
        }, e -> getMvpView().onError(e));
    }

    @Override
    public void getMockPresentRule(String passport, long examId) {
        run(checked(jApi.getMockPresentRule(passport, examId)).map(res -> {
            // A rule answer without data is turned into an error, so onMockPresentRuleFail covers
            // both failed calls and empty answers.
            if (res.getData() == null) {
                throw new IllegalStateException("no rules");
            }
            return res;
        }), res -> getMvpView().onGetMockPresentRule(res), e -> getMvpView().onMockPresentRuleFail(e));
    }
}
