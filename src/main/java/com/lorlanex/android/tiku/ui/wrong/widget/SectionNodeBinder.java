/*
 * Binds the middle tree level, item type 1, reusing the chapter row layout and holder, so sections
 * keep both the toggle click and the row click. Unlike chapters, sections always draw a top line.
 * They choose the bottom line from the node's expand state, its children and its last-sibling
 * position.
 */
package com.lorlanex.android.tiku.ui.wrong.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder;

public class SectionNodeBinder extends TreeViewBinder<SectionNodeBinder.SectionNodeViewHolder> {

    @Override
    public void bindView(SectionNodeViewHolder holder, int position, TreeNode node) {
        WrongChapterTreeNodeModel model = (WrongChapterTreeNodeModel) node.getContent();
        holder.title.setText(model.getTitle());
        holder.totalErrorCount.setText(String.valueOf(model.getErrorCount()));

        // 各个节点的顶部线一直显示
        holder.topLine.setVisibility(View.VISIBLE);

        if (node.isExpand()) {
            holder.middleImg.setImageResource(R.mipmap.img_minus);
            // 展开时，仅无子节点的末尾节点隐藏底部线
            if (node.getChildList().isEmpty() && node.isLast()) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            // 折叠时，末尾节点隐藏底部线
            holder.bottomLine.setVisibility(node.isLast() ? View.INVISIBLE : View.VISIBLE);
            holder.middleImg.setImageResource(R.mipmap.img_plus);
        }
    }

    @Override
    public SectionNodeViewHolder provideViewHolder(View itemView) {
        return new SectionNodeViewHolder(itemView, getAdapter());
    }

    @Override
    public int getItemType() {
        return 1;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_tree_chapter;
    }

    public static class SectionNodeViewHolder extends ChapterNodeBinder.ChapterNodeViewHolder {

        public SectionNodeViewHolder(View rootView, RecyclerView.Adapter adapter) {
            // Adds nothing to the chapter holder; the separate type only matches this binder's
            // generic parameter.
            super(rootView, adapter);
        }
    }
}
