package com.lorlanex.android.tiku.model.view;

/** One row of a chapter tree: its id, its parent's id (0 at the top), its label and the chapter or point it shows. */
public class ExerciseTreeModel {

    public int id;
    /**
     * 0 puts the row at the top; any other pId must be another row's id.
     */
    public int pId;
    public String name;
    public ChapterOrKnowledge data;

    public ExerciseTreeModel(int id, int pId, String name, ChapterOrKnowledge data) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.data = data;
    }

    /** A chapter/section (knowledge_id 0) or a knowledge point, with the user's progress in it. */
    public static class ChapterOrKnowledge {
        /**
         * The boxed fields stay null when absent. Unboxing one in arithmetic, e.g. question_total
         * + 1, throws when it is null.
         */
        public Integer id;
        public Integer parentId;
        public long knowledge_id;
        public String name;
        public Integer question_total;
        public Integer done_total;
        public Integer err_total;
        public int right_percent;

        /**
         * knowledge_id alone decides the kind: any positive id is a point, and 0 or less is a
         * chapter.
         */
        public boolean isKnowledge() {
            return knowledge_id > 0;
        }

        public boolean isChapter() {
            return !isKnowledge();
        }

        /** A chapter at the top of the tree. */
        public boolean isFirstChapter() {
            // Null and 0 both mean top level. The null check runs first, so the comparison with 0
            // never unboxes null.
            return isChapter() && (parentId == null || parentId == 0);
        }
    }
}
