/*
 * Shows a rankings block in the mock-exam detail list: a tabbed ViewPager with one page per
 * ranking group and a "more" link to the full rank screen. bind builds a fresh RankingPageAdapter
 * from the model's rankingList, ties the TabLayout to the pager so that the tab titles come from
 * each group's categoryName, and stores categoryId in the "more" button's tag. The click listener
 * set in init reads that tag as a Long, so bind must run first. Each page shows at most the first
 * three entries of its group.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes
import com.lorlanex.android.tiku.databinding.MockItemRankBinding
import com.lorlanex.android.tiku.databinding.MockItemRankGroupBinding
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockRankModel
import com.lorlanex.android.tiku.ui.mockexam.rank.MockExamRankDetailActivity

class MockRankViewHolder(private val binding: MockItemRankGroupBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.more.setOnClickListener {
            val categoryId = it.tag as Long
            MockExamRankDetailActivity.start(binding.more.context, categoryId)
        }
    }
    /**
     * A new adapter is created on every bind, so recycled holders drop the previous row's pages.
     */
    fun bind(model : MockRankModel) {
        val adapter = RankingPageAdapter(model.rankingList)
        binding.viewPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.more.tag = model.categoryId
    }

    /**
     * Pages are created on demand in instantiateItem and removed in destroyItem; the page root
     * view itself serves as the key object.
     */
    internal class RankingPageAdapter(private val dataList: List<MockRankingListRes.DataBean>) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return dataList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return dataList[position].categoryName
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = MockItemRankBinding.inflate(LayoutInflater.from(container.context))
            val model = dataList[position]
            val mockRankingList = model.mockRankingList
            // For a null or empty list, rankContent is made INVISIBLE rather than GONE, so it
            // keeps its space and the page height stays the same.
            if (mockRankingList == null || mockRankingList.isEmpty()) {
                itemView.emptyText.visibility = View.VISIBLE
                itemView.rankContent.visibility = View.INVISIBLE
            } else {
                itemView.emptyText.visibility = View.GONE
                itemView.rankContent.visibility = View.VISIBLE

                // Slots 2 and 3 start hidden and the rankEmpty placeholder visible; with two
                // entries the placeholder stays visible beside ranks 1 and 2, and only three or
                // more entries replace it with rank 3.
                itemView.rank2.visibility = View.GONE
                itemView.rank3.visibility = View.GONE
                itemView.rankEmpty.visibility = View.VISIBLE
                var rankBean = mockRankingList[0]
                itemView.nickName1.text = rankBean.userName
                itemView.score1.text = rankBean.score
                if (mockRankingList.size > 1) {
                    itemView.rank2.visibility = View.VISIBLE
                    rankBean = mockRankingList[1]
                    itemView.nickName2.text = rankBean.userName
                    itemView.score2.text = rankBean.score
                }
                if (mockRankingList.size > 2) {
                    itemView.rankEmpty.visibility = View.GONE
                    itemView.rank3.visibility = View.VISIBLE
                    rankBean = mockRankingList[2]
                    itemView.nickName3.text = rankBean.userName
                    itemView.score3.text = rankBean.score
                }
            }

            // The page height comes from a dimension resource rather than from its content, so
            // pages with and without rankings have the same height.
            val params = ViewPager.LayoutParams()
            params.height = container.context.resources.getDimensionPixelSize(R.dimen.mock_rank_height)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            container.addView(itemView.root, params)
            return itemView.root
        }

        /**
         * POSITION_NONE makes the pager destroy and recreate every page whenever
         * notifyDataSetChanged is called.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Identity comparison works because instantiateItem returns the same root view that it
            // added to the container.
            return view === obj
        }

    }
}
