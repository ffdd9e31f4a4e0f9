/*
 * Requests a question box's goods through the injected API and turns the list into (kind, goods)
 * pairs for the view. The loading indicator is shown before the request and hidden on both success
 * and failure.
 */
package com.lorlanex.android.tiku.ui.active;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/** Loads the goods that unlock a question box and groups them by kind. */
public class ActivePresenterImpl<V extends ActiveActivityContract.ActiveMvpView> extends RxMvpPresenter<V>
        implements ActiveActivityContract.ActivePresenter<V> {

    private final IJApi jApi;

    public ActivePresenterImpl(IJApi jApi) {
        this.jApi = jApi;
    }

    @Override
    public void getQuestionBoxGoods(long boxId, String passport) {
        getMvpView().showLoading();
        run(checked(jApi.getQuestionBoxGoods(passport, boxId)), res -> {
            getMvpView().hideLoading();
            // LinkedHashMap keeps the kinds in the order they first appear. For example, goods of
            // kinds A, B, A give the pairs (A, [1st, 3rd]) and (B, [2nd]).
            Map<String, List<QuestionBoxGoodsRes.DataBean>> groups = new LinkedHashMap<>();
            // A null data list still reports success, with an empty pair list.
            if (res.getData() != null) {
                for (QuestionBoxGoodsRes.DataBean goods : res.getData()) {
                    // Goods with no type name are grouped under the empty string rather than
                    // dropped.
                    String kind = goods.getTypeName() == null ? "" : goods.getTypeName();
                    List<QuestionBoxGoodsRes.DataBean> group = groups.get(kind);
                    if (group == null) {
                        group = new ArrayList<>();
                        groups.put(kind, group);
                    }
                    group.add(goods);
                }
            }
            List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>> pairs = new ArrayList<>();
            for (Map.Entry<String, List<QuestionBoxGoodsRes.DataBean>> e : groups.entrySet()) {
                pairs.add(new Pair<>(e.getKey(), e.getValue()));
            }
            getMvpView().onGetQuestionBoxGoodsSuccess(pairs);
        }, e -> {
            getMvpView().hideLoading();
            getMvpView().onGetQuestionBoxGoodsFailure(e);
        });
    }
}
