package com.lorlanex.android.tiku.ui.chapterexercise.model;

/** A chapter (type 0), section (1) or knowledge point (2) of the chapter-exercise tree with the user's progress. */
public class ChapterKnowledgeNodeModel {

    private long id;
    private String name;
    private int type;
    private int doneCount;
    private int totalCount;
    private int rightRate;

    /**
     * There are no setters, so progress changes require a new node.
     */
    public ChapterKnowledgeNodeModel(long id, String name, int type, int doneCount, int totalCount, int rightRate) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.doneCount = doneCount;
        this.totalCount = totalCount;
        this.rightRate = rightRate;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** The percentage of right answers. */
    public int getRightPercent() {
        // The value is returned unchanged, so it must already be a percentage. For example, 75
        // means 75% right.
        return rightRate;
    }
}
