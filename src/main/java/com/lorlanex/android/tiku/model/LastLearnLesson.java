package com.lorlanex.android.tiku.model;

/** The lesson of a course the user watched last. */
public class LastLearnLesson {

    public LastLesson lastLesson;

    public static class LastLesson {
        public int lesson_id;
        public String title;
        /** Where the user stopped, in ms. */
        public long watchTime;

        /**
         * In ms, so 90000 is a minute and a half into the video.
         */
        public long getWatchTime() {
            return watchTime;
        }
    }
}
