package com.lorlanex.android.tiku.data.response;

import java.util.List;

/** The free live classes of an exam category; status 0 means success. */
public class FreeOnLiveCourseResponse {

    /**
     * This class does not extend BaseRes, so success is read from this plain field, where 0 means
     * success.
     */
    public int status;
    public List<CourseBean> data;

    /** A live class section. Times in seconds since the epoch; isBook "1" when the user booked it. */
    public static class CourseBean {
        public int sectionId;
        public String image;
        public String teacherName;
        public String overview;
        public long startTime;
        public long endTime;
        public String isBook;
    }
}
