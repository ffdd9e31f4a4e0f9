/*
 * Builds the knowledge tree of an exercise report once its knowledge list has arrived. onDataBack
 * stores the list, then asks the server for the knowledge points of each question on the report
 * grid, one request per question. The pending counter drops as each request answers or fails, and
 * the last one triggers buildTree. buildTree groups the knowledge by chapter and counts, for each
 * knowledge, how many grid questions touch it and how many were right. It adds those counts into
 * the chapter row and hands the rows to the activity.
 */
package com.lorlanex.android.tiku.activity;

import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;
import com.lorlanex.android.tiku.storage.ChapterStorage;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The knowledge points of the report's questions have come: finds each question's points, counts per point (and per
 * chapter) how many of the report's questions it holds and how many were answered right, and shows that as the
 * report's tree.
 */
class ExerciseReportActivityClosure4x1 extends ExerciseReportActivity.ReportHandler {
    /**
     * The enclosing handler, through which the activity is reached.
     */
    final ExerciseReportActivityClosure4 closure;
    /**
     * Supplies names by knowledge id for any Knowledge that has no name of its own.
     */
    final List<KnowledgePoint> knowledgeList;

    /**
     * Maps a question id to its knowledge ids. A question whose request failed has no entry here
     * and counts toward no knowledge.
     */
    private final Map<Long, List<Long>> pointsByQuestion = new HashMap<>();
    private List<Knowledge> knowledges;
    /**
     * Set to the number of grid items before any request starts. Reaching 0 means every request
     * has called back.
     */
    private int pending;

    ExerciseReportActivityClosure4x1(ExerciseReportActivityClosure4 closure, List<KnowledgePoint> knowledgeList) {
        closure.activity.super();
        this.closure = closure;
        this.knowledgeList = knowledgeList;
    }

    @Override
    public void onDataBack(Object object) {
        final ExerciseReportActivity activity = closure.activity;
        // A null result counts as no knowledge, which gives an empty tree.
        knowledges = object == null ? new ArrayList<Knowledge>() : (List<Knowledge>) object;
        List<ReportQuestionItem> items = activity.dataConverter == null ? null
                : activity.dataConverter.getGridItems();
        // With no grid questions no request is made. The tree is built at once with every count at
        // zero.
        if (items == null || items.isEmpty()) {
            buildTree();
            return;
        }
        // pending is set before the loop, so even a handler that answers at once cannot bring it
        // to zero early.
        pending = items.size();
        for (final ReportQuestionItem item : items) {
            CommonDataLoader.getInstance().getQuestionKnowledgePoints(String.valueOf(item.questionId), activity,
                    activity, new IBaseLoadHandler() {
                        @Override
                        public void onDataBack(Object data) {
                            List<Long> ids = new ArrayList<>();
                            if (data != null) {
                                for (KnowledgePoint point : (List<KnowledgePoint>) data) {
                                    ids.add(point.knowledge_id);
                                }
                            }
                            pointsByQuestion.put(item.questionId, ids);
                            onQuestionDone();
                        }

                        @Override
                        public void onDataFail(DataFailType failType) {
                            onQuestionDone();
                        }
                    });
        }
    }

    private void onQuestionDone() {
        // Pre-decrement: the call that brings pending to 0 builds the tree. This happens exactly
        // once if each request calls back once.
        if (--pending == 0) {
            buildTree();
        }
    }

    private void buildTree() {
        ExerciseReportActivity activity = closure.activity;
        Map<Long, String> chapterNames = new HashMap<>();
        List<Chapter> chapters = ChapterStorage.getInstance().getAll();
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                chapterNames.put(chapter.getId(), chapter.getName());
            }
        }
        Map<Long, String> pointNames = new HashMap<>();
        for (KnowledgePoint point : knowledgeList) {
            pointNames.put(point.knowledge_id, point.name);
        }
        // LinkedHashMap keeps chapters in the order their first knowledge appears in the list.
        Map<Long, List<Knowledge>> byChapter = new LinkedHashMap<>();
        for (Knowledge knowledge : knowledges) {
            // Knowledge with no chapter id is grouped under key 0. Any key with no name in the
            // chapter table is titled 其他.
            Long chapterId = knowledge.getChapterId() == null ? 0L : knowledge.getChapterId();
            if (!byChapter.containsKey(chapterId)) {
                byChapter.put(chapterId, new ArrayList<Knowledge>());
            }
            byChapter.get(chapterId).add(knowledge);
        }
        List<ReportQuestionItem> items = activity.dataConverter == null ? new ArrayList<ReportQuestionItem>()
                : activity.dataConverter.getGridItems();
        List<ReportTreeModel> models = new ArrayList<>();
        // Row ids are handed out from 1 in order. Each chapter row has parent 0, and its knowledge
        // rows name the chapter row as parent. Example: chapter A with two points, then chapter B
        // with one, give ids 1, 2, 3 with parents 0, 1, 1, then ids 4, 5 with parents 0, 4.
        int nextId = 1;
        for (Map.Entry<Long, List<Knowledge>> entry : byChapter.entrySet()) {
            int chapterRowId = nextId++;
            ReportTreeModel.ChapterOrKnowledge chapterData = new ReportTreeModel.ChapterOrKnowledge();
            String chapterName = chapterNames.get(entry.getKey());
            chapterData.name = chapterName != null ? chapterName : "其他";
            models.add(new ReportTreeModel(chapterRowId, 0, chapterData.name, chapterData));
            for (Knowledge knowledge : entry.getValue()) {
                ReportTreeModel.ChapterOrKnowledge data = new ReportTreeModel.ChapterOrKnowledge();
                // The Knowledge's own name wins. Otherwise the name from knowledgeList by id is
                // used, and failing both, an empty string.
                String name = knowledge.getName() != null ? knowledge.getName() : pointNames.get(knowledge.getId());
                data.name = name != null ? name : "";
                for (ReportQuestionItem item : items) {
                    List<Long> points = pointsByQuestion.get(item.questionId);
                    if (points != null && points.contains(knowledge.getId())) {
                        data.total++;
                        // Only isCorrect 2 counts as right; any other value counts toward total
                        // alone. A question tied to two points of one chapter adds to that
                        // chapter's total twice.
                        if (item.isCorrect == 2) {
                            data.correct++;
                        }
                    }
                }
                chapterData.total += data.total;
                chapterData.correct += data.correct;
                models.add(new ReportTreeModel(nextId++, chapterRowId, data.name, data));
            }
        }
        // The models are stored before the adapter is bound, and the data is marked ready before
        // loading is dismissed.
        activity.treeModels = models;
        activity.bindTreeAdapter();
        activity.onDataReady();
        activity.dismissLoading();
    }
}
