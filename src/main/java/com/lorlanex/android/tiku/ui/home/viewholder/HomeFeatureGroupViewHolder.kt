/*
 * Shows the feature tiles in a horizontal list with a scroll indicator tied to it. setFeatures
 * swaps in the list and redraws every tile.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlanex.android.tiku.databinding.HomeItemFeatureBinding
import com.lorlanex.android.tiku.databinding.HomeItemFeatureGroupBinding
import com.lorlanex.android.tiku.ui.home.model.HomeFeatureModel

/** The row of feature tiles on the home screen; a click gives the tile's icon id (which names the feature) to onFeatureClick. */
class HomeFeatureGroupViewHolder(
    private val binding: HomeItemFeatureGroupBinding,
    private val onFeatureClick: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    private var features: List<HomeFeatureModel> = emptyList()

    init {
        binding.recycleView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recycleView.adapter = FeatureAdapter()
        // The indicator follows the scrolling of this list.
        binding.recyclerViewIndicator.setupWithRecyclerView(binding.recycleView)
    }

    fun setFeatures(list: List<HomeFeatureModel>) {
        features = list
        binding.recycleView.adapter?.notifyDataSetChanged()
    }

    private inner class FeatureAdapter : RecyclerView.Adapter<FeatureViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
            val item = HomeItemFeatureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Each tile gets a fifth of the screen width, so five fit across, for example 216 px
            // on a 1080 px screen. Further tiles scroll.
            val width = itemView.resources.displayMetrics.widthPixels / 5
            item.root.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            return FeatureViewHolder(item)
        }

        override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
            val feature = features[position]
            holder.item.text.text = feature.title
            holder.item.text.setCompoundDrawablesWithIntrinsicBounds(0, feature.iconResId, 0, 0)
            // The new mark is hidden on every bind, so a recycled tile never carries it over.
            holder.item.newMark.visibility = android.view.View.GONE
            // The icon resource id is the only value given to the callback, so tiles that share an
            // icon cannot be told apart there.
            holder.item.root.setOnClickListener { onFeatureClick(feature.iconResId) }
        }

        override fun getItemCount(): Int = features.size
    }

    private class FeatureViewHolder(val item: HomeItemFeatureBinding) : RecyclerView.ViewHolder(item.root)
}
