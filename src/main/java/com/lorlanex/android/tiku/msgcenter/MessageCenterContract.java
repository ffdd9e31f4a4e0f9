package com.lorlanex.android.tiku.msgcenter;

import com.edu24.data.server.msgcenter.UnReadMsgRes;

/** The message centre: the user's unread message counts per type. */
public interface MessageCenterContract {

    interface View {

        /**
         * Checked before each callback, so a closed screen gets none.
         */
        boolean isActive();

        void setPresenter(Presenter presenter);

        void onCheckUserNewMsgSuccess(UnReadMsgRes.DataBean data);

        void onCheckUserNewMsgFailure(Throwable e);
    }

    interface Presenter {

        /**
         * With no types given, the request carries an empty type list.
         */
        void checkUserNewMsg(int uid, String authorization, int... types);
    }
}
