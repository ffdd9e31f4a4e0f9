/*
 * Holds one row of the chapter/knowledge tree. It looks up the row's child views once, when the
 * holder is built, and exposes them so the node binders can fill them in. Taps are sent back to
 * the adapter along two routes. A tap anywhere on the row goes to onItemClick, and a tap on the
 * toggle view goes to onToggle. Each tap is also passed to
 * SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package com.lorlanex.android.tiku.ui.chapterexercise.widget

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * The inflated layout must contain every id looked up below. A missing id yields null, and the
 * cast or the non-null property type then makes construction throw.
 */
open class BaseNodeViewHolder(itemView: View, adapter: TreeViewAdapter): TreeViewBinder.ViewHolder(itemView) {
    val topLine: View = itemView.findViewById(R.id.top_line) as View
    val bottomLine: View = itemView.findViewById(R.id.bottom_line) as View
    val middleImage: ImageView = itemView.findViewById(R.id.middle_img) as ImageView
    val titleText: TextView = itemView.findViewById(R.id.tv_title) as TextView
    val progressBar: ProgressBar = itemView.findViewById(R.id.pro_capacity_progress) as ProgressBar
    val countRatioText: TextView = itemView.findViewById(R.id.tv_count_ratio) as TextView
    val rightPercentText: TextView = itemView.findViewById(R.id.text_right_percent) as TextView
    val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)
    val arrowText: TextView = itemView.findViewById(R.id.arrow) as TextView

    /**
     * Only the toggle listener uses this view, so it is kept private.
     */
    private val toggleView: View = itemView.findViewById(R.id.toggle_view) as View

    init {
        // The row and the toggle view have separate listeners. Both hand this holder to the
        // adapter, so the adapter can find which node was tapped.
        itemView.setOnClickListener{
            adapter.onItemClick(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        toggleView.setOnClickListener{
            adapter.onToggle(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
