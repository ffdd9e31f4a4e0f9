/*
 * A row in the ranking detail list that holds one ranking detail from the response; type() returns
 * the detail layout id that MockExamRankDetailAdapter uses to pick its holder.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.model;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;

public class MockExamUserRankDetailModel implements Visitable {
    private MockRankingListDetailRes.MockRankingListDetail rankDetail;

    public MockRankingListDetailRes.MockRankingListDetail getRankDetail() {
        return rankDetail;
    }

    public void setRankDetail(MockRankingListDetailRes.MockRankingListDetail rankDetail) {
        this.rankDetail = rankDetail;
    }

    @Override
    public int type() {
        return R.layout.list_item_mock_exam_user_rank_detail;
    }
}
