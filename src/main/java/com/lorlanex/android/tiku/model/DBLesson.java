package com.lorlanex.android.tiku.model;

/** A lesson of a recorded course with its video addresses and the user's progress. */
public class DBLesson {

    private int lesson_id;
    private String title;
    private String hd_url;
    private String md_url;
    private String sd_url;
    /** 0 while the lesson is being prepared. */
    private Integer status;
    /** When a prepared lesson will be published, ms since the epoch. */
    private Long publish_date;
    /** 0 not started, 1 studying, 2 finished. */
    private Integer studyProgress;

    public int getLesson_id() {
        return lesson_id;
    }

    public String getTitle() {
        return title;
    }

    public String getHd_url() {
        return hd_url;
    }

    public String getMd_url() {
        return md_url;
    }

    public String getSd_url() {
        return sd_url;
    }

    /**
     * The boxed fields may be null. The getSafe getters read null as 0, so a missing status counts
     * as being prepared and missing progress counts as not started.
     */
    public int getSafeStatus() {
        return status == null ? 0 : status;
    }

    public long getSafePublish_date() {
        return publish_date == null ? 0 : publish_date;
    }

    public int getSafeStudyProgress() {
        return studyProgress == null ? 0 : studyProgress;
    }
}
