package com.lorlanex.android.tiku.activity;

import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.utils.UserHelper;

/**
 * The paper's content has come for a paper report: hands the paper and its question ids to the background task,
 * which loads the user's answer sheet and posts the report data back to the screen.
 */
class ExerciseReportActivityClosure2 extends ExerciseReportActivity.ReportHandler {
    final ExerciseReportActivity activity;
    final String userAnsId;

    ExerciseReportActivityClosure2(ExerciseReportActivity activity, String userAnsId) {
        // Ties this handler to the given activity instance.
        activity.super();
        this.activity = activity;
        this.userAnsId = userAnsId;
    }

    @Override
    public void onDataBack(Object object) {
        PaperContent paperContent = (PaperContent) object;
        // A missing content, question list or group list shows the empty state. Groups with a null
        // id list are skipped below.
        if (paperContent == null || paperContent.question_list == null
                || paperContent.question_list.group_list == null) {
            ExerciseReportActivity.access$9600(activity, DataFailType.DATA_EMPTY);
            return;
        }
        // Ids are joined with commas in group order, e.g. groups [1,2] and [3] give "1,2,3". The
        // result is empty if no group holds ids.
        StringBuilder ids = new StringBuilder();
        for (PaperContent.Group group : paperContent.question_list.group_list) {
            if (group.question_id_list == null) {
                continue;
            }
            for (Long id : group.question_id_list) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        String qId = ExerciseReportActivity.access$9900(activity, ids.toString());
        ExerciseReportActivity.access$10100(activity, userAnsId, qId,
                UserHelper.getUserPassport(activity.getApplicationContext()), paperContent);
    }
}
