package com.lorlanex.android.tiku.ui.home;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;

/** What the home screen pops up at start: the new-user gift, messages, and free live classes. */
public interface IHomeActivityContract {

    interface IHomeActivityMvpView extends MvpView {

        void onGetNewGiftAndPopMsgModel(NewGiftAndPopMsgModel model);

        /**
         * Only errors outside the gift and message requests reach this, since each of those turns
         * its own failure into an empty value.
         */
        void onGetNewGiftAndPopMsgModelFailure(Throwable e);

        /**
         * Given only answers with status 0.
         */
        void onGetLiveData(FreeOnLiveCourseResponse freeOnLiveCourseRes);
    }
}
