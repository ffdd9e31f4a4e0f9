/*
 * Lists destroyed questions by type by changing only the state its parent sends to the API.
 */
package com.lorlanex.android.tiku.ui.wrong.destroy;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesContract.IWrongQuestionTypesMvpView;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesPresenter;

/** The destroyed questions of a box by question type. */
public class WrongDestroyQuestionTypesPresenter<V extends IWrongQuestionTypesMvpView>
        extends WrongQuestionTypesPresenter<V> {

    public WrongDestroyQuestionTypesPresenter(IJApi jApi) {
        super(jApi);
    }

    @Override
    protected int state() {
        // The same value as WrongQuestionCategoryPresenter.STATE_DESTROYED.
        return 3;
    }
}
