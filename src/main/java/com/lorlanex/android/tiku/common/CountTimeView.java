/*
 * Compound view that inflates a minutes and seconds layout and shows a duration as two zero-padded
 * fields.
 */
package com.lorlanex.android.tiku.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;

public class CountTimeView extends RelativeLayout {

    private TextView minuteView;
    private TextView secondView;

    public CountTimeView(Context context) {
        super(context);
        initViews();
    }

    public CountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CountTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_count_time_view, this, true);
        minuteView = (TextView) findViewById(R.id.text_minute);
        secondView = (TextView) findViewById(R.id.text_second);
    }

    /**
     * Pads only 0 to 9 with a leading zero; negatives and values of 10 or more are returned as
     * plain decimal text.
     */
    private String formatTwoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        }
        return "" + value;

    }

    public void setTime(long millis) {
        // Hours are discarded: 3725000 ms is 3725 s, modulo 3600 gives 125, so the view shows 02
        // and 05. Negative input yields negative, unpadded fields.
        int time = (int) ((millis / 1000) % 3600);
        int minute = time / 60;
        int second = time % 60;

        minuteView.setText(formatTwoDigits(minute));
        secondView.setText(formatTwoDigits(second));
    }
}
