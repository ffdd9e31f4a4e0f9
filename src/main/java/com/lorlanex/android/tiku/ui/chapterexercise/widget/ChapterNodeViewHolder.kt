package com.lorlanex.android.tiku.ui.chapterexercise.widget

import android.view.View

import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter

/** Row of a chapter node in the chapter exercise tree. */
class ChapterNodeViewHolder(itemView: View, adapter: TreeViewAdapter) : BaseNodeViewHolder(itemView, adapter)
