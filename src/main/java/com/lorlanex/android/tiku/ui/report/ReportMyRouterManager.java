package com.lorlanex.android.tiku.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens my study report from anywhere (the home report card). */
public class ReportMyRouterManager {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyReportActivity.class);
        // A context that is not an activity has no task to join, so the activity must be started
        // with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
