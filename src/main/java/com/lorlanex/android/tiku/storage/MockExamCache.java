/*
 * Holds handed-in exams in a plain in-memory list that contains() scans from start to end.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.model.TenThousandExamModel;

import java.util.ArrayList;
import java.util.List;

/** The mock exams the user has handed in on this device. */
public class MockExamCache {

    public List<CacheModel> cacheModels = new ArrayList<>();

    /**
     * Both ids must match: exam 7 with paper 3 isn't found if only exam 7 with paper 4 is cached.
     * secondCategory plays no part.
     */
    public boolean contains(TenThousandExamModel.MockExam exam) {
        for (CacheModel model : cacheModels) {
            if (model.examId == exam.id && model.paperId == exam.paper_id) {
                return true;
            }
        }
        return false;
    }

    public static class CacheModel {
        public long examId;
        public long secondCategory;
        public long paperId;
    }
}
