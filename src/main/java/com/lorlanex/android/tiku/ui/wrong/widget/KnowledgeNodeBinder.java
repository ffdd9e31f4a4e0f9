/*
 * Binds leaf rows of the tree, item type 2, with their own layout: title, error count and
 * connector lines, but no expand icon logic. Its view holder reuses the chapter holder's lookups
 * and click wiring, then clears the toggle listener so that only the whole-row click reaches the
 * adapter.
 */
package com.lorlanex.android.tiku.ui.wrong.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

public class KnowledgeNodeBinder extends TreeViewBinder<KnowledgeNodeBinder.KnowledgeNodeViewHolder> {

    @Override
    public void bindView(KnowledgeNodeViewHolder holder, int position, TreeNode node) {
        WrongChapterTreeNodeModel model = (WrongChapterTreeNodeModel) node.getContent();
        holder.title.setText(model.getTitle());
        holder.totalErrorCount.setText(String.valueOf(model.getErrorCount()));

        holder.topLine.setVisibility(View.VISIBLE);
        // The top line always joins the row above; the bottom line is hidden on the last sibling,
        // so the connector ends there.
        holder.bottomLine.setVisibility(node.isLast() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public KnowledgeNodeViewHolder provideViewHolder(View itemView) {
        return new KnowledgeNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public int getItemType() {
        return 2;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_tree_knowledge;
    }

    public static class KnowledgeNodeViewHolder extends ChapterNodeBinder.ChapterNodeViewHolder {

        public KnowledgeNodeViewHolder(View rootView, RecyclerView.Adapter adapter) {
            super(rootView, adapter);
            // Must run after super, which installed the toggle listener that this call clears.
            rootView.findViewById(R.id.toggle_view).setOnClickListener(null);
        }
    }
}
