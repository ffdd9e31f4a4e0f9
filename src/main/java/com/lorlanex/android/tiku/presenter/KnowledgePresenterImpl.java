/*
 * Fetches the knowledge points under one chapter or section, then the user's progress for them
 * (objType 2) in a second request. The view gets one flat list of childless type 2 nodes in server
 * order. It reuses ChapterPresenterImpl's progress and model, so counts and right rates follow the
 * same rules, and failures go to onGetKnowledgeFailure rather than onError.
 */
package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IKnowledgeMvpView;
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IKnowledgePresenter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Loads the knowledge points of a chapter or section as tree nodes (type 2) with the user's progress. */
public class KnowledgePresenterImpl<V extends IKnowledgeMvpView<ChapterKnowledgeNodeModel>>
        extends RxMvpPresenter<V> implements IKnowledgePresenter<V> {

    private final ITikuApi tikuApi;

    public KnowledgePresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getKnowledgeNodes(final String passport, final long boxId, final long materialId, long chapterId,
            int type) {
        Observable<List<TreeNode<ChapterKnowledgeNodeModel>>> nodes = list(tikuApi.getChapterKnowledges(passport,
                String.valueOf(boxId), String.valueOf(materialId), String.valueOf(type), String.valueOf(chapterId)))
                .flatMap(knowledges -> {
                    // Comma-joined ids in list order, e.g. "4,9"; an empty list still sends a
                    // progress request with an empty string.
                    StringBuilder ids = new StringBuilder();
                    for (Knowledge k : knowledges) {
                        ids.append(ids.length() > 0 ? "," : "").append(k.getId());
                    }
                    return ChapterPresenterImpl.progress(tikuApi, passport, boxId, materialId, 2, ids.toString())
                            .map(progress -> {
                                List<TreeNode<ChapterKnowledgeNodeModel>> result = new ArrayList<>();
                                for (Knowledge k : knowledges) {
                                    // A point missing from the progress map gets done 0 and right
                                    // rate 0.
                                    result.add(new TreeNode<>(ChapterPresenterImpl.model(k.getId(), k.getName(), 2,
                                            k.getQuestion_total(), progress.get(k.getId()))));
                                }
                                return result;
                            });
                });
        // Both callbacks run on the main thread and only while the view is attached, through run.
        run(nodes, result -> getMvpView().onGetKnowledgeNodes(result), e -> getMvpView().onGetKnowledgeFailure(e));
    }
}
