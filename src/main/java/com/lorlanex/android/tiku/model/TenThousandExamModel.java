package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/** The mass mock exam ("万人模考") of an exam category: its rules and its subject exams. */
public class TenThousandExamModel {

    public String explanation;
    public String bonus;
    /**
     * Holds one MockExam per subject.
     */
    public List<MockExam> mock_subject_list;

    /** One subject's mock exam and the user's sign-up and answer in it. Times in ms since the epoch. */
    public static class MockExam implements Serializable {
        public long id;
        public long mock_exam_id;
        public long mockApplyId;
        public long paper_id;
        public long course_id;
        public long category_id;
        public long second_category;
        /**
         * Both bounds are in ms. answerTime counts seconds, so multiply it by 1000 before
         * comparing (90 s is 90000 ms).
         */
        public long mock_start_time;
        public long mock_end_time;
        /** 1 when the user signed up. */
        public int apply_status;
        /** True when this is a make-up exam taken after the exam time. */
        public boolean isResit;
        /** Seconds spent answering. */
        public long answerTime;
        public long userAnswerId;
    }
}
