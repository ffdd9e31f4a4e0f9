/*
 * Asks the API to reset a material's chapter-exercise records in a box, then tells the view to
 * reload its chapters on success or passes the error to onError.
 */
package com.lorlanex.android.tiku.ui.chapterexercise;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

/** Clears the user's chapter-exercise records of a material in a box. */
public class CategoryChapterExercisePresenter<V extends CategoryChapterExerciseContract.CategoryChapterExerciseMvpView>
        extends RxMvpPresenter<V> {

    private final IJApi jApi;

    public CategoryChapterExercisePresenter(IJApi jApi) {
        this.jApi = jApi;
    }

    public void reset(long boxId, String passport, long materialId) {
        // The success value itself is ignored; only its arrival triggers reloadChapter.
        run(data(jApi.resetChapterExercise(passport, boxId, materialId)), done -> getMvpView().reloadChapter(),
                e -> getMvpView().onError(e));
    }
}
