/*
 * Hosts MyPaperExamFragment in the container of its layout and can be started from any context
 * through start().
 */
package com.lorlanex.android.tiku.ui.exerciserecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.frg.MyPaperExamFragment;

/** My exercise record: the papers I have answered, grouped by exam, each to continue or answer again. */
public class ExerciseRecordActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ExerciseRecordActivity.class);
        // Without an Activity context, startActivity needs the new-task flag to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_record);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MyPaperExamFragment.newInstance())
                    .commit();
        }
    }
}
