/*
 * Holds a bundled chapter file after parsing. Chapters arrive as ChapterForGson entries and become
 * stored Chapter beans through toChapter, while knowledge points are read straight into Knowledge
 * beans.
 */
package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;

import java.util.List;

/** A bundled chapter file: the chapters of a material and their knowledge points (keys in snake_case). */
public class ChapterAndKnowledge {

    public List<ChapterForGson> chapters;
    public List<Knowledge> knowledges;

    public static class ChapterForGson {
        public Long id;
        public String name;
        public Integer parentId;
        public Long materialId;
        public Integer questionTotal;

        public Chapter toChapter() {
            Chapter chapter = new Chapter();
            chapter.setId(id);
            chapter.setName(name);
            chapter.setParent_id(parentId);
            chapter.setMaterial_id(materialId);
            chapter.setQuestion_total(questionTotal);
            // The file carries no error count, so every converted chapter starts with err_total 0.
            chapter.setErr_total(0);
            return chapter;
        }
    }
}
