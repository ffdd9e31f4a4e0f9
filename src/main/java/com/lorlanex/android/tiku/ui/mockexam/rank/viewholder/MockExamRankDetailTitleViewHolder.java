package com.lorlanex.android.tiku.ui.mockexam.rank.viewholder;

import android.view.View;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamRankDetailTitleModel;

/** The column titles above a mock exam's ranking; its layout holds the fixed titles, nothing to bind. */
public class MockExamRankDetailTitleViewHolder extends BaseViewHolder<MockExamRankDetailTitleModel> {

    /**
     * This class adds no binding; the text the user sees comes from the inflated layout.
     */
    public MockExamRankDetailTitleViewHolder(View itemView) {
        super(itemView);
    }
}
