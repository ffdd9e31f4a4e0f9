package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/** Reads questions (with answers and analysis) by id, e.g. the question a comment of mine was made on. */
public class QuestionReadingActivity extends BaseSolutionActivity {

    /**
     * Ids travel as a long[] extra, and loadSolutions boxes them into a list.
     */
    public static void start(Context context, long[] questionIds) {
        Intent intent = new Intent(context, QuestionReadingActivity.class);
        intent.putExtra("questionIds", questionIds);
        context.startActivity(intent);
    }

    @Override
    protected String getSolutionTitle() {
        return "题目详情";
    }

    @Override
    protected void loadSolutions() {
        long[] ids = getIntent().getLongArrayExtra("questionIds");
        ArrayList<Long> list = new ArrayList<>();
        // A missing array gives an empty list, still opened at position 0.
        if (ids != null) {
            for (long id : ids) {
                list.add(id);
            }
        }
        showSolutions(list, null, 0);
    }
}
