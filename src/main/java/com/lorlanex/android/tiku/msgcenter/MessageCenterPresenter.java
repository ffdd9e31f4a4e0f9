/*
 * Fetches the user's unread message counts. checkUserNewMsg joins the wanted types into one
 * comma-separated list and calls the message API on an IO thread. The result is delivered on the
 * main thread to the view, which the constructor links both ways by handing itself to
 * setPresenter. Results reach the view only while it reports itself active, so a request that
 * outlives its screen is dropped.
 */
package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.IMessageApi;
import com.edu24.data.server.msgcenter.UnReadMsgRes;
import com.lorlanex.android.platform.exception.HqException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Asks the message server for the user's unread counts of the given message types. */
public class MessageCenterPresenter implements MessageCenterContract.Presenter {

    private final MessageCenterContract.View view;
    private final IMessageApi messageApi;

    public MessageCenterPresenter(MessageCenterContract.View view, IMessageApi messageApi) {
        this.view = view;
        this.messageApi = messageApi;
        view.setPresenter(this);
    }

    @Override
    public void checkUserNewMsg(int uid, String authorization, int... types) {
        StringBuilder sb = new StringBuilder();
        for (int type : types) {
            // The comma goes only between items: types 1, 3, 5 give "1,3,5", and no types give an
            // empty string.
            sb.append(sb.length() > 0 ? "," : "").append(type);
        }
        messageApi.getUnreadMsg(uid, authorization, sb.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnReadMsgRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.isActive()) {
                            view.onCheckUserNewMsgFailure(e);
                        }
                    }

                    @Override
                    public void onNext(UnReadMsgRes res) {
                        if (!view.isActive()) {
                            return;
                        }
                        // A missing answer, a failed status and missing data all count as failure.
                        // The HqException carries the server's message, or null when there was no
                        // answer at all.
                        if (res != null && res.isSuccessful() && res.getData() != null) {
                            view.onCheckUserNewMsgSuccess(res.getData());
                        } else {
                            view.onCheckUserNewMsgFailure(new HqException(res == null ? null : res.getMessage()));
                        }
                    }
                });
    }
}
