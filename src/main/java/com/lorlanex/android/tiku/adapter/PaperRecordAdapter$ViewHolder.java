package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tiku.chengrengaokao.R;

class PaperRecordAdapter$ViewHolder {
    @BindView(R.ViewId.tv_exercise_name)
    TextView tv_exercise_name;
    @BindView(R.ViewId.tv_exercise_date)
    TextView tv_exercise_date;
    @BindView(R.ViewId.rb_difficult)
    RatingBar rb_difficult;
    @BindView(R.ViewId.tv_quenum)
    TextView tv_quenum;
    @BindView(R.ViewId.tv_right)
    TextView tv_right;
    @BindView(R.ViewId.tv_difficult)
    TextView tv_difficult;
    @BindView(R.ViewId.bottom_panel)
    View container;

}
