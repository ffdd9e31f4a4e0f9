package com.lorlanex.android.tiku.ui.mockexam.detail.model;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/** The mock exam page: the event's cover data and its sections (view type, items) for the list. */
public class MockModel {

    private CoverInfo coverInfo;
    /**
     * MockExamPresenterImpl appends the ranking to this list after setPairs, so whatever list is
     * set must be mutable.
     */
    private List<Pair<Integer, List<?>>> pairs = new ArrayList<>();

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public List<Pair<Integer, List<?>>> getPairs() {
        return pairs;
    }

    public void setPairs(List<Pair<Integer, List<?>>> pairs) {
        this.pairs = pairs;
    }

    /** Times in ms since the epoch. */
    public static class CoverInfo {
        private String mockName;
        private int totalApply;
        private long beginTime;
        private long endTime;

        public String getMockName() {
            return mockName;
        }

        public int getTotalApply() {
            return totalApply;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
