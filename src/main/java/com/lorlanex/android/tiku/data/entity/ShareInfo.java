package com.lorlanex.android.tiku.data.entity;

import java.util.List;

/** A shared live-class command: the classes it leads to. */
public class ShareInfo {

    /**
     * Nothing here initializes the list, so it stays null until the reply fills it. Check it
     * before iterating.
     */
    public List<ListBean> list;

    /** A live lesson: its channel ids, course, times (ms since the epoch) and the page for non-holders. */
    public static class ListBean {
        public long topid;
        public long sid;
        public long lessonId;
        public int clsId;
        public String course_name;
        public long start_time;
        public long end_time;
        public String activity_url;
    }
}
