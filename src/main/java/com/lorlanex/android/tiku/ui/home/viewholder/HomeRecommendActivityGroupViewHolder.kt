/*
 * Lays out a row of recommended activities as a grid with one column per activity, spread evenly
 * across the screen width minus 15dp padding on each side. bindActivities rebuilds the layout
 * manager, spacing decoration and adapter on every call. The inner adapter fills each cell with a
 * name and an image and tags the cell with its activity and position. A cell's click listener
 * reads those tags to launch the activity's jump.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.bumptech.glide.Glide
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.tiku.databinding.HomeItemRecommendActivityBinding
import com.lorlanex.android.tiku.databinding.HomeItemRecommendActivityGroupBinding
import com.lorlanex.android.tiku.model.CourseActivity
import com.lorlanex.android.tiku.ui.home.widget.HomeRecommendActivityGridItemDecoration

class HomeRecommendActivityGroupViewHolder(private val binding: HomeItemRecommendActivityGroupBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Screen width in pixels minus 15dp on each side.
     */
    private val contentWidth = itemView.context.resources.displayMetrics.widthPixels - DisplayUtils.dpToPx(15f) * 2
    private val itemSize = DisplayUtils.dpToPx(56f)

    fun bindActivities(activities: List<CourseActivity>) {
        // Removes the decoration from any earlier bind so that spacing does not build up when a
        // recycled holder is bound again.
        if (binding.recycleView.itemDecorationCount > 0) {
            binding.recycleView.removeItemDecorationAt(0)
        }
        // The span count equals the list size, so an empty list is rejected by GridLayoutManager.
        binding.recycleView.layoutManager = GridLayoutManager(itemView.context, activities.size)
        // The space left after all items is split into n+1 equal gaps. For example, with a width
        // of 1000px, an item size of 150px and 4 items, the gap is (1000-600)/5 = 80px and each
        // column is 250px. The gap turns negative when the items are wider than the content width.
        val itemMargin = (contentWidth - itemSize * activities.size) / (activities.size + 1)
        binding.recycleView.addItemDecoration(HomeRecommendActivityGridItemDecoration(itemMargin, contentWidth / activities.size, itemSize))
        binding.recycleView.adapter = ActivityAdapter(activities)
    }

    inner class ActivityAdapter(private val activities: List<CourseActivity>) : RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, position: Int): ActivityViewHolder {
            val binding = HomeItemRecommendActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ActivityViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
            val activity = activities[position]

            holder.binding.text.text = activity.name
            Glide.with(itemView.context)
                    .load(activity.img)
                    .into(holder.binding.image)
            // The tags are rewritten on every bind, so a recycled cell always points at its
            // current activity.
            holder.binding.root.tag = activity
            holder.binding.root.setTag(R.id.tab_position, position)
        }

        override fun getItemCount(): Int {
            return activities.size;
        }

        inner class ActivityViewHolder(val binding: HomeItemRecommendActivityBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                binding.root.setOnClickListener { v ->
                    v.tag?.let {
                        val activity = it as CourseActivity
                        // The position is made 1-based, so the first cell reports "1".
                        val tabPosition = (v.getTag(R.id.tab_position) as Int)+1
                        activity.jump(v.context, activity.name, "首页", "活动分类banner", tabPosition.toString())
                    }
                }
            }
        }
    }
}
