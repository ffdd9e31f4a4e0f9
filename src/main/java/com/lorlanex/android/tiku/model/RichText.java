package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/** A media item of a question's analysis (picture, audio or video). */
public class RichText implements Serializable {
    /**
     * Serializable so it can travel in SolutionWrapper's pic, mp3 and video lists when that is
     * parcelled.
     */
    public String name;
    public String type;
    public String url;
}
