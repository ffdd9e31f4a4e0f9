/*
 * Opens the analysis of a mock paper for either its wrong questions (type 2) or all of them. start
 * packs the paper id, the answer id and the chosen id list into the intent, and loadSolutions
 * hands that list to the base class with no answers and position 0.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The analysis of a mock paper from its report: type 2 the wrong questions, 3 all of them. */
public class NewPaperSolutionActivity extends BaseSolutionActivity {

    public static void start(Context context, long paperId, long userAnswerId, List<Long> wrongQuestionIds,
            List<Long> allQuestionIds, int type) {
        Intent intent = new Intent(context, NewPaperSolutionActivity.class);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnswerId", userAnswerId);
        // Any type other than 2 takes the full list; a null list becomes empty, and the copy into
        // an ArrayList gives putExtra a Serializable.
        intent.putExtra("questionIds", new ArrayList<>(type == 2 ? nonNull(wrongQuestionIds) : nonNull(allQuestionIds)));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private static List<Long> nonNull(List<Long> ids) {
        return ids == null ? new ArrayList<Long>() : ids;
    }

    @Override
    protected String getSolutionTitle() {
        // A missing type extra defaults to 3, which gives the all-questions title.
        return getIntent().getIntExtra("type", 3) == 2 ? "错题解析" : "全部解析";
    }

    @Override
    protected void loadSolutions() {
        showSolutions((List<Long>) getIntent().getSerializableExtra("questionIds"), null, 0);
    }
}
