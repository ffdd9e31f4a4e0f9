/*
 * Turns a flat chapter list into a tree of chapter and section nodes, loads the knowledge point
 * nodes of one chapter on request, and pages the question ids of a node. Node counts come from
 * count and the id request sends state(); WrongDestroyQuestionChapterPresenter overrides both
 * hooks to count destroyed instead of wrong questions and shares everything else. Paging reuses
 * orEmpty and skip from WrongQuestionCategoryPresenter, so both presenters ask for from + num ids
 * and drop the first from.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.tiku.data.IJApi;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract.WrongQuestionChapterMvpView;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds the tree of the chapters holding the user's wrong questions (chapter, section, then knowledge points on
 * demand), each node with its wrong-question count, and loads the question ids of a node.
 */
public class WrongQuestionChapterPresenter<V extends WrongQuestionChapterMvpView> extends RxMvpPresenter<V>
        implements WrongQuestionChapterMvpPresenter<V> {

    private final ITikuApi tikuApi;

    public WrongQuestionChapterPresenter(IJApi jApi, ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    /** The question state this tree counts: 1 wrong, 3 destroyed. */
    protected int state() {
        // WrongDestroyQuestionChapterPresenter returns 3 here; getErrorQuestion sends this value
        // as the question state.
        return WrongQuestionCategoryPresenter.STATE_WRONG;
    }

    /** The count a chapter shows. */
    protected int count(Integer errTotal, Integer questionTotal) {
        // The wrong total, with null counted as 0; the destroyed subclass returns the question
        // total instead.
        return errTotal == null ? 0 : errTotal;
    }

    @Override
    public void getChapterTreeNodes(List<Chapter> chapters) {
        // Nothing is built or shown when no view is attached.
        if (isViewAttached()) {
            getMvpView().showChapterSection(buildTree(chapters));
        }
    }

    /** Chapters under their parents (parent id 0, none or unknown: a root), in the given order. */
    List<TreeNode<WrongChapterTreeNodeModel>> buildTree(List<Chapter> chapters) {
        // Two passes: the first makes a node for every chapter, so a section listed before its
        // chapter still finds its parent in the second.
        Map<Long, TreeNode<WrongChapterTreeNodeModel>> byId = new HashMap<>();
        for (Chapter c : chapters) {
            byId.put(c.getId(), new TreeNode<>(new WrongChapterTreeNodeModel(c.getId(), c.getName(),
                    count(c.getErr_total(), c.getQuestion_total()))));
        }
        List<TreeNode<WrongChapterTreeNodeModel>> roots = new ArrayList<>();
        for (Chapter c : chapters) {
            TreeNode<WrongChapterTreeNodeModel> node = byId.get(c.getId());
            // The parent id is cast to long because the map keys are Long; an Integer key would
            // never equal them, and every chapter would become a root.
            TreeNode<WrongChapterTreeNodeModel> parent = c.getSafeParent_id() == 0 ? null
                    : byId.get((long) c.getSafeParent_id());
            // A parent id of 0, one missing from the list, or the chapter's own id makes a root,
            // so no node becomes its own child. Example: chapters 1 (parent 0), 5 (parent 1) and 9
            // (parent 42) give roots 1 and 9, with 5 under 1. Roots and children keep the list's
            // order.
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                parent.addChild(node);
            }
        }
        return roots;
    }

    @Override
    public void getKnowledgeByChapterId(String passport, long boxId, long materialId, long chapterId, long type) {
        // The chapter id and type go to the API as strings; each knowledge point becomes a leaf
        // node counted by the same count rule as the chapters.
        run(list(tikuApi.getChapterKnowledges(passport, String.valueOf(boxId), String.valueOf(materialId),
                String.valueOf(type), String.valueOf(chapterId))).map(
                new Func1<List<Knowledge>, List<TreeNode<WrongChapterTreeNodeModel>>>() {
                    @Override
                    public List<TreeNode<WrongChapterTreeNodeModel>> call(List<Knowledge> knowledges) {
                        List<TreeNode<WrongChapterTreeNodeModel>> nodes = new ArrayList<>();
                        for (Knowledge k : knowledges) {
                            nodes.add(new TreeNode<>(new WrongChapterTreeNodeModel(k.getId(), k.getName(),
                                    count(k.getErr_total(), k.getQuestion_total()))));
                        }
                        return nodes;
                    }
                }), nodes -> getMvpView().onGetKnowledgeList(nodes), e -> getMvpView().onGetKnowledgeFailure(e));
    }

    @Override
    public void getErrorQuestion(String passport, long materialId, long boxId, int objType, String objId, int from,
            int num, final String title) {
        // state() picks wrong or destroyed ids; from + num ids are asked for and the first from
        // dropped, so from 0 with num 10 asks for 10 and keeps them all.
        Observable<long[]> ids = data(tikuApi.getWrongQuestionIds(passport, String.valueOf(boxId),
                String.valueOf(materialId), state(), String.valueOf(objType), objId, String.valueOf(from + num)))
                .map(total -> WrongQuestionCategoryPresenter.skip(
                        WrongQuestionCategoryPresenter.orEmpty(total.question_ids), from));
        // The title is handed back unchanged with the ids.
        run(ids, result -> getMvpView().onGetErrorQuestion(result, title),
                e -> getMvpView().onGetErrorQuestionFailure(e));
    }
}
