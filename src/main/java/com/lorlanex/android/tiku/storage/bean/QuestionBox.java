package com.lorlanex.android.tiku.storage.bean;

/** A question box (subject bank) of an exam category; permission: 0 unknown, 1 held, 2 not held. */
public class QuestionBox {

    private Long id;
    private String name;
    private Integer category_id;
    private Integer second_category;
    /**
     * Not transient, so the selected mark is kept in the JSON that EduPrefStore saves.
     */
    private Boolean isSelected;
    private Integer permission;

    /** Filled in for the favourites list: the box id as text and how many questions it holds there. */
    public transient String box_id;
    public transient int total;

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

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Integer getSecond_category() {
        return second_category;
    }

    public void setSecond_category(Integer second_category) {
        this.second_category = second_category;
    }

    public Boolean getIsSelected() {
        // A null mark counts as not selected.
        return isSelected != null && isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getPermission() {
        // Null reads as 0, unknown.
        return permission == null ? 0 : permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }
}
