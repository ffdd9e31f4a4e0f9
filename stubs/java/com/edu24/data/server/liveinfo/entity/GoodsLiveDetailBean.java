/* Stand-in for the maker's data module (com.edu24.data), not served: a live-class goods entity. */
package com.edu24.data.server.liveinfo.entity;

public class GoodsLiveDetailBean {

    public int id;
    public String title;
    public String cname;
    public String introduce;
    public long teacherId;
    public String teacherName;
    public String teacherBigPic;
    /** Start and end of the live class in milliseconds. */
    public long startTime;
    public long endTime;
    public long topId;
    public long sid;
    public long lessonId;
    public long classId;
    public long liveLessonId;
    public String liveLessonName;
    public int secondCategoryId;
    public String secondCategoryName;
    public int categoryId;
    public String categoryName;
    /** 1 when the user has booked this live class. */
    public int isSubscribe;
    /** 1 when the live class is free. */
    public int isFree;
    public boolean isSummit;
    /** How many users have booked it. */
    public int total;

    public boolean isSubscribe() {
        return isSubscribe == 1;
    }

    public boolean isFree() {
        return isFree == 1;
    }
}
