package com.lorlanex.android.tiku.storage.bean;

/** A teaching material (book) of an exam category; chapters hang under it. */
public class Materiale {

    private Long id;
    private String name;
    /**
     * The group MaterialeStorage stores the material under.
     */
    private Integer category_id;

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

    /** The category id, 0 when there is none. */
    public int getSafeCategory_id() {
        // Avoids the NullPointerException that unboxing a null category_id would throw.
        return category_id == null ? 0 : category_id;
    }
}
