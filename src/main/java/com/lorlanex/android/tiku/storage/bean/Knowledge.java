package com.lorlanex.android.tiku.storage.bean;

/** A knowledge point under a chapter of an exam category. */
public class Knowledge {

    private Long id;
    private String name;
    /**
     * The group KnowledgeStorage stores the point under.
     */
    private Long chapterId;
    /**
     * Integer, while id and chapterId are Long.
     */
    private Integer categoryId;
    /** The questions under the point (in the wrong book: the user's wrong or destroyed ones). */
    private Integer question_total;
    /** The user's wrong questions under the point. */
    private Integer err_total;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * May be null, so callers must check before unboxing.
     */
    public Integer getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(Integer question_total) {
        this.question_total = question_total;
    }

    public Integer getErr_total() {
        return err_total;
    }

    public void setErr_total(Integer err_total) {
        this.err_total = err_total;
    }
}
