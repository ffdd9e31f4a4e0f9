/*
 * Compact card that shows a knowledge point's detail text and an exam-frequency rating. Every
 * constructor runs init, which inflates the card layout into this view, looks up its child views
 * and applies a themed background and text colours through the ThemePlugin singleton. The public
 * methods only change these looked-up views, so they rely on init having found them in the
 * inflated layout.
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class KnowledgeFrequencyView extends RelativeLayout {

    private View mRoot;
    RatingBar mRbFrequency;
    TextView mTvKpDetail;
    private TextView mTvExamPoint;
    private View mDivider;
    private TextView mTvExamFrequency;

    public KnowledgeFrequencyView(Context context) {
        super(context);
        init();
    }

    public KnowledgeFrequencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnowledgeFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KnowledgeFrequencyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_floating_knowledge_dialog, this, true);
        mRoot = findViewById(R.id.llyt_root);
        mRbFrequency = (RatingBar) findViewById(R.id.rb_frequency);
        mTvKpDetail = (TextView) findViewById(R.id.tv_kp_detail);
        mTvExamPoint = (TextView) findViewById(R.id.tv_exam_point);
        mDivider = findViewById(R.id.view_divider);
        mTvExamFrequency = (TextView) findViewById(R.id.tv_exam_frequency);

        ThemePlugin.getInstance().applyBackground(mRoot, R.drawable.shape_round_white_bg);
        ThemePlugin.getInstance().applyTextColor(mTvKpDetail, R.color.solution_kp_dialog_detail_text_color);
        ThemePlugin.getInstance().applyTextColor(mTvExamPoint, R.color.solution_kp_dialog_title_text_color);
        ThemePlugin.getInstance().applyTextColor(mTvExamFrequency, R.color.solution_kp_dialog_title_text_color);
    }

    public void setKpDetail(String kpDetail) {
        mTvKpDetail.setText(kpDetail);
    }

    /**
     * The rating is stored as progress in half-unit steps. The max is set first so the new
     * progress is not clamped to an older maximum. A rating of 3.5 becomes progress 7 of 10. The
     * int cast truncates, so 3.7 also gives 7, and a rating above 5 exceeds the max of 10 and is
     * clamped to it.
     */
    public void setRating(float rating) {
        mRbFrequency.setMax(10);
        mRbFrequency.setProgress((int) (rating / 0.5f));
        mRbFrequency.setStepSize(0.5f);
    }

    /**
     * Hides or shows the bar and its frequency label together; GONE also removes both from layout,
     * so the card shrinks.
     */
    public void showRating(boolean show) {
        mRbFrequency.setVisibility(show ? VISIBLE : GONE);
        mTvExamFrequency.setVisibility(show ? VISIBLE : GONE);
    }
}
