/*
 * Declares both sides of the question type list: the presenter loads a box's types, and the view
 * gets the list or the error.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes;
import com.lorlanex.android.tiku.presenter.AttachPresenter;

import java.util.List;

/** A box's wrong (or destroyed) questions grouped by question type. */
public interface WrongQuestionTypesContract {

    interface IWrongQuestionTypesMvpView extends MvpView {

        void onError(Throwable throwable);

        /**
         * WrongQuestionTypesPresenter passes only types that hold questions, and an empty list
         * when none do.
         */
        void onGetQuestionTypeList(List<WrongQuestionTypeListRes.DataBean> list);
    }

    interface IWrongQuestionTypesMvpPresenter<V extends IWrongQuestionTypesMvpView> extends AttachPresenter<V> {

        void getQuestionTypesList(String passport, int boxId);
    }
}
