/*
 * Groups the view and presenter interfaces of three loading screens: materials, the chapter tree
 * and a chapter's knowledge points. Each presenter is an AttachPresenter over its view, and each
 * view receives results and failures through these callbacks. T is the node model type.
 */
package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.List;

/** A subject's teaching materials, their chapter tree and the knowledge points of a chapter, as tree nodes. */
public interface MaterialChapterKnowledgeContract {

    interface IMaterialMvpView extends MvpView {

        void onError(Throwable error);

        void onGetMaterialList(List<Materiale> materialList);
    }

    interface IChapterMvpView<T> extends MvpView {

        void onError(Throwable error);

        void onGetChapterList(List<Chapter> chapterList);

        /** The chapters (roots) with their sections as children. */
        void onGetChapterNodes(List<TreeNode<T>> chapterNodes);
    }

    interface IKnowledgeMvpView<T> extends MvpView {

        void onError(Throwable error);

        void onGetKnowledgeList(List<Knowledge> knowledgeList);

        void onGetKnowledgeNodes(List<TreeNode<T>> knowledgeNodes);

        /**
         * KnowledgePresenterImpl reports its load failures here, not through onError.
         */
        void onGetKnowledgeFailure(Throwable error);
    }

    interface IMaterialPresenter<V extends IMaterialMvpView> extends AttachPresenter<V> {

        /**
         * categoryId is the subject; MaterialPresenterImpl reports an empty material list as an
         * error.
         */
        void getMaterialList(String passport, int categoryId);
    }

    interface IChapterPresenter<V extends IChapterMvpView<?>> extends AttachPresenter<V> {

        /** type 0: every chapter with its question count. */
        void getChapterNodes(String passport, long materialId, int type, long boxId);
    }

    interface IKnowledgePresenter<V extends IKnowledgeMvpView<?>> extends AttachPresenter<V> {

        /**
         * chapterId may be a chapter or a section; type is passed on to the server as text.
         */
        void getKnowledgeNodes(String passport, long boxId, long materialId, long chapterId, int type);
    }
}
