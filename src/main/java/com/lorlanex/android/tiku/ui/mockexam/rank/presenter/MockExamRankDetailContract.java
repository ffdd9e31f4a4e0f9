package com.lorlanex.android.tiku.ui.mockexam.rank.presenter;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;
import com.lorlanex.android.tiku.presenter.AttachPresenter;

/** A mock exam's full rankings per subject and the rules of its prizes. */
public interface MockExamRankDetailContract {

    /**
     * Ranking and rules fail through separate callbacks (onError and onMockPresentRuleFail), so
     * the view can handle each one apart.
     */
    interface MockExamRankDetailMVPView extends MvpView {

        void showLoading();

        void hideLoading();

        void onError(Throwable throwable);

        /** The server's answer as it came (its status says whether there is a ranking). */
        void onGetMockExamRankDetail(MockRankingListDetailRes detailRes);

        /**
         * Only called with non-null data; a response without rules goes to onMockPresentRuleFail
         * instead.
         */
        void onGetMockPresentRule(MockExamRuleInfoRes ruleInfoRes);

        void onMockPresentRuleFail(Throwable throwable);
    }

    interface MockExamRankDetailPresenter<V extends MockExamRankDetailMVPView> extends AttachPresenter<V> {

        void getMockExamRankDetailInfo(String passport, long examId);

        void getMockPresentRule(String passport, long examId);
    }
}
