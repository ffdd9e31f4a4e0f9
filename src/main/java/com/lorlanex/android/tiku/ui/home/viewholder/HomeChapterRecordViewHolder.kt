/*
 * Shows the chapter-record cards as swipeable pages of a ViewPager that is built in code and added
 * to the bound layout. bindRecords swaps in a new list, rebuilds the pages and reports the current
 * record through onPageSelected. Swiping reports each newly selected record the same way. The
 * pages map tracks the live page bindings by position, so refreshRecords can redraw them in place
 * once a record has been filled.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lorlanex.android.tiku.databinding.HomeItemChapterRecordBinding
import com.lorlanex.android.tiku.databinding.HomeItemVpChapterRecordBinding
import com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel

/**
 * The home card of chapter records: one page per question box, showing the chapter practised last and the
 * progress in it. The page shown is handed to onPageSelected (which loads its record); its buttons open the
 * chapter exercise.
 */
class HomeChapterRecordViewHolder(
    binding: HomeItemVpChapterRecordBinding,
    private val onPageSelected: (HomeChapterRecordModel) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    private val pager = ViewPager(itemView.context)
    private var records: List<HomeChapterRecordModel> = emptyList()
    /**
     * Filled in instantiateItem and emptied in destroyItem, so a refresh reaches only pages that
     * exist.
     */
    private val pages = HashMap<Int, HomeItemChapterRecordBinding>()

    init {
        pager.id = View.generateViewId()
        // This is 150 dp in pixels, for example 450 px at density 3.
        val height = (150 * itemView.resources.displayMetrics.density).toInt()
        binding.root.addView(pager, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        pager.adapter = RecordPagerAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                records.getOrNull(position)?.let(onPageSelected)
            }
        })
    }

    fun bindRecords(list: List<HomeChapterRecordModel>) {
        records = list
        // Old bindings are cleared because notify destroys and rebuilds every page, as
        // getItemPosition returns POSITION_NONE.
        pages.clear()
        pager.adapter?.notifyDataSetChanged()
        // ViewPager calls onPageSelected only when the position changes, so the current page is
        // reported here by hand after new data arrives.
        records.getOrNull(pager.currentItem)?.let(onPageSelected)
    }

    /** Shows the records again (after one was loaded). */
    fun refreshRecords() {
        // Only pages that already exist are redrawn. Any other page binds its record when it is
        // created.
        for ((position, page) in pages) {
            records.getOrNull(position)?.let { bindPage(page, it) }
        }
    }

    private fun bindPage(page: HomeItemChapterRecordBinding, record: HomeChapterRecordModel) {
        page.chapterEntry.text = record.boxName
        // Whether a record exists is judged by the chapter name, so a fetched record whose chapter
        // was not found also shows the empty group.
        val hasRecord = !record.chapterName.isNullOrEmpty()
        page.group.visibility = if (hasRecord) View.VISIBLE else View.GONE
        page.groupEmpty.visibility = if (hasRecord) View.GONE else View.VISIBLE
        page.chapterName.text = record.chapterName
        page.ratio.text = "${record.doneCount}/${record.totalCount}"
        // Integer percent, rounded down: 7 of 30 gives 23%. A total of 0 gives 0% instead of
        // dividing by zero.
        val percent = if (record.totalCount == 0) 0 else record.doneCount * 100 / record.totalCount
        page.percent.text = "$percent%"
    }

    private inner class RecordPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = records.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = HomeItemChapterRecordBinding.inflate(LayoutInflater.from(container.context), container, false)
            // All three views open the same exercise screen with the same fixed label, whichever
            // box the page shows.
            val open = View.OnClickListener { v -> CategoryChapterExerciseActivity.start(v.context, "首页") }
            page.btnExercise.setOnClickListener(open)
            page.btnGoOnExercise.setOnClickListener(open)
            page.chapterEntry.setOnClickListener(open)
            bindPage(page, records[position])
            pages[position] = page
            container.addView(page.root)
            return page.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            // The entry is dropped only if it still holds this view, so a page already rebuilt at
            // that position stays reachable by refreshRecords.
            if (pages[position]?.root === obj) {
                pages.remove(position)
            }
        }
    }
}
