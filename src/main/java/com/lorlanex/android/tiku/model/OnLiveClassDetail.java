package com.lorlanex.android.tiku.model;

import java.util.List;

/** The lessons of a live class course. */
public class OnLiveClassDetail {

    public List<LiveClassBean> list;

    /** One live lesson. Times in ms since the epoch. */
    public static class LiveClassBean {
        public int id;
        public String title;
        /**
         * Unset times read as 0, which is the epoch.
         */
        public long start_time;
        public long end_time;
    }
}
