package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Materiale;

import java.util.List;

/** The wrong-question book of one subject: its materials, the chapters holding wrong questions and the counts. */
public interface WrongQuestionCategoryContract {

    interface WrongQuestionCategoryMvpView extends MvpView {

        void onError(Throwable throwable);

        /**
         * Never called with an empty list; that case goes to onError.
         */
        void onGetMaterialList(List<? extends Materiale> materialList);

        void onGetChapterList(List<? extends Chapter> chapterList);

        /** The user's destroyed questions: how many, and their ids. */
        void onGetDoneErrorQuestionCount(int total, long[] ids);

        /**
         * Ids of the wrong questions from the requested offset on. The array is empty, not null,
         * when there are none.
         */
        void onGetErrorQuestion(long[] ids);

        /**
         * Failures of getErrorQuestion only; the other loads report to onError.
         */
        void onGetErrorQuestionFailure(Throwable throwable);
    }

    interface WrongQuestionCategoryMvpPresenter<V extends WrongQuestionCategoryMvpView> extends AttachPresenter<V> {

        void getMaterialList(String passport, int categoryId);

        /** The chapters of the given type (1 wrong, 3 destroyed) together with the destroyed-question count. */
        void getModel(String passport, long materialId, long boxId, int chapterType, long objType);

        /**
         * chapterType has the same meaning as in getModel.
         */
        void getChapterList(String passport, long materialId, int chapterType, long boxId);

        /**
         * Always counts destroyed questions; objType and objId pick the scope.
         */
        void getDoneErrorQuestionCount(String passport, long materialId, long boxId, int objType, String objId);

        /** Up to num ids of the wrong questions of a scope (objType 0 all, 1 chapter, 2 knowledge), from the given offset. */
        void getErrorQuestion(String passport, long materialId, long boxId, int objType, String objId, int from,
                int num);
    }
}
