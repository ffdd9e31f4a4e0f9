/*
 * Binds one row of a mock-exam leaderboard. Positions 0, 1 and 2 get medal background images in
 * place of a number and show the present image. Every later position shows its 1-based rank as
 * text and hides the present image while keeping its layout space. Name and score come from the
 * item's ranking.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankModel;

public class MockExamUserRankViewHolder extends BaseViewHolder<MockExamUserRankModel> {

    private TextView rankNumberText;
    private TextView userNameText;
    private ImageView presentImage;
    private TextView scoreText;

    public MockExamUserRankViewHolder(View itemView) {
        super(itemView);

        rankNumberText = (TextView) itemView.findViewById(R.id.rankNumber);
        ImageView userAvatar = (ImageView) itemView.findViewById(R.id.userAvatar);
        userNameText = (TextView) itemView.findViewById(R.id.userName);
        presentImage = (ImageView) itemView.findViewById(R.id.presentImage);
        scoreText = (TextView) itemView.findViewById(R.id.scoreText);
    }

    @Override
    public void onBind(Context context, MockExamUserRankModel item, int position) {
        if (item.getPosition() == 0){
            rankNumberText.setBackgroundResource(R.mipmap.mock_ic_rank_1);
            // Text is emptied so only the medal background shows. A number left from an earlier
            // bind would otherwise draw on top of it.
            rankNumberText.setText("");
            presentImage.setVisibility(View.VISIBLE);
        }else if (item.getPosition() == 1){
            rankNumberText.setBackgroundResource(R.mipmap.mock_ic_rank_2);
            rankNumberText.setText("");
            presentImage.setVisibility(View.VISIBLE);
        }else if (item.getPosition() == 2){
            rankNumberText.setBackgroundResource(R.mipmap.mock_ic_rank_3);
            rankNumberText.setText("");
            presentImage.setVisibility(View.VISIBLE);
        }else{
            // Resource 0 removes any medal background set when this holder last showed a top-three
            // item.
            rankNumberText.setBackgroundResource(0);
            // Positions are 0-based, so position 3 shows "4", position 9 shows "10".
            rankNumberText.setText(""+ (item.getPosition() + 1));
            // INVISIBLE rather than GONE keeps the row's columns aligned with the top-three rows.
            presentImage.setVisibility(View.INVISIBLE);
        }
        userNameText.setText(item.getRanking().getUserName());
        scoreText.setText(item.getRanking().getScore());
    }
}
