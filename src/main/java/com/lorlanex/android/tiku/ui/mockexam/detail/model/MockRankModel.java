package com.lorlanex.android.tiku.ui.mockexam.detail.model;

import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes;

import java.util.List;

/** The ranking card of a mock exam: the exam's id and the top users per subject. */
public class MockRankModel {

    /**
     * MockExamPresenterImpl sets this from the event's id.
     */
    private final long categoryId;
    private final List<MockRankingListRes.DataBean> rankingList;

    public MockRankModel(long categoryId, List<MockRankingListRes.DataBean> rankingList) {
        this.categoryId = categoryId;
        this.rankingList = rankingList;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Never empty when built by MockExamPresenterImpl.
     */
    public List<MockRankingListRes.DataBean> getRankingList() {
        return rankingList;
    }
}
