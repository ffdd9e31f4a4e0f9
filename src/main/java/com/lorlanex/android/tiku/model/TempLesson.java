package com.lorlanex.android.tiku.model;

/** A lesson of a video course; is_prelisten 1 means it may be watched without buying. */
public class TempLesson {
    public int lesson_id;
    public String title;
    public String url;
    public String download_url;
    public int is_prelisten;
    /** 0 while the lesson is being prepared. */
    public int status;
    /**
     * Screen-only flags, left out of serialization by transient; they start false.
     */
    public transient boolean isSelected;
    public transient boolean isNewVersionLesson;
}
