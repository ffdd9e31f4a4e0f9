/*
 * Opens the analysis of a handed-in exercise or paper, from one DataToSolution passed as a
 * Serializable extra. loadSolutions collects question ids either from the exercise's id list or
 * from every group of the paper, and takes the matching answer details. It then hands the base
 * class either only the wrong ids (type 2) or all ids starting at data.position.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.TopicAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The analysis of a handed-in exercise or paper, opened from its report: {@link DataToSolution} type 1 opens all
 * questions at the tapped one, 2 only the wrong ones, 3 all.
 */
public class SolutionActivity extends BaseSolutionActivity {

    private static final String EXTRA_DATA = "dataToSolution";
    private static final String EXTRA_TITLE = "title";

    /** An exercise's analysis ({@code data.homeinfo}, {@code data.homeworkAnswer}) under {@code title}. */
    public static Intent createHomeworkIntent(Context context, DataToSolution data, String title) {
        Intent intent = new Intent(context, SolutionActivity.class);
        intent.putExtra(EXTRA_DATA, (java.io.Serializable) data);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * A paper's analysis ({@code data.paperContent}, {@code data.paperUserAnswer}); this page offers no favourites,
     * so a package-only paper ({@code isPackagesPaper}) needs nothing of its own.
     */
    public static Intent createPaperIntent(Context context, DataToSolution data, boolean isPackagesPaper) {
        Intent intent = new Intent(context, SolutionActivity.class);
        intent.putExtra(EXTRA_DATA, (java.io.Serializable) data);
        // Without paper_info no title extra is set, so getSolutionTitle falls back to 解析.
        if (data != null && data.paperContent != null && data.paperContent.paper_info != null) {
            intent.putExtra(EXTRA_TITLE, data.paperContent.paper_info.title);
        }
        return intent;
    }

    @Override
    protected String getSolutionTitle() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        return title != null ? title : "解析";
    }

    @Override
    protected void loadSolutions() {
        DataToSolution data = (DataToSolution) getIntent().getSerializableExtra(EXTRA_DATA);
        // Null data still calls showSolutions, with no ids, no answers and position 0.
        if (data == null) {
            showSolutions(null, null, 0);
            return;
        }
        List<Long> all = new ArrayList<>();
        List<TopicAnswer> answers = null;
        // An exercise takes precedence: the paper fields are read only when homeinfo is null.
        if (data.homeinfo != null) {
            if (data.homeinfo.question_id_list != null) {
                all.addAll(data.homeinfo.question_id_list);
            }
            answers = data.homeworkAnswer != null ? data.homeworkAnswer.answer_detail : null;
        } else if (data.paperContent != null) {
            if (data.paperContent.question_list != null && data.paperContent.question_list.group_list != null) {
                // Groups are concatenated in their listed order, so ids keep the paper's order
                // across groups.
                for (PaperContent.Group group : data.paperContent.question_list.group_list) {
                    if (group.question_id_list != null) {
                        all.addAll(group.question_id_list);
                    }
                }
            }
            answers = data.paperUserAnswer != null ? data.paperUserAnswer.answer_detail : null;
        }
        // Wrong ids keep the order of the full list, not of wrongIds. With all [5,7,9] and
        // wrongIds [9,5], the result is [5,9]. Ids that are not in the paper are dropped, a null
        // wrongIds gives an empty list, and position 0 is passed regardless of data.position.
        if (data.type == 2) {
            List<Long> wrong = new ArrayList<>();
            for (Long id : all) {
                if (data.wrongIds != null && data.wrongIds.contains(id)) {
                    wrong.add(id);
                }
            }
            showSolutions(wrong, answers, 0);
        } else {
            showSolutions(all, answers, data.position);
        }
    }
}
