/*
 * Builds the content of a shareable mock-exam report card. The constructor inflates the report
 * layout into this view and binds its child views; setReportContent then fills in the user's name,
 * category, score and ranking figures from a report bean. For a resit report the two ranking rows
 * are relabeled to show accuracy and time ranking. Otherwise they show the score ranking and
 * defeated figure under the layout's own labels.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.data.mockexam.bean.MockReportBean;
import com.lorlanex.android.tiku.utils.UserHelper;

public class MockShareReportView extends ShareImageContentView {
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_line)
    ImageView mIvLine;
    @BindView(R.id.tv_saying)
    TextView mTvSaying;
    @BindView(R.id.guide_line_1)
    Guideline mGuideLine1;
    @BindView(R.id.tv_category_alais)
    TextView mTvCategoryAlais;
    @BindView(R.id.tv_total_score_label)
    TextView mTvTotalScoreLabel;
    @BindView(R.id.tv_range_label)
    TextView mTvRangeLabel;
    @BindView(R.id.tv_username)
    TextView mTvUsername;
    @BindView(R.id.tv_defeated_label)
    TextView mTvDefeatedLabel;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    @BindView(R.id.tv_range)
    TextView mTvRange;
    @BindView(R.id.tv_defeated)
    TextView mTvDefeated;
    @BindView(R.id.middle_layout)
    ConstraintLayout mMiddleLayout;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    public MockShareReportView(Context context) {
        this(context, null);
    }

    public MockShareReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MockShareReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because binding looks the views up by id among the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.mock_report_share_content_layout, this, true);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
    }

    public void setReportContent(MockReportBean bean){
        // A null bean leaves every field as it was.
        if (bean == null){
            return;
        }
        // The name comes from UserHelper, not from the bean.
        String username = UserHelper.getUsername();
        mTvUsername.setText(username);
        mTvCategoryAlais.setText(bean.getCategoryAlias());
        // Only this branch changes the labels; the other branch leaves whatever labels are already
        // shown.
        if (bean.isResit()) {
            mTvRangeLabel.setText("正确率");
            mTvRange.setText(bean.getAccuracy());
            mTvDefeatedLabel.setText("考试时间排名");
            mTvDefeated.setText(bean.getRankingForTime());
        }else {
            mTvDefeated.setText(bean.getDefeated());
            mTvRange.setText(bean.getRankingForScore());
        }
        mTvTotalScore.setText(bean.getScore());
        // An empty saying leaves the text as it was, which on first use is the layout's own text.
        if (!TextUtils.isEmpty(bean.getSaying())){
            mTvSaying.setText(bean.getSaying());
        }
    }
}
