package com.lorlanex.android.tiku.ui.wrong.model;

import com.lorlanex.android.tiku.presenter.NodeModel;

/** A chapter, section or knowledge point in the wrong-question tree, with how many wrong questions it holds. */
public class WrongChapterTreeNodeModel implements NodeModel {

    private long id;
    private String title;
    private int errorCount;

    public WrongChapterTreeNodeModel(long id, String title, int errorCount) {
        this.id = id;
        this.title = title;
        this.errorCount = errorCount;
    }

    /**
     * Identifies the node in the tree. Title and count are fixed at construction, so a changed
     * count needs a new node.
     */
    @Override
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getErrorCount() {
        return errorCount;
    }
}
