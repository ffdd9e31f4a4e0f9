/* Stand-in for the maker's data module (com.edu24.data), not served: what booking a live class needs to know about it. */
package com.edu24.data.server.liveinfo.entity;

public class SubscribeBean {

    public int liveId;
    public long startTime;
    public long endTime;
    public int isSubscribe;
    public long topId;
    public long sid;
    public long teacherId;
    public String teacherName;
    public String cname;
    public long lastLessonId;
    public int secondCategoryId;
    public String secondCategoryName;
    public int categoryId;
    public String categoryName;
    public String belongPage;
    public String lessonName;
    public boolean isFree;
    public boolean isSummit;
    public long liveLessonId;
    public String liveLessonName;
}
