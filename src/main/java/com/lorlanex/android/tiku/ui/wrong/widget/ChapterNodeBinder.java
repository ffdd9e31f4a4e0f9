/*
 * Binds top-level chapter rows of the error-count tree. Each row shows the node's title and error
 * count from its WrongChapterTreeNodeModel, a plus or minus icon for its expand state, and
 * connector lines to the rows around it. The view holder keeps the adapter it was created with. It
 * sends clicks on the toggle area to the adapter's onToggle and clicks on the whole row to
 * onItemClick, and reports both to the analytics click tracker. The section and knowledge binders
 * reuse this holder class, so its fields and view lookups are shared by all three tree levels.
 */
package com.lorlanex.android.tiku.ui.wrong.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ChapterNodeBinder extends TreeViewBinder<ChapterNodeBinder.ChapterNodeViewHolder> {

    @Override
    public void bindView(ChapterNodeViewHolder holder, int position, TreeNode node) {
        // The cast assumes every node routed to this binder carries a WrongChapterTreeNodeModel;
        // any other content type throws ClassCastException.
        WrongChapterTreeNodeModel model = (WrongChapterTreeNodeModel) node.getContent();
        holder.title.setText(model.getTitle());
        holder.totalErrorCount.setText(String.valueOf(model.getErrorCount()));

        // Chapters sit at the top of the tree, so no row above connects to them and the top line
        // stays hidden.
        holder.topLine.setVisibility(View.INVISIBLE);

        // Expanded rows get a minus icon and a visible bottom line that joins the first child row
        // below; collapsed rows get a plus icon and no bottom line.
        if (node.isExpand()) {
            holder.middleImg.setImageResource(R.mipmap.img_minus);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.middleImg.setImageResource(R.mipmap.img_plus);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ChapterNodeViewHolder provideViewHolder(View itemView) {
        return new ChapterNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public int getItemType() {
        // Chapters use item type 0; the section and knowledge binders use 1 and 2, so each level
        // gets its own view type.
        return 0;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_tree_chapter;
    }

    public static class ChapterNodeViewHolder extends ViewHolder {

        /**
         * Adapter passed in at creation and read again at click time; clicks reach the tree only
         * when it is a TreeViewAdapter.
         */
        RecyclerView.Adapter adapter;

        View topLine;

        ImageView middleImg;

        View bottomLine;

        TextView title;

        TextView totalErrorCount;

        public ChapterNodeViewHolder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView);
            this.adapter = adapter;
            this.topLine = rootView.findViewById(R.id.top_line);
            this.middleImg = rootView.findViewById(R.id.middle_img);
            this.bottomLine = rootView.findViewById(R.id.bottom_line);
            this.title = rootView.findViewById(R.id.tv_title);
            this.totalErrorCount = rootView.findViewById(R.id.total_error_count);

            rootView.findViewById(R.id.toggle_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView.Adapter currentAdapter = ChapterNodeViewHolder.this.adapter;
                    // A null or other adapter skips the toggle, but the click is still tracked.
                    if (currentAdapter instanceof TreeViewAdapter) {
                        ((TreeViewAdapter)currentAdapter).onToggle(ChapterNodeViewHolder.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Whole-row click goes to onItemClick, which is separate from the toggle area's
            // onToggle.
            itemView.setOnClickListener(v -> {
                RecyclerView.Adapter currentAdapter = this.adapter;
                if (currentAdapter instanceof TreeViewAdapter) {
                    ((TreeViewAdapter)currentAdapter).onItemClick(ChapterNodeViewHolder.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
