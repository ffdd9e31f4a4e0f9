package com.lorlanex.android.tiku.model;

/** A recorded course the user holds. Times in ms since the epoch. */
public class HQCourse {
    public int course_id;
    public String name;
    public long category_id;
    /**
     * Unset times read as 0, which is the epoch.
     */
    public long start_time;
    public long end_time;
}
