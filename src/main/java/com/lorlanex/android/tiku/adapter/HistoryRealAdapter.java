/*
 * Binds PaperInfo rows into code-built holders of two TextViews, a title and an info line. The
 * info line puts the optional year, the question count, the optional time and a lock note
 * together. The active flag decides whether locked papers get the "未激活" note. Each row view is
 * tagged with its paper so that the shared click listener can tell which paper was tapped.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.model.PaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Papers (past papers, essence chapters) as rows: title, year and question count, and a lock mark on locked
 * papers while the question box is not activated. A click hands the row (tagged with its PaperInfo) to the listener.
 */
public class HistoryRealAdapter extends RecyclerView.Adapter<HistoryRealAdapter.PaperViewHolder> {

    private final Context context;
    private final View.OnClickListener onClickListener;
    /**
     * Only rows bound after a change of this flag show the change. setActive does not notify the
     * adapter itself.
     */
    private boolean active;
    private List<PaperInfo> paperList = new ArrayList<>();

    public HistoryRealAdapter(Context context, boolean active, long boxId, View.OnClickListener onClickListener) {
        this.context = context;
        this.active = active;
        this.onClickListener = onClickListener;
    }

    /** Whether the question box is activated (locked papers open). */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPaperList(List<PaperInfo> papers) {
        // A null list becomes an empty one, so getItemCount never fails.
        this.paperList = papers == null ? new ArrayList<PaperInfo>() : papers;
    }

    @Override
    public PaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored because there is only one kind of row.
        return new PaperViewHolder(context);
    }

    @Override
    public void onBindViewHolder(PaperViewHolder holder, int position) {
        PaperInfo paper = paperList.get(position);
        holder.title.setText(paper.title);
        StringBuilder info = new StringBuilder();
        // Each part is added only if it applies. A paper with year 0, 50 questions, no time, that
        // is locked while the box is inactive reads "共50题  未激活".
        if (paper.paper_year > 0) {
            info.append(paper.paper_year).append("年  ");
        }
        info.append("共").append(paper.total).append("题");
        if (paper.answer_time > 0) {
            info.append("  ").append(paper.answer_time).append("分钟");
        }
        if (paper.is_lock == 1 && !active) {
            info.append("  未激活");
        }
        holder.info.setText(info);
        // The listener reads the paper back with getTag, since it is shared by every row.
        holder.itemView.setTag(paper);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return paperList.size();
    }

    static class PaperViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        PaperViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            // The root has no parent at creation, so it needs explicit params to fill the width.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.BLACK);
            info = new TextView(context);
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            info.setTextColor(Color.GRAY);
            root.addView(title);
            root.addView(info);
        }
    }
}
