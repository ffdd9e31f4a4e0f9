/*
 * Loads one message's body. getMsgBody calls the message API on an IO thread, switches to the main
 * thread and reports to the view, which the constructor links to this presenter through
 * setPresenter. Nothing is passed to a view that is no longer active.
 */
package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.HQMessageRes;
import com.edu24.data.server.msgcenter.IMessageApi;
import com.lorlanex.android.platform.exception.HqException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Loads a message with its body. */
public class MessageDetailPresenter implements MessageDetailContract.Presenter {

    private final IMessageApi messageApi;
    private final MessageDetailContract.View view;

    public MessageDetailPresenter(IMessageApi messageApi, MessageDetailContract.View view) {
        this.messageApi = messageApi;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getMsgBody(long msgId, int uid, String authorization) {
        messageApi.getMsgBody(msgId, uid, authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HQMessageRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors reach the view as they are, without wrapping.
                        if (view.isActive()) {
                            view.onGetMsgBodyFailure(e);
                        }
                    }

                    @Override
                    public void onNext(HQMessageRes res) {
                        if (!view.isActive()) {
                            return;
                        }
                        // Success needs a successful status and non-null data; anything else is
                        // reported as a failure.
                        if (res != null && res.isSuccessful() && res.getData() != null) {
                            view.onGetMsgBodySuccess(res.getData());
                        } else {
                            // With no answer at all, the exception carries a fixed text of its own
                            // instead of a server message.
                            view.onGetMsgBodyFailure(new HqException(res == null ? "消息不存在" : res.getMessage()));
                        }
                    }
                });
    }
}
