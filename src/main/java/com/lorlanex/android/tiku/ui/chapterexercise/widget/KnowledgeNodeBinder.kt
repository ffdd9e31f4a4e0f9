/*
 * Binds leaf knowledge rows, item type 2, from the same model and layout as chapter rows. These
 * rows use a regular-weight title and a light grey background. A fixed node icon replaces the
 * expand state. The connector above is always shown, and the connector below is hidden only on the
 * last sibling.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget

import android.graphics.Typeface
import android.view.View

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder

class KnowledgeNodeBinder(private var selectedId: Long) : TreeViewBinder<KnowledgeNodeViewHolder>() {
    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    override fun bindView(holder: KnowledgeNodeViewHolder?, position: Int, node: TreeNode<*>?) {
        // The node must be non-null and carry a ChapterKnowledgeNodeModel, or this line throws.
        var treeNode : ChapterKnowledgeNodeModel = node!!.content as ChapterKnowledgeNodeModel
        holder?.let {
            it.titleText?.typeface = Typeface.DEFAULT
            it.titleText?.text = treeNode.name
            it.countRatioText?.text = treeNode.doneCount.toString() + "/" + treeNode.totalCount
            it.rightPercentText?.text = treeNode.getRightPercent().toString() + "%"
            // Truncated integer percent. For example, 5 of 6 gives 83, and an empty node shows 0
            // rather than dividing by zero.
            it.progressBar?.progress = if (treeNode.totalCount==0) 0 else treeNode.doneCount * 100 /treeNode.totalCount
            // An opaque light grey background marks this row as nested under a chapter.
            it.itemView?.setBackgroundColor(0xFFFAFAFA.toInt())
            it.topLine?.visibility = View.VISIBLE
            // The last child has nothing below it to connect to, so its line is hidden.
            it.bottomLine?.visibility = if (node.isLast) View.INVISIBLE else View.VISIBLE
            it.bottomDivider?.visibility = View.GONE
            // This icon does not change with isExpand.
            it.middleImage?.setImageResource(R.mipmap.img_node_new)
            // Clearing the label on unselected rows keeps recycled holders from showing a stale
            // "继续".
            it.arrowText?.text = if (selectedId == treeNode.id) "继续" else null
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.chapter_exercise_item_tree_chapter
    }

    override fun provideViewHolder(itemView: View?): KnowledgeNodeViewHolder {
        return KnowledgeNodeViewHolder(itemView!!, adapter as TreeViewAdapter)
    }

    override fun getItemType(): Int {
        // Item type 2 identifies knowledge rows.
        return 2
    }
}
