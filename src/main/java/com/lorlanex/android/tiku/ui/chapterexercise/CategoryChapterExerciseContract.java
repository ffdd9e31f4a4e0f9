package com.lorlanex.android.tiku.ui.chapterexercise;

import com.lorlanex.android.platform.mvp.MvpView;

/** Resetting the user's chapter-exercise records of a material. */
public interface CategoryChapterExerciseContract {

    interface CategoryChapterExerciseMvpView extends MvpView {

        /**
         * Called when the reset request fails. The records are then unchanged.
         */
        void onError(Throwable e);

        /** The records were cleared: load the chapters again. */
        void reloadChapter();
    }
}
