/*
 * Lists the mock papers of the current box with paper type "3". The title arrives in the intent
 * and is reused as the paper detail title. The adapter is created once and refreshed when the
 * paper list arrives.
 */
package com.lorlanex.android.tiku.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

/** Mock papers (模拟试卷) of the current question box: paper type 3; the title comes with the intent. */
public class HistoryTestExamActivity extends BaseHisRealActivity {

    private HistoryRealAdapter adapter;

    /**
     * Stores the title under arrow_title, which getPaperDetailTitle reads back.
     */
    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, HistoryTestExamActivity.class);
        intent.putExtra("arrow_title", title);
        return intent;
    }

    /** Opens the list from outside a screen (web link, push). */
    public static void openByRouter(Context context, String title) {
        Intent intent = createIntent(context, title);
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added. An activity context starts the list in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPaperType() {
        return "3";
    }

    @Override
    protected String getPaperDetailTitle() {
        // When the intent has no title, the base class's detail title is used.
        String title = getIntent().getStringExtra("arrow_title");
        return title != null ? title : super.getPaperDetailTitle();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener paperClickListener) {
        // Created once and kept, so the same adapter gets the paper list later. Each call only
        // refreshes whether the user may open papers.
        if (adapter == null) {
            adapter = new HistoryRealAdapter(this, hasPermission, getBoxId(), paperClickListener);
        }
        adapter.setActive(hasPermission);
        return adapter;
    }

    @Override
    protected void fillPaperList(List<PaperInfo> paperList) {
        adapter.setPaperList(paperList);
        adapter.notifyDataSetChanged();
    }
}
