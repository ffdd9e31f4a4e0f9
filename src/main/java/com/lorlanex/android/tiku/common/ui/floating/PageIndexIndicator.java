/*
 * Horizontal page counter that writes the current page number and a slash-prefixed total into two
 * text views. The total must be set before the current index, because setCurrentIndex drops any
 * index above the stored total.
 */
package com.lorlanex.android.tiku.common.ui.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;

/**
 * 分页指示器
 */
public class PageIndexIndicator extends LinearLayout {
    private final String BACKSLASH = "/";
    private TextView mTvCurrent;
    private TextView mTvTotal;
    /**
     * Both counters start at -1, so before setTotalPage runs, any non-negative index is rejected.
     */
    private int mTotal = -1;
    private int mCurrent = -1;

    public PageIndexIndicator(Context context) {
        super(context);
        init(context);
    }

    public PageIndexIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageIndexIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_page_indicator, this, true);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
        setOrientation(HORIZONTAL);
    }

    /**
     * Only zeroes the counters and leaves the shown text in place. With a total of 0, every
     * positive index is ignored until setTotalPage runs again, and a current value of 0 lets index
     * 1 be written again.
     */
    public void reset() {
        mCurrent = 0;
        mTotal = 0;
    }

    public void setCurrentIndex(int index) {
        if (index > mTotal || index == mCurrent) {
            return;
        }
        mCurrent = index;
        mTvCurrent.setText(String.valueOf(index));
    }

    public void setTotalPage(int total) {
        if (total <= 0) {
            return;
        }
        mTotal = total;
        mTvTotal.setText(BACKSLASH + total);
    }
}
