package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.model.wrapper.LessonCategory;

/** A video course: name, description, whether the user holds it (right != 0) and its lessons. */
public class CourseDetail {
    public int id;
    public String name;
    public String description;
    public int right;
    /**
     * Null when the data carries no lessons.
     */
    public LessonCategory lessons;
}
