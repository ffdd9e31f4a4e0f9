package com.lorlanex.android.tiku.ui.active;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes;

import java.util.List;

import kotlin.Pair;

/** The goods that unlock a question box, grouped by their kind. */
public interface ActiveActivityContract {

    /**
     * The presenter calls showLoading before the request and hideLoading before exactly one
     * success or failure callback.
     */
    interface ActiveMvpView extends MvpView {

        void showLoading();

        void hideLoading();

        /** (kind name, goods of that kind), in the order the kinds first appear. */
        void onGetQuestionBoxGoodsSuccess(List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>> pairList);

        void onGetQuestionBoxGoodsFailure(Throwable throwable);
    }

    interface ActivePresenter<V extends ActiveMvpView> extends AttachPresenter<V> {

        /**
         * passport is sent to the API unchanged, together with the box id.
         */
        void getQuestionBoxGoods(long boxId, String passport);
    }
}
