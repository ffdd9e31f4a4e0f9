/*
 * Plain holder for one chapter row: its material, its parent link and two per-chapter counts, all
 * boxed and nullable.
 */
package com.lorlanex.android.tiku.storage.bean;

/** A chapter or section of a teaching material; parent_id 0 (or none) marks a top chapter. */
public class Chapter {

    private Long id;
    private String name;
    /**
     * This is an Integer while id is a Long, so linking a child to its parent compares across the
     * two types.
     */
    private Integer parent_id;
    private Long material_id;
    private Integer question_total;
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

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    /** The parent id, 0 when there is none. */
    public int getSafeParent_id() {
        // Unboxing a null parent_id would throw, so null maps to 0. A chapter with parent 0 and
        // one with no parent look the same here.
        return parent_id == null ? 0 : parent_id;
    }

    public Long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(Long material_id) {
        this.material_id = material_id;
    }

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
