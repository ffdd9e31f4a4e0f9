/*
 * Lists the past papers of the current box. It gives the base list screen paper type "2", a
 * default title and a HistoryRealAdapter, which fillPaperList later fills and refreshes.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.List;

/** Past papers (历年真题) of the current question box: paper type 2. */
public class HistoryExamActivity extends BaseHisRealActivity {

    private HistoryRealAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default title goes into the intent only when the caller sent none. It is added
        // before super.onCreate so the base class already sees it.
        if (getIntent().getStringExtra("arrow_title") == null) {
            getIntent().putExtra("arrow_title", getString(R.string.history_exam_paper));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPaperType() {
        return "2";
    }

    @Override
    protected RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener paperClickListener) {
        // The adapter is made on the first call and reused after that, with later calls only
        // updating its active flag. fillPaperList relies on createAdapter having run first.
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
