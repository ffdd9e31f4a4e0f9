/*
 * A user ranking row that pairs a ranking bean with an int position; type() returns the user rank
 * layout id that MockExamRankDetailAdapter switches on.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.model;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.tiku.data.mockexam.bean.MockRankingListBean;

public class MockExamUserRankModel implements Visitable {
    /**
     * Stays 0 until setPosition is called.
     */
    private int position;
    private MockRankingListBean ranking;

    public int getPosition() {
        return position;
    }

    public MockRankingListBean getRanking() {
        return ranking;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRanking(MockRankingListBean ranking) {
        this.ranking = ranking;
    }

    @Override
    public int type() {
        return R.layout.list_item_mock_exam_user_rank;
    }
}
