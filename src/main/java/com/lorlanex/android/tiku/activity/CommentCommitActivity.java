/*
 * Lets the user write a comment and give a star rating for a goods item, then submits it. start()
 * puts the GoodsComment into the intent under "goodsComment", and onCreate reads it back and shows
 * its name as the title. The commit button checks the text, keeps the rating at 1 or more, shows a
 * progress dialog and sends the comment with the user's passport. On success, and on a DATA_EMPTY
 * failure, it posts an ON_COMMIT_GOODS_COMMENT event on EventBus, shows a toast and closes. Other
 * failures show the returned message, or a default one if it is empty.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.NoPasteEditText;
import com.lorlanex.android.tiku.common.ui.TitleBar;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class CommentCommitActivity extends BaseActivity {

    /**
     * The title bar id comes from another package's R class; the binding class uses the same R for
     * it.
     */
    @BindView(com.fenqile.fql_pay.R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.text_comment_title)
    TextView text_comment_title;

    @BindView(R.id.edit_text_comment)
    NoPasteEditText mNoPasteEditText;

    @BindView(R.id.rating_bar)
    RatingBar mRatingBar;

    @BindView(R.id.text_commit)
    Button text_commit;

    GoodsComment goodsComment;

    /**
     * Must run before onCreate reads goodsName. The extra is expected to be put there by start().
     */
    private void loadGoodsComment() {
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsComment");
    }

    public static void start(Context context, GoodsComment c) {
        Intent intent = new Intent(context, CommentCommitActivity.class);
        intent.putExtra("goodsComment", c);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_commit_comment);
        ButterKnife.bind(this);
        loadGoodsComment();
        text_comment_title.setText(goodsComment.goodsName);
        text_commit.setOnClickListener(commitClickListener);
        // The rating starts at 1 star, and the listener sets any value of 1 or below back to 1.
        // For example, dragging to 0.5 returns it to 1.
        mRatingBar.setRating(1.0f);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if(rating <= 1.0f){
                    mRatingBar.setRating(1.0f);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
            }
        });

        // On API 23 and up the content is laid out under the status bar, which gets dark icons.
        // The title bar then gets a top margin of status_bar_height so it is not covered. This
        // matches the condition in supportsLightStatusBar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams)mTitleBar.getLayoutParams();
            lps.topMargin = getResources().getDimensionPixelSize(R.dimen.status_bar_height);
            mTitleBar.setLayoutParams(lps);
        }
    }

    @Override
    protected boolean supportsLightStatusBar() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    private View.OnClickListener commitClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            String text = mNoPasteEditText.getText().toString();
            // Empty text only shows a toast. Tracking is called here because the early return
            // skips the call at the end.
            if(TextUtils.isEmpty(text)) {
                ToastUtils.showShort(CommentCommitActivity.this, "评论内容不能为空");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The float rating is cut down to an int, so 3.5 stars are sent as 3. The check below
            // keeps the value at least 1.
            int rating = (int) mRatingBar.getRating();
            if(rating < 1){
                rating = 1;
            }

            ProgressDialogUtil.showProgressDialog(CommentCommitActivity.this);
            CommonDataLoader.getInstance().commitGoodsComment(CommentCommitActivity.this, CommentCommitActivity.this,
                    new IBaseLoadHandler() {
                        @Override
                        public void onDataBack(Object obj) {
                            CommonMessage comm = new CommonMessage(CommonMessage.Type.ON_COMMIT_GOODS_COMMENT);
                            EventBus.getDefault().post(comm);
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtils.showShort(CommentCommitActivity.this, "评论成功");
                            finish();
                        }

                        @Override
                        public void onDataFail(DataFailType type) {
                            ProgressDialogUtil.dismissProgressDialog();
                            // A DATA_EMPTY failure is handled like success: it posts the same
                            // event, shows the same toast and closes.
                            if(type == DataFailType.DATA_EMPTY) {
                                CommonMessage comm = new CommonMessage(CommonMessage.Type.ON_COMMIT_GOODS_COMMENT);
                                EventBus.getDefault().post(comm);
                                ProgressDialogUtil.dismissProgressDialog();
                                ToastUtils.showShort(CommentCommitActivity.this, "评论成功");
                                finish();
                            }else {
                                // Any other failure shows the type's message, or a default text
                                // when that message is empty.
                                ToastUtils.showShort(CommentCommitActivity.this, TextUtils.isEmpty(type.getMessage()) ? "提交失败请重试" : type.getMessage());
                            }
                        }
                    }, goodsComment.goodsId, goodsComment.buyOrderId, rating, text, UserHelper.getUserPassport(CommentCommitActivity.this));
            // Tracking runs right after the request is sent, before any response comes back.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
