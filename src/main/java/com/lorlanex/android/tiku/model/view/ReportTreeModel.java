package com.lorlanex.android.tiku.model.view;

/** One row of a report's chapter tree: id, parent id (0 at the top), label and the figures it shows. */
public class ReportTreeModel {

    public int id;
    /**
     * 0 marks a top row; any other pId must be another row's id.
     */
    public int pId;
    public String name;
    public ChapterOrKnowledge data;

    public ReportTreeModel(int id, int pId, String name, ChapterOrKnowledge data) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.data = data;
    }

    /** A chapter or knowledge point of a report: how many questions and how many were right. */
    public static class ChapterOrKnowledge {
        public String name;
        public int total;
        /**
         * correct / total gives accuracy (3 of 4 is 75%); total may be 0.
         */
        public int correct;
    }
}
