package com.lorlanex.android.tiku.data.mockexam.bean;

import com.lorlanex.android.tiku.model.TenThousandExamModel;

import java.util.List;

/** A mock exam event and the subject exams it holds. */
public class MockSubjectListDataBean {

    private long id;
    private String mockName;
    private List<MockSubjectListBean> subjectList;

    public long getId() {
        return id;
    }

    public String getMockName() {
        return mockName;
    }

    public List<MockSubjectListBean> getSubjectList() {
        return subjectList;
    }

    /** One subject exam of the event and the user's state in it. Times in ms since the epoch. */
    public static class MockSubjectListBean {
        private long mockExamId;
        private long mockApplyId;
        private long paperId;
        private long courseId;
        private int categoryId;
        private int secondCategory;
        private String categoryName;
        private String alias;
        private long mockStartTime;
        private long mockEndTime;
        /** 1 when the user signed up. */
        private int applyStatus;
        /** 1 when the user handed in. */
        private int examStatus;
        /** Set when the user signs up for the make-up exam. */
        public boolean resitApply;

        public long getMockExamId() {
            return mockExamId;
        }

        public long getMockApplyId() {
            return mockApplyId;
        }

        /**
         * This setter lets callers update a row in place. toMockExam picks up the new value on its
         * next call.
         */
        public void setMockApplyId(long mockApplyId) {
            this.mockApplyId = mockApplyId;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getAlias() {
            return alias;
        }

        public long getMockStartTime() {
            return mockStartTime;
        }

        public long getMockEndTime() {
            return mockEndTime;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        /**
         * This is read by toMockExam as apply_status.
         */
        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getExamStatus() {
            return examStatus;
        }

        public boolean isResitApply() {
            return resitApply;
        }

        /** The exam as the paper screens take it. */
        public TenThousandExamModel.MockExam toMockExam() {
            // Each call builds a new exam, so later edits to this bean do not reach one already
            // built.
            TenThousandExamModel.MockExam exam = new TenThousandExamModel.MockExam();
            // Both id and mock_exam_id carry the mock exam id.
            exam.id = mockExamId;
            exam.mock_exam_id = mockExamId;
            exam.mockApplyId = mockApplyId;
            exam.paper_id = paperId;
            exam.course_id = courseId;
            exam.category_id = categoryId;
            exam.second_category = secondCategory;
            exam.mock_start_time = mockStartTime;
            exam.mock_end_time = mockEndTime;
            exam.apply_status = applyStatus;
            // The comparison is strict and uses the device clock. With mockEndTime 1000, a clock
            // at 1000 gives false and 1001 gives true. Once the end has passed, the exam counts as
            // a resit even without a make-up sign-up.
            exam.isResit = resitApply || System.currentTimeMillis() > mockEndTime;
            return exam;
        }
    }
}
