/*
 * Builds the material card's views in code: a padded column holding the section title, the
 * activity name and its open-group count. bindMaterial fills them for each activity.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.tiku.databinding.HomeItemMaterialBinding
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes

/**
 * A study-material group-buy activity on the home screen: the section title above the first one, the activity's
 * name and how many groups are open. A click gives the activity to onMaterialClick.
 */
class HomeMaterialViewHolder(
    binding: HomeItemMaterialBinding,
    private val onMaterialClick: (ActivityListRes.DataBean.ListBean) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Sizes are in sp, so they follow the user's font scale.
     */
    private val sectionTitle = text(17f, Color.BLACK)
    private val name = text(15f, Color.BLACK)
    private val info = text(13f, Color.GRAY)

    init {
        val column = LinearLayout(itemView.context)
        column.orientation = LinearLayout.VERTICAL
        // Gives 15 dp of side padding and half that above and below, for example 30 px and 15 px
        // at density 2.
        val pad = (15 * itemView.resources.displayMetrics.density).toInt()
        column.setPadding(pad, pad / 2, pad, pad / 2)
        // The title text is set once here. bindMaterial only shows or hides it.
        sectionTitle.text = "资料拼团"
        column.addView(sectionTitle)
        column.addView(name)
        column.addView(info)
        binding.root.addView(column, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun text(sp: Float, color: Int): TextView {
        val view = TextView(itemView.context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        view.setTextColor(color)
        return view
    }

    fun bindMaterial(bean: ActivityListRes.DataBean.ListBean, positionInSection: Int, first: Boolean) {
        // Only the first activity of the section shows the title, and GONE also removes the space
        // it takes.
        sectionTitle.visibility = if (first) View.VISIBLE else View.GONE
        name.text = bean.activityName
        info.text = "已开团 ${bean.openGroupNum}"
        // The listener is set again on each bind, so a recycled holder always reports the activity
        // it now shows.
        itemView.setOnClickListener { onMaterialClick(bean) }
    }
}
