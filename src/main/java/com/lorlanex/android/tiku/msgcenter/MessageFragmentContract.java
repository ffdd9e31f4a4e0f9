package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.HQMessage;

import java.util.List;

/** A page of the user's messages of one type, and marking them read. */
public interface MessageFragmentContract {

    interface View {

        boolean isActive();

        void setPresenter(Presenter presenter);

        /**
         * From MessageFragmentPresenter, result is never null; it is empty when the server sent no
         * messages.
         */
        void onGetMsgListSuccess(List<HQMessage> result);

        void onGetMsgListFailure(Throwable t);

        void updateUserReadSuccess();

        void updateUserReadFailure(Throwable t);
    }

    interface Presenter {

        /** The messages older than lastId (0: the newest), at most size. */
        void getMsgList(int uid, String authorization, int type, long lastId, int size);
    }
}
