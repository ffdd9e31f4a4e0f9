package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.List;

/** The chapter tree of a wrong-question book: chapters, sections and knowledge points with their counts. */
public interface WrongQuestionChapterContract {

    interface WrongQuestionChapterMvpView extends MvpView {

        void onError(Throwable throwable);

        /** The root nodes (chapters) with their sections as children. */
        void showChapterSection(List<TreeNode<WrongChapterTreeNodeModel>> nodes);

        /** The knowledge points under the chapter or section last opened. */
        void onGetKnowledgeList(List<TreeNode<WrongChapterTreeNodeModel>> nodes);

        /**
         * Failures of getKnowledgeByChapterId only.
         */
        void onGetKnowledgeFailure(Throwable throwable);

        /**
         * The title given to getErrorQuestion comes back unchanged with the ids.
         */
        void onGetErrorQuestion(long[] ids, String title);

        void onGetErrorQuestionFailure(Throwable throwable);

        void onGetUnCategorizedQuestions(long boxId, List<Long> ids);
    }

    interface WrongQuestionChapterMvpPresenter<V extends WrongQuestionChapterMvpView> extends AttachPresenter<V> {

        /**
         * Builds the tree from chapters already loaded; no request is made.
         */
        void getChapterTreeNodes(List<Chapter> chapters);

        /** type 1: knowledge points with wrong questions, 3: with destroyed ones. */
        void getKnowledgeByChapterId(String passport, long boxId, long materialId, long chapterId, long type);

        /**
         * from and num as in the category presenter: from + num ids are fetched, and the first
         * from are dropped.
         */
        void getErrorQuestion(String passport, long materialId, long boxId, int objType, String objId, int from,
                int num, String title);
    }
}
