/*
 * Pairs the message-detail view with its presenter: getMsgBody loads one message by id for a user,
 * and the view gets either the message or the error.
 */
package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.HQMessage;

/** One message with its body. */
public interface MessageDetailContract {

    interface View {

        boolean isActive();

        void setPresenter(Presenter presenter);

        void onGetMsgBodySuccess(HQMessage message);

        void onGetMsgBodyFailure(Throwable e);
    }

    interface Presenter {

        void getMsgBody(long msgId, int uid, String authorization);
    }
}
