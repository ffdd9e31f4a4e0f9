/* Stand-in for the maker's data module (com.edu24.data), not served: one lesson of a recorded course as the player plays it. */
package com.edu24.data.models;

import com.edu24.data.db.entity.DBLesson;

public class CourseRecordDetailBean {

    public int lessonId;
    public String lessonName;
    public String hdUrl;
    public String mdUrl;
    public String sdUrl;
    public int lessonPosition;
    public int courseId;
    public String courseName;

    /** Builds the entry for a lesson at a position of a course. */
    public static CourseRecordDetailBean a(DBLesson lesson, int lessonPosition, int courseId, String courseName) {
        CourseRecordDetailBean bean = new CourseRecordDetailBean();
        bean.lessonId = lesson.lesson_id;
        bean.lessonName = lesson.title;
        bean.hdUrl = lesson.hd_url;
        bean.mdUrl = lesson.md_url;
        bean.sdUrl = lesson.sd_url;
        bean.lessonPosition = lessonPosition;
        bean.courseId = courseId;
        bean.courseName = courseName;
        return bean;
    }
}
