package com.lorlanex.android.tiku.ui.home;

import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.msgcenter.IMessageApi;
import com.edu24.data.server.newgift.IGiftApi;
import com.edu24.data.server.newgift.entity.GiftEntranceInfo;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Loads what the home screen pops up: the new-user gift entrance with the messages to pop, and free live classes. */
public class HomeActivityPresenter<V extends IHomeActivityContract.IHomeActivityMvpView> extends RxMvpPresenter<V> {

    private final IServerApi serverApi;
    private final IGiftApi giftApi;
    private final IMessageApi messageApi;

    public HomeActivityPresenter(IServerApi serverApi, IGiftApi giftApi, IMessageApi messageApi) {
        this.serverApi = serverApi;
        this.giftApi = giftApi;
        this.messageApi = messageApi;
    }

    /** The gift entrance (null when there is none) and the messages to pop; either failing leaves it empty. */
    public void getNewGiftAndPopMeg(String authorization, long userId) {
        // Errors and unsuccessful answers become null here, so a failed gift request cannot end
        // the zip and take the messages with it.
        Observable<GiftEntranceInfo> gift = giftApi.getGiftEntranceInfo(authorization)
                .map(res -> res != null && res.isSuccessful() ? res.getData() : null)
                .onErrorReturn(e -> null);
        // In the same way, failed or empty messages become an empty list rather than an error.
        Observable<List<HQMessage>> messages = messageApi.getPopMessages(userId, authorization)
                .map(res -> res != null && res.isSuccessful() && res.getData() != null ? res.getData()
                        : new ArrayList<HQMessage>())
                .onErrorReturn(e -> new ArrayList<HQMessage>());
        // zip pairs the first value of each side. If either side completes without a value, no
        // model is delivered.
        run(Observable.zip(gift, messages, NewGiftAndPopMsgModel::new),
                model -> getMvpView().onGetNewGiftAndPopMsgModel(model),
                e -> getMvpView().onGetNewGiftAndPopMsgModelFailure(e));
    }

    /** The free live classes of the exam; only a successful answer (status 0) reaches the screen. */
    public void getFreeLiveClassRes(String authorization, String secondCategory) {
        run(serverApi.getFreeLiveClasses(authorization, secondCategory), res -> {
            // A null answer or a non-zero status is dropped, and the screen gets no failure call
            // for it.
            if (res != null && res.status == 0) {
                getMvpView().onGetLiveData(res);
            }
        }, null);
    }
}
