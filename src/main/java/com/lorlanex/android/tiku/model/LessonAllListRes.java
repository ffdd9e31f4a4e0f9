package com.lorlanex.android.tiku.model;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** All lessons of a recorded course (new and old recordings) and the one watched last. */
public class LessonAllListRes extends BaseRes {

    public AllListData data;

    public AllListData getData() {
        return data;
    }

    /**
     * False when data or the list is missing or empty, so callers need no checks of their own.
     */
    public boolean hasNewLesson() {
        return data != null && data.newLessons != null && data.newLessons.size() > 0;
    }

    public boolean hasOldLesson() {
        return data != null && data.oldLessons != null && data.oldLessons.size() > 0;
    }

    public static class AllListData {
        public List<DBLesson> newLessons;
        public List<DBLesson> oldLessons;
        public LastLearnLesson lastLearnLesson;
    }
}
