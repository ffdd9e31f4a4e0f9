/*
 * Plain holder pairing a second-level category id with its display name; both are boxed and may be
 * null.
 */
package com.lorlanex.android.tiku.storage.bean;

/** A second-level exam category. */
public class CourseSecond {

    private Long id;
    private String name;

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
}
