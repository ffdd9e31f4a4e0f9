package com.lorlanex.android.tiku.activity;

import android.os.Bundle;

/**
 * Reviewing the questions I kept: the question boxes of each exam with how many questions I kept in each, each box
 * opening its questions (the favourites list under the review title; the views are bound by its own binding).
 */
public class ReviewProblemActivity extends CollectListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title differs from the favourites list. It runs after super.onCreate, which has
        // to bind mTvMiddleTitle first.
        mTvMiddleTitle.setText("题目回顾");
    }
}
