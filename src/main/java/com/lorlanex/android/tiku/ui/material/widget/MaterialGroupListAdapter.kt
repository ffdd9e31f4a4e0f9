/*
 * Lists group items followed by a trailing rule row, or a single empty row when the list is null
 * or empty. getItemViewType chooses the row type (1 for an item, 2 for the rule row, 3 for the
 * empty row), onCreateViewHolder maps each type to a holder, and only item rows get bound.
 */
package com.lorlanex.android.tiku.ui.material.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.databinding.MaterialItemGroupBinding
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.tiku.widgets.EmptyViewHolder

class MaterialGroupListAdapter(
    private val itemClickCallback: (ActivityListRes.DataBean.ListBean) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<ActivityListRes.DataBean.ListBean>? = null

    /**
     * This only replaces the list. The caller has to notify the adapter before the RecyclerView
     * shows the change.
     */
    fun setItems(items: List<ActivityListRes.DataBean.ListBean>?) {
        this.items = items
    }

    override fun getItemCount(): Int {
        // The extra row is the rule row, or the empty row: 3 items give 4 rows, and null or an
        // empty list gives 1 row.
        return (items?.size ?: 0) + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The empty check runs first. With an empty list the only row is at position 0, which
            // equals itemCount - 1 and would otherwise be typed as the rule row.
            items.isNullOrEmpty() -> 3
            position == itemCount - 1 -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is MaterialGroupItemViewHolder -> {
                // Item rows span positions 0 to size - 1 because the rule row sits at the last
                // position, so this index stays within the list.
                items?.get(position)?.let {
                    holder.bind(it, position)
                }
            }
            is EmptyViewHolder -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            2 -> RuleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.material_item_group_rule, parent, false))
            3 -> EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false), null)
            else -> MaterialGroupItemViewHolder(
                MaterialItemGroupBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false).root,
                itemClickCallback)
        }
    }

    /**
     * The rule row's layout is static and needs no binding.
     */
    class RuleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
