package com.lorlanex.android.tiku.ui.wrong.destroy;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract.WrongQuestionChapterMvpView;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterPresenter;

/** The chapter tree of the destroyed questions: each node counts the questions the user removed from the book. */
public class WrongDestroyQuestionChapterPresenter<V extends WrongQuestionChapterMvpView>
        extends WrongQuestionChapterPresenter<V> {

    public WrongDestroyQuestionChapterPresenter(IJApi jApi, ITikuApi tikuApi) {
        super(jApi, tikuApi);
    }

    @Override
    protected int state() {
        // The state value this tree passes to the base presenter;
        // WrongDestroyQuestionTypesPresenter returns the same 3.
        return 3;
    }

    @Override
    protected int count(Integer errTotal, Integer questionTotal) {
        // Destroyed questions are counted by questionTotal, not errTotal. A null total shows as 0.
        return questionTotal == null ? 0 : questionTotal;
    }
}
