/*
 * Binds top-level chapter rows, item type 0, by reading the ChapterKnowledgeNodeModel stored as
 * the node's content. Chapter rows use bold titles and a white background. An expand/collapse icon
 * and the connector lines follow the node's isExpand flag. selectedId picks the row that shows the
 * "继续" label. setSelectedId only changes the field, so rows show the new value once they are bound
 * again.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget

import android.graphics.Typeface
import android.view.View

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder

class ChapterNodeBinder(private var selectedId: Long) : TreeViewBinder<ChapterNodeViewHolder>() {
    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    override fun bindView(holder: ChapterNodeViewHolder?, position: Int, node: TreeNode<*>?) {
        // The node must be non-null and carry a ChapterKnowledgeNodeModel. Otherwise the !! or the
        // cast throws.
        var treeNode : ChapterKnowledgeNodeModel = node!!.content as ChapterKnowledgeNodeModel
        holder?.let {
            it.titleText?.typeface = Typeface.DEFAULT_BOLD
            it.titleText?.text = treeNode.name
            it.countRatioText?.text = treeNode.doneCount.toString() + "/" + treeNode.totalCount
            it.rightPercentText?.text = treeNode.getRightPercent().toString() + "%"
            // Chapter rows never show the connector above them.
            it.topLine?.visibility = View.INVISIBLE
            // Integer percent, truncated. For example, 3 done of 8 gives 300/8 = 37. A totalCount
            // of 0 is mapped to 0 so it never divides by zero.
            it.progressBar?.progress = if (treeNode.totalCount==0) 0 else treeNode.doneCount * 100 /treeNode.totalCount
            it.itemView?.setBackgroundColor(0xFFFFFFFF.toInt())
            // Setting null when the row is not selected clears a label left over from a recycled
            // holder.
            it.arrowText?.text = if (selectedId == treeNode.id) "继续" else null

            // Expanded: a minus icon, and the bottom line shows to lead into the children while
            // the divider is hidden. Collapsed: a plus icon, with the line hidden and the divider
            // shown to separate chapters.
            if (node.isExpand) {
                it.middleImage?.setImageResource(R.mipmap.img_minus)
                it.bottomLine?.visibility = View.VISIBLE
                it.bottomDivider?.visibility = View.GONE
            } else {
                it.middleImage?.setImageResource(R.mipmap.img_plus)
                it.bottomLine?.visibility = View.INVISIBLE
                it.bottomDivider?.visibility = View.VISIBLE
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.chapter_exercise_item_tree_chapter
    }

    override fun provideViewHolder(itemView: View?): ChapterNodeViewHolder {
        // The adapter must be a TreeViewAdapter, or this cast throws.
        return ChapterNodeViewHolder(itemView!!, adapter as TreeViewAdapter)
    }

    /**
     * 0 tells chapter rows apart from section (1) and knowledge (2) rows, which share the same
     * layout.
     */
    override fun getItemType(): Int {
        return 0
    }
}
