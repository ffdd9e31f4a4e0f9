/*
 * Binds middle-level section rows, item type 1. Like chapter rows, they switch between plus and
 * minus icons with isExpand. Like knowledge rows, they have a grey background, an always-visible
 * top connector, and no divider. The bottom connector depends on both the expand state and whether
 * the node is the last of its siblings.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget

import android.graphics.Typeface
import android.view.View

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder

class SectionNodeBinder(private var selectedId: Long) : TreeViewBinder<SectionNodeViewHolder>() {

    fun setSelectedId(selectedId: Long) {
        this.selectedId = selectedId
    }

    override fun bindView(holder: SectionNodeViewHolder?, position: Int, node: TreeNode<*>?) {
        // The node must be non-null and carry a ChapterKnowledgeNodeModel. Otherwise this line
        // throws.
        var treeNode: ChapterKnowledgeNodeModel = node!!.content as ChapterKnowledgeNodeModel
        holder?.let {
            it.titleText?.typeface = Typeface.DEFAULT
            it.titleText?.text = treeNode.name
            it.countRatioText?.text = treeNode.doneCount.toString() + "/" + treeNode.totalCount
            it.rightPercentText?.text = treeNode.getRightPercent().toString() + "%"
            // Truncated integer percent, with a totalCount of 0 shown as 0. For example, 7 of 9
            // gives 77.
            it.progressBar?.progress = if (treeNode.totalCount == 0) 0 else treeNode.doneCount * 100 / treeNode.totalCount
            it.topLine?.visibility = View.VISIBLE
            it.itemView?.setBackgroundColor(0xFFFAFAFA.toInt())

            // Section rows never show the divider, whatever their expand state.
            it.bottomDivider?.visibility = View.GONE
            if (node.isExpand) {
                it.middleImage?.setImageResource(R.mipmap.img_minus)
                // An expanded section with children keeps its bottom line, even when it is last,
                // because the line leads into those children. The line is hidden only when the
                // section is both childless and last.
                if (node.getChildList().isEmpty() && node.isLast) {
                    it.bottomLine?.visibility = View.INVISIBLE
                } else {
                    it.bottomLine?.visibility = View.VISIBLE
                }
            } else {
                // When collapsed, nothing shows beneath the section, so only the last sibling
                // hides its line.
                it.bottomLine?.visibility = if (node.isLast) View.INVISIBLE else View.VISIBLE
                it.middleImage?.setImageResource(R.mipmap.img_plus)

            }

            // The label appears only on the selected id and is cleared elsewhere for recycled
            // holders.
            it.arrowText?.text = if (selectedId == treeNode.id) "继续" else null
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.chapter_exercise_item_tree_chapter
    }

    override fun provideViewHolder(itemView: View?): SectionNodeViewHolder {
        // Throws if the adapter is not a TreeViewAdapter.
        return SectionNodeViewHolder(itemView!!, adapter as TreeViewAdapter)
    }

    override fun getItemType(): Int {
        // Item type 1 identifies section rows.
        return 1
    }

}
