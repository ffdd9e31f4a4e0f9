/*
 * Loads a material's chapters from the server, then the user's progress for all of them in one
 * second request, and joins the two into a tree for the view. The chain goes through run from
 * RxMvpPresenter, so both requests run off the main thread and the view hears of the tree or the
 * first failure only while attached. The static model and progress are also used by
 * KnowledgePresenterImpl for its own nodes.
 */
package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IChapterMvpView;
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IChapterPresenter;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Builds the chapter tree of a material for the chapter exercise: chapters (type 0) with their sections (type 1)
 * under them, each with its question count and the user's done count and right rate.
 */
public class ChapterPresenterImpl<V extends IChapterMvpView<ChapterKnowledgeNodeModel>> extends RxMvpPresenter<V>
        implements IChapterPresenter<V> {

    private final ITikuApi tikuApi;

    public ChapterPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getChapterNodes(final String passport, final long materialId, int type, final long boxId) {
        // The progress request needs the chapter ids, so it waits for the chapter list and asks
        // for objType 1 (chapters). An empty chapter list still sends a progress request, with an
        // empty id string.
        Observable<List<TreeNode<ChapterKnowledgeNodeModel>>> nodes = list(tikuApi.getChapters(passport,
                String.valueOf(boxId), String.valueOf(materialId), String.valueOf(type)))
                .flatMap(chapters -> progress(tikuApi, passport, boxId, materialId, 1, ids(chapters))
                        .map(progress -> buildTree(chapters, progress)));
        run(nodes, result -> getMvpView().onGetChapterNodes(result), e -> getMvpView().onError(e));
    }

    /**
     * Joins the ids with commas in list order, e.g. ids 12, 15 and 20 give "12,15,20".
     */
    private static String ids(List<Chapter> chapters) {
        StringBuilder sb = new StringBuilder();
        for (Chapter c : chapters) {
            sb.append(sb.length() > 0 ? "," : "").append(c.getId());
        }
        return sb.toString();
    }

    /**
     * Works in two passes. The first makes a node for every chapter and keeps as roots those with
     * parent id 0 or a parent missing from the list. The second attaches every other node to its
     * parent's node. A child may come before its parent in the list, so attaching must wait until
     * all nodes exist. Roots and children keep the input order.
     */
    static List<TreeNode<ChapterKnowledgeNodeModel>> buildTree(List<Chapter> chapters, Map<Long, int[]> progress) {
        Map<Long, Chapter> byId = new HashMap<>();
        for (Chapter c : chapters) {
            byId.put(c.getId(), c);
        }
        Map<Long, TreeNode<ChapterKnowledgeNodeModel>> nodes = new HashMap<>();
        List<TreeNode<ChapterKnowledgeNodeModel>> roots = new ArrayList<>();
        for (Chapter c : chapters) {
            // A chapter is a section (type 1) only when its parent is in this list; a parent id
            // not found here makes it a type 0 root.
            Chapter parent = c.getSafeParent_id() == 0 ? null : byId.get((long) c.getSafeParent_id());
            TreeNode<ChapterKnowledgeNodeModel> node = new TreeNode<>(model(c.getId(), c.getName(),
                    parent == null ? 0 : 1, c.getQuestion_total(), progress.get(c.getId())));
            nodes.put(c.getId(), node);
            if (parent == null) {
                roots.add(node);
            }
        }
        for (Chapter c : chapters) {
            TreeNode<ChapterKnowledgeNodeModel> parent = c.getSafeParent_id() == 0 ? null
                    : nodes.get((long) c.getSafeParent_id());
            if (parent != null) {
                parent.addChild(nodes.get(c.getId()));
            }
        }
        return roots;
    }

    /** A node model; progress is {done, right} (null: nothing done yet). */
    static ChapterKnowledgeNodeModel model(long id, String name, int type, Integer total, int[] progress) {
        // The right rate is a whole percentage rounded down: done 8, right 6 gives 6 * 100 / 8 =
        // 75. No progress or done 0 gives 0, which also avoids dividing by zero.
        int done = progress != null && progress.length > 0 ? progress[0] : 0;
        int right = progress != null && progress.length > 1 ? progress[1] : 0;
        return new ChapterKnowledgeNodeModel(id, name, type, done, total == null ? 0 : total,
                done > 0 ? right * 100 / done : 0);
    }

    /** The user's {done, right} counts per chapter (objType 1) or knowledge point (2). */
    static Observable<Map<Long, int[]>> progress(ITikuApi api, String passport, long boxId, long materialId,
            int objType, String objIds) {
        // Server failures become errors through checked; a successful answer without data means
        // nothing is done yet and yields an empty map.
        return checked(api.getProgress(passport, boxId, materialId, objType, objIds)).map(res ->
                res.getData() != null ? res.getData() : new HashMap<Long, int[]>());
    }
}
