/*
 * Holds one question box's card on the home screen. HomeFragmentPresenter builds it from the box
 * and completes it with the chapter-record request.
 */
package com.lorlanex.android.tiku.ui.home.model;

/** A question box's card on the home screen: the chapter the user practised last and how far they got in it. */
public class HomeChapterRecordModel {

    /**
     * Set to 0 when the stored box had no id.
     */
    private long boxId;
    private String boxName;
    private int categoryId;
    /**
     * Stays 0 when the box has no stored record. The view holder decides whether to show the empty
     * state by chapterName, not by this id.
     */
    private long chapterId;
    private String chapterName;
    /**
     * Done and total questions of the last chapter. The card shows them as done/total and as a
     * whole percent, which is 0% when the total is 0.
     */
    private int doneCount;
    private int totalCount;

    public long getBoxId() {
        return boxId;
    }

    public void setBoxId(long boxId) {
        this.boxId = boxId;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
