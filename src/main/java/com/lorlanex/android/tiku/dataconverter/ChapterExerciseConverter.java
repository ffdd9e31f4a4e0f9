/*
 * Turns chapters, optionally with their knowledge points, into flat lists of ExerciseTreeModel
 * nodes linked by id and parent id, and joins chapter ids into a comma list. chapterNode builds
 * each chapter node from the chapter's own id and parent. withKnowledges follows each chapter with
 * its knowledge points, which get fresh ids counted up from the largest chapter id so they never
 * collide with a chapter id. Null counts become 0 through value.
 */
package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Turns chapters (and their knowledge points) into the nodes of the chapter tree views. */
public class ChapterExerciseConverter {

    /** The chapters' ids as a comma list. */
    public static String getChapterIds(List<Chapter> chapters) {
        StringBuilder sb = new StringBuilder();
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                // Chapters with a null id are skipped, so no empty entry or stray comma appears; a
                // null or empty list gives an empty string.
                if (chapter.getId() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(chapter.getId());
            }
        }
        return sb.toString();
    }

    /** The chapter tree (chapters only). */
    public static List<ExerciseTreeModel> convert(List<Chapter> chapters) {
        return convertTree(chapters, false);
    }

    /** The chapter tree; with {@code onlyWithQuestions} chapters holding no question are left out. */
    public static List<ExerciseTreeModel> convertTree(List<Chapter> chapters, boolean onlyWithQuestions) {
        List<ExerciseTreeModel> models = new ArrayList<>();
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                // With the flag off every chapter passes; with it on, a null question total counts
                // as 0 and drops the chapter.
                if (!onlyWithQuestions || value(chapter.getQuestion_total()) > 0) {
                    models.add(chapterNode(chapter));
                }
            }
        }
        return models;
    }

    /** The tree of chapters with their knowledge points under them (counts: questions). */
    public static List<ExerciseTreeModel> convert(List<Chapter> chapters, Map<Chapter, List<Knowledge>> knowledges) {
        return withKnowledges(chapters, knowledges);
    }

    /** The wrong-question tree: chapters and knowledge points with the user's wrong-question counts. */
    public static List<ExerciseTreeModel> toWrongTreeModels(List<Chapter> chapters,
            Map<Chapter, List<Knowledge>> knowledges) {
        // Delegates to the same builder as convert(chapters, knowledges), so both give identical
        // nodes for identical input.
        return withKnowledges(chapters, knowledges);
    }

    private static List<ExerciseTreeModel> withKnowledges(List<Chapter> chapters,
            Map<Chapter, List<Knowledge>> knowledges) {
        List<ExerciseTreeModel> models = new ArrayList<>();
        if (chapters == null) {
            return models;
        }
        // knowledge nodes get tree ids above every chapter id
        int nextId = 0;
        for (Chapter chapter : chapters) {
            // Example: chapter ids 4, 9 and 2 give nextId 9, so the first knowledge node gets tree
            // id 10; a null chapter id counts as 0.
            nextId = Math.max(nextId, chapter.getId() == null ? 0 : chapter.getId().intValue());
        }
        for (Chapter chapter : chapters) {
            ExerciseTreeModel chapterModel = chapterNode(chapter);
            models.add(chapterModel);
            // A chapter with no entry in the map, or a null map, still gets its node, just without
            // children.
            List<Knowledge> list = knowledges == null ? null : knowledges.get(chapter);
            if (list == null) {
                continue;
            }
            for (Knowledge knowledge : list) {
                ExerciseTreeModel.ChapterOrKnowledge data = new ExerciseTreeModel.ChapterOrKnowledge();
                // data.id keeps the knowledge's own id as an int, while the node itself is placed
                // under the tree id from nextId, so the two can differ.
                data.id = knowledge.getId() == null ? 0 : knowledge.getId().intValue();
                data.knowledge_id = knowledge.getId() == null ? 0 : knowledge.getId();
                data.parentId = chapterModel.id;
                data.name = knowledge.getName();
                data.question_total = value(knowledge.getQuestion_total());
                data.err_total = value(knowledge.getErr_total());
                data.done_total = 0;
                // Knowledge nodes hang under chapterModel.id, which is the chapter's own id as
                // chapterNode set it.
                models.add(new ExerciseTreeModel(++nextId, chapterModel.id, data.name, data));
            }
        }
        return models;
    }

    private static ExerciseTreeModel chapterNode(Chapter chapter) {
        ExerciseTreeModel.ChapterOrKnowledge data = new ExerciseTreeModel.ChapterOrKnowledge();
        // The node's tree id and parent are the chapter's own id and parent id, with a null id
        // becoming 0; done_total always starts at 0.
        data.id = chapter.getId() == null ? 0 : chapter.getId().intValue();
        data.parentId = chapter.getSafeParent_id();
        data.name = chapter.getName();
        data.question_total = value(chapter.getQuestion_total());
        data.err_total = value(chapter.getErr_total());
        data.done_total = 0;
        return new ExerciseTreeModel(data.id, data.parentId, data.name, data);
    }

    private static int value(Integer i) {
        return i == null ? 0 : i;
    }
}
