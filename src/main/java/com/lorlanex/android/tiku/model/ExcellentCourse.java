package com.lorlanex.android.tiku.model;

/** A featured course from the bundled list; courseId is filled from the channel's configuration. */
public class ExcellentCourse {
    /**
     * Held as text. It stays unset until it is filled from the configuration.
     */
    public String courseId;
    public String name;
    public String description;
    public String image;
}
