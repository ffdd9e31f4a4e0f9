/*
 * Asks jApi for the question types of a box in one state and passes on those holding any question.
 * state() chooses wrong (1) or destroyed (3) questions; WrongDestroyQuestionTypesPresenter
 * overrides it and keeps the rest.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesContract.IWrongQuestionTypesMvpPresenter;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesContract.IWrongQuestionTypesMvpView;

import java.util.ArrayList;

/** Loads the user's wrong questions of a box by question type (types without questions left out). */
public class WrongQuestionTypesPresenter<V extends IWrongQuestionTypesMvpView> extends RxMvpPresenter<V>
        implements IWrongQuestionTypesMvpPresenter<V> {

    private final IJApi jApi;

    public WrongQuestionTypesPresenter(IJApi jApi) {
        this.jApi = jApi;
    }

    /** The question state listed: 1 wrong, 3 destroyed. */
    protected int state() {
        return WrongQuestionCategoryPresenter.STATE_WRONG;
    }

    @Override
    public void getQuestionTypesList(String passport, int boxId) {
        run(checked(jApi.getWrongQuestionTypes(passport, boxId, state())), res -> {
            // The kept types stay in the order the server sent them.
            ArrayList<WrongQuestionTypeListRes.DataBean> types = new ArrayList<>();
            // Null data and types with a total of 0 or less are left out, so the view gets an
            // empty list rather than null when nothing remains.
            if (res.getData() != null) {
                for (WrongQuestionTypeListRes.DataBean type : res.getData()) {
                    if (type.getTotal() > 0) {
                        types.add(type);
                    }
                }
            }
            getMvpView().onGetQuestionTypeList(types);
        }, e -> getMvpView().onError(e));
    }
}
