/*
 * Binds one user's row in a mock-exam ranking detail list. It loads the avatar with Glide and
 * falls back to a default avatar image if the load fails. It shows the user name, and fills the
 * time/score line and the rank label only when both score and ranking are non-empty.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankDetailModel;

public class MockExamUserRankDetailViewHolder extends BaseViewHolder<MockExamUserRankDetailModel> {

    private ImageView avatarImage;
    private TextView userNameText;
    private TextView answerNumberText;
    private TextView scoreText;

    public MockExamUserRankDetailViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.userAvatar);
        userNameText = (TextView) itemView.findViewById(R.id.userName);
        answerNumberText = (TextView) itemView.findViewById(R.id.answerNumber);
        scoreText = (TextView) itemView.findViewById(R.id.scoreText);
    }

    @Override
    public void onBind(Context context, MockExamUserRankDetailModel item, int position) {
        DrawableRequestBuilder<String> builder = Glide.with(context)
                .load(item.getRankDetail().getHeadPic());
        builder.error(R.mipmap.default_ic_avatar);
        builder.into(avatarImage);

        userNameText.setText(item.getRankDetail().getUserName());

        // Score and ranking must both be present. If either is empty, both texts are blanked
        // rather than showing a partial line.
        if (!TextUtils.isEmpty(item.getRankDetail().getScore()) &&
                !TextUtils.isEmpty(item.getRankDetail().getRanking())){
            // For example, useTime "45" and score "88" produce "用时：45分钟  总分： 88".
            answerNumberText.setText("用时：" + item.getRankDetail().getUseTime() + "分钟"+ "  总分： " + item.getRankDetail().getScore());
            scoreText.setText("NO." + item.getRankDetail().getRanking());
        }else{
            // Clearing to null matters when this holder is bound again: otherwise text from an
            // earlier item would stay visible.
            answerNumberText.setText(null);
            scoreText.setText(null);
        }
    }
}
