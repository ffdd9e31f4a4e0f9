/*
 * Loads one page of the user's messages of a type through the message-centre API. The request runs
 * on an IO thread, and the answer comes back on the main thread to the view, which the constructor
 * links to this presenter. lastId and size go to the server unchanged, so the caller drives the
 * paging.
 */
package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.msgcenter.HQMessageListRes;
import com.edu24.data.server.msgcenter.IMsgCenterApi;
import com.lorlanex.android.platform.exception.HqException;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Loads the user's messages of one type page by page, newest first. */
public class MessageFragmentPresenter implements MessageFragmentContract.Presenter {

    private final MessageFragmentContract.View view;
    private final IMsgCenterApi msgCenterApi;

    public MessageFragmentPresenter(MessageFragmentContract.View view, IMsgCenterApi msgCenterApi) {
        this.view = view;
        this.msgCenterApi = msgCenterApi;
        view.setPresenter(this);
    }

    @Override
    public void getMsgList(int uid, String authorization, int type, long lastId, int size) {
        msgCenterApi.getMsgList(uid, authorization, type, lastId, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HQMessageListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.isActive()) {
                            view.onGetMsgListFailure(e);
                        }
                    }

                    @Override
                    public void onNext(HQMessageListRes res) {
                        // Stops here once the view is inactive, so a late answer never touches it.
                        if (!view.isActive()) {
                            return;
                        }
                        // Unlike the other message presenters, missing data on a successful answer
                        // is not a failure: the view gets an empty list instead, so it always
                        // receives a non-null list.
                        if (res != null && res.isSuccessful()) {
                            view.onGetMsgListSuccess(res.getData() != null ? res.getData()
                                    : new ArrayList<HQMessage>());
                        } else {
                            view.onGetMsgListFailure(new HqException(res == null ? null : res.getMessage()));
                        }
                    }
                });
    }
}
