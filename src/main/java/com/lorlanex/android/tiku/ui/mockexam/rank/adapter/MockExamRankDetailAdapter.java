/*
 * Creates view holders for the mock exam ranking detail list, which mixes a title row, user
 * ranking rows and ranking detail rows. The view type is a layout resource id, matching the values
 * the rank models return from type(), so each case inflates that layout and wraps it in its
 * holder.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.tiku.ui.mockexam.rank.viewholder.MockExamRankDetailTitleViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.viewholder.MockExamUserRankDetailViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.viewholder.MockExamUserRankViewHolder;

public class MockExamRankDetailAdapter extends AbstractMultiRecycleViewAdapter<Visitable> {
    public MockExamRankDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, a MockExamRankDetailTitleModel reports list_item_mock_exam_user_rank_title
        // and lands in the third case. Any type outside these three layouts falls through to
        // return null.
        switch (viewType) {
            case R.layout.list_item_mock_exam_user_rank: {
                // The parent supplies the layout params but the view is not attached to it,
                // because RecyclerView attaches the holder's view itself.
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_mock_exam_user_rank, parent, false);
                MockExamUserRankViewHolder viewHolder = new MockExamUserRankViewHolder(itemView);
                return viewHolder;
            }
            case R.layout.list_item_mock_exam_user_rank_detail: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_mock_exam_user_rank_detail, parent, false);
                MockExamUserRankDetailViewHolder viewHolder = new MockExamUserRankDetailViewHolder(itemView);
                return viewHolder;
            }
            case R.layout.list_item_mock_exam_user_rank_title: {
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_mock_exam_user_rank_title, parent, false);
                MockExamRankDetailTitleViewHolder viewHolder = new MockExamRankDetailTitleViewHolder(itemView);
                return viewHolder;
            }

        }
        return null;
    }
}
