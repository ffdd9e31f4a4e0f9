/*
 * Handles the knowledge point list returned for an exercise report. A non-null list hides the
 * header block above the list when empty, joins the ids into one comma-separated string and asks
 * CommonDataLoader for those knowledge points, handing the list to
 * ExerciseReportActivityClosure4x1. A null result passes DataFailType.DATA_EMPTY to the activity
 * through access$9600.
 */
package com.lorlanex.android.tiku.activity;

import android.util.Log;
import android.view.View;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.model.KnowledgePoint;

import java.util.List;

class ExerciseReportActivityClosure4 extends ExerciseReportActivity.ReportHandler {
    final ExerciseReportActivity activity;

    ExerciseReportActivityClosure4(ExerciseReportActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onDataBack(Object object) {
        if (object != null) {
            List<KnowledgePoint> knowledgeList = (List)object;
            Log.i("1111", "knowledge size=" + knowledgeList.size());
            if (knowledgeList.size() == 0) {
               this.activity.listHeaderView.findViewById(R.id.llyt_above_list).setVisibility(View.GONE);
            }

            StringBuilder sBuilder = new StringBuilder();

            for (KnowledgePoint item : knowledgeList) {
                sBuilder.append(item.knowledge_id).append(",");
            }

            // The trailing comma is cut only when an id was appended: ids 12 and 34 give "12,34",
            // and an empty list gives "".
            CommonDataLoader.getInstance().loadKnowledgeByIds(sBuilder.length() > 0 ? sBuilder.substring(0, sBuilder.length() - 1) : "", this.activity, this.activity, new ExerciseReportActivityClosure4x1(this, knowledgeList));
        } else {
            ExerciseReportActivity.access$9600(this.activity, DataFailType.DATA_EMPTY);
        }

    }
}
