/*
 * Shows one question type's result in the mock report: its name, a progress bar of right answers
 * out of the total, and a "答对 right/total" text whose right count is colored. The constructor
 * inflates the layout returned by getLayoutRes into this view and then binds the fields with
 * Butter Knife, so subclasses change only the layout, which must still contain the three bound
 * ids.
 */
package com.lorlanex.android.tiku.ui.mockexam.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.data.mockexam.bean.MockReportBean;

public class MockReportPaperItemView extends ConstraintLayout {

    @BindView(R.id.tv_one_choice_question_label)
    TextView mTvOneChoiceQuestionLabel;
    @BindView(R.id.tv_one_choice_question)
    TextView mTvOneChoiceQuestion;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;


    /**
     * Code-only constructors chain to the three-argument one, so inflation and binding happen in
     * exactly one place.
     */
    public MockReportPaperItemView(Context context) {
        this(context, null);
    }

    public MockReportPaperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MockReportPaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflates the layout into this view before binding; binding first would find none of the
        // ids.
        layoutInflater.inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);

    }

    /**
     * A null detail leaves the previous label, progress and text unchanged.
     */
    public void showDetail(MockReportBean.MockReportPaperDetail detail) {
        if (detail == null) {
            return;
        }
        mTvOneChoiceQuestionLabel.setText(detail.getQTypeName());
        // The long counts are cast to int because ProgressBar takes int values; the maximum is set
        // before the progress so the progress is measured against the new total.
        mProgressBar.setMax((int) detail.getTotalNum());
        mProgressBar.setProgress((int) detail.getRightNum());
        mTvOneChoiceQuestion.setText(buildCorrectCountText(detail.getTotalNum(), detail.getRightNum()));
    }

    /**
     * Builds the "答对 right/total" text and colors only the right count, e.g. right 7 and total 10
     * give "答对 7/10", where indexOf finds "7" at index 3 and the span covers 3 to 4.
     */
    public SpannableString buildCorrectCountText(long total, long right) {
        String rightStr = "" + right;
        String correctCountText = "答对 " + rightStr + "/" + total;
        SpannableString spannableString = new SpannableString(correctCountText);
        // The three-character prefix holds no digits, so the first match is always the right count
        // at index 3, even when total repeats its digits.
        int start = correctCountText.indexOf(rightStr);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#81D0A9")), start, start + rightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Default layout; overridden by subclasses and called during construction.
     */
    protected int getLayoutRes() {
        return R.layout.widget_mock_report_paper_item;
    }
}
