/*
 * Holds the views of one paper record row: exercise name, date, difficulty rating and text,
 * question count, right count and a bottom panel. ButterKnife fills each field from its @BindView
 * id.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tiku.chengrengaokao.R;

class PaperRecordAdapter$ViewHolder {
    @BindView(R.id.tv_exercise_name)
    TextView tv_exercise_name;
    @BindView(R.id.tv_exercise_date)
    TextView tv_exercise_date;
    @BindView(R.id.rb_difficult)
    RatingBar rb_difficult;
    @BindView(R.id.tv_quenum)
    TextView tv_quenum;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_difficult)
    TextView tv_difficult;
    @BindView(R.id.bottom_panel)
    View container;

}
