package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/** The live classes the user holds, grouped by category. */
public class OnlineCoureList {

    public List<CategoryBean> list;

    public static class CategoryBean {
        public int id;
        public String name;
        public List<OnlineCourseBean> list;

        /** A live class course. Times in ms since the epoch. */
        public static class OnlineCourseBean implements Serializable {
            public int id;
            public String cls_name;
            public long start_time;
            public long end_time;
        }
    }
}
