/*
 * Feeds a sectioned home-screen list to a RecyclerView. mPairs holds ordered sections, each a view
 * type plus its items, and adapter positions are flattened across all sections. getItemCount,
 * getSectionForPosition, getPositionForSection and getItemAt each walk mPairs in the same order to
 * turn a position into a section and an offset within it. onCreateViewHolder and onBindViewHolder
 * choose a holder by view type and hand it that item. The public refresh helpers locate the live
 * (type 6) or goods (type 8) section and post string payloads, which the payload overload of
 * onBindViewHolder applies as partial updates.
 */
package com.lorlanex.android.tiku.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.edu24.data.server.entity.GoodsGroupListBean
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean
import com.edu24.data.server.wechatsale.entity.WechatSaleBean
import com.zaltenex.newclass.mall.examchannel.viewholder.WechatSaleItemViewHolder
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate
import com.zaltenex.newclass.mall.goodslist.GoodsListAdapter
import com.lorlanex.android.tiku.databinding.HomeItemBannerBinding
import com.lorlanex.android.tiku.databinding.HomeItemCourseBinding
import com.lorlanex.android.tiku.databinding.HomeItemFeatureGroupBinding
import com.lorlanex.android.tiku.databinding.HomeItemLiveBinding
import com.lorlanex.android.tiku.databinding.HomeItemMaterialBinding
import com.lorlanex.android.tiku.databinding.HomeItemRecommendActivityGroupBinding
import com.lorlanex.android.tiku.databinding.HomeItemReportBinding
import com.lorlanex.android.tiku.databinding.HomeItemVpChapterRecordBinding
import com.lorlanex.android.tiku.databinding.HomeItemWechatSaleBinding
import com.lorlanex.android.tiku.model.Banner
import com.lorlanex.android.tiku.model.CourseActivity
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.model.HomeFeatureModel
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel
import com.lorlanex.android.tiku.ui.home.viewholder.HomeBannerViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeChapterRecordViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeFeatureGroupViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeLiveViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeMaterialViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeRecommendActivityGroupViewHolder
import com.lorlanex.android.tiku.ui.home.viewholder.HomeReportViewHolder
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes
import com.lorlanex.android.wechatsale.widget.WechatSaleCountDownLayout
import com.yy.android.educommon.log.YLog

/**
 * The four callbacks go to the holders built for view types 6, 2, 7 and 1, while context is passed
 * straight to GoodsListAdapter.
 */
class HomeAdapter(
    context: Context,
    private val featureClickCallback: (Int) -> Unit,
    private val liveBookClickCallback: (GoodsLiveDetailBean) -> Unit,
    private val materialClickCallback: (ActivityListRes.DataBean.ListBean) -> Unit,
    private val onPageSelectedCallback: (HomeChapterRecordModel) -> Unit,
) : GoodsListAdapter(context), SectionIndexer {

    /**
     * Each pair's first is the section's view type, matching the cases in onCreateViewHolder, and
     * second is its items. Assigning a new list does not notify the adapter on its own.
     */
    var mPairs: List<Pair<Int, List<*>>> = ArrayList()
        set

    override fun getItemCount(): Int {
        // A section whose item list is null counts as empty, so it takes up no positions.
        return mPairs.sumOf { it.second?.size ?: 0 }
    }

    override fun getItemViewType(position: Int): Int {
        val sectionIndex = getSectionForPosition(position)
        // Every section reached here needs a non-null type, because the !! throws on null.
        return mPairs[sectionIndex].first!!
    }

    /**
     * Returns the adapter position of a section's first item by adding up the sizes of the
     * sections before it. With sizes [1, 1, 3], section 2 gives 1+1 = 2. A negative index is
     * clamped to 0, and an index past the end is clamped to the last section, so 5 also gives 2.
     */
    override fun getPositionForSection(originIndex: Int): Int {
        var index = originIndex
        var sum = 0
        if (index < 0) {
            index = 0
        }
        if (index > mPairs.size - 1) {
            index = mPairs.size - 1
        }
        if (index == 0) {
            return 0
        }
        for (i in 0 until index) {
            sum += mPairs[i].second?.size ?: 0
        }
        return sum
    }

    /**
     * Scans the sections, keeping a running start offset, and returns the section whose range
     * holds the position. With sizes [1, 1, 3], position 3 falls in 2..4 and gives section 2.
     * Positions outside every range fall through to section 0.
     */
    override fun getSectionForPosition(originPosition: Int): Int {
        var position = 0
        if (originPosition == 0) {
            return 0
        }
        for (i in mPairs.indices) {
            if (originPosition < position + (mPairs[i].second?.size ?: 0)
                && originPosition >= position
            ) {
                return i
            }
            position += mPairs[i].second?.size ?: 0
        }
        return 0
    }

    override fun getSections(): Array<Any> {
        TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionIndex = getSectionForPosition(position)
        // Chapter record, feature group, recommended activity, banner and live sections each bind
        // one item, and that item is itself a list, so the cast is to a list type.
        if (holder is HomeChapterRecordViewHolder) {
            holder.bindRecords(getItemAt(position) as List<HomeChapterRecordModel>)
        } else if (holder is HomeFeatureGroupViewHolder) {
            holder.setFeatures(getItemAt(position) as List<HomeFeatureModel>)
        } else if (holder is HomeReportViewHolder) {
            holder.bindModel(getItemAt(position) as HomeReportModel)
        } else if (holder is HomeRecommendActivityGroupViewHolder) {
            holder.bindActivities(getItemAt(position) as List<CourseActivity>)
        } else if (holder is HomeBannerViewHolder) {
            holder.setBanners(getItemAt(position) as MutableList<Banner>)
        } else if (holder is HomeLiveViewHolder) {
            holder.setLiveList(getItemAt(position) as List<GoodsLiveDetailBean>)
        } else if (holder is HomeMaterialViewHolder) {
            // Material and goods items need their offset within the section and whether they come
            // first there. With a section starting at 2, position 2 gives offset 0 and first =
            // true.
            val first = getPositionForSection(sectionIndex) == position
            holder.bindMaterial(
                getItemAt(position) as ActivityListRes.DataBean.ListBean,
                position - getPositionForSection(sectionIndex),
                first
            )
        } else if (holder is HomeGoodsViewHolder) {
            val first = getPositionForSection(sectionIndex) == position
            holder.bind(getItemAt(position) as GoodsGroupListBean,    first,  position-getPositionForSection(sectionIndex))
        } else if (holder is WechatSaleItemViewHolder) {
            // The WeChat sale holder binds the first element of its section whatever its position,
            // and it skips binding when there is no count-down layout or the section is empty.
            val countDownLayout: WechatSaleCountDownLayout? = holder.countDownLayout
            val itemList = mPairs[sectionIndex].second
            if (countDownLayout != null && itemList != null && itemList.size > 0) {
                countDownLayout.bind(itemList[0] as WechatSaleBean, "首页")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        YLog.info(this, "onCreateViewHolder: $viewType")
        // View types 1 to 9 map in order to chapter record, feature group, report, recommended
        // activities, banner, live, material, goods and WeChat sale. Any other type is built by
        // GoodsListAdapter.
        return when (viewType) {
            1 -> {
                HomeChapterRecordViewHolder(
                    HomeItemVpChapterRecordBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), onPageSelectedCallback
                )
            }
            2 -> {
                HomeFeatureGroupViewHolder(
                    HomeItemFeatureGroupBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), featureClickCallback
                )
            }
            3 -> {
                HomeReportViewHolder(
                    HomeItemReportBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            4 -> {
                HomeRecommendActivityGroupViewHolder(
                    HomeItemRecommendActivityGroupBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            5 -> {
                HomeBannerViewHolder(
                    HomeItemBannerBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            6 -> {
                HomeLiveViewHolder(
                    HomeItemLiveBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), liveBookClickCallback
                )
            }
            7 -> {
                HomeMaterialViewHolder(
                    HomeItemMaterialBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), materialClickCallback
                )
            }
            8 -> {
                HomeGoodsViewHolder(
                    HomeItemCourseBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            9 -> {
                WechatSaleItemViewHolder(
                    HomeItemWechatSaleBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ).root
                )
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        index: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty payload list means a full rebind. Otherwise only the first payload is read, as
        // a String tag.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, index)
        } else {
            val tag = payloads[0] as String

            if ("chapter_record" == tag && holder is HomeChapterRecordViewHolder) {
                holder.refreshRecords()
            } else if (tag.startsWith("live_") && holder is HomeLiveViewHolder) {
                // A tag such as "live_42" is split on "_", and element 1, 42, becomes the live id
                // passed to markSubscribed.
                holder.markSubscribed(tag.split("_")[1].toLong())
            } else if ("liveSwitch" == tag && holder is HomeLiveViewHolder) {
                holder.showNextLive()
            } else if (holder is HomeGoodsViewHolder) {
                val data = getItemAt(index) as GoodsGroupListBean?
                holder.getGoodsCardDelegate().bind(data, payloads)
            }
        }
    }

    // Maps an adapter position to the item it points at inside its section
    private fun getItemAt(originIndex: Int): Any? {
        // Uses the same running offset as getSectionForPosition. With sizes [1, 1, 3], index 4
        // returns element 2 of the third section, and index 5 lies past every section and returns
        // null.
        var position = 0
        for (i in mPairs.indices) {
            if (originIndex in position until position + (mPairs[i].second?.size ?: 0)) {
                val pairs = mPairs[i].second
                return pairs!![originIndex - position]
            }
            position += mPairs[i].second?.size ?: 0
        }
        return null
    }


    fun refreshLiveStatus(mode: Int) {
        for (i in mPairs.indices) {
            val pair = mPairs[i]
            // In a live section, the first element is the list of live beans. Each bean whose id
            // equals mode gets isSubscribe set to 1, and the section's start position is then
            // notified with the matching "live_" payload.
            if (pair.first != null && pair.first == 6) {
                (pair.second?.get(0) as List<*>).forEach { if (it is GoodsLiveDetailBean && it.id == mode) it.isSubscribe = 1 }
                notifyItemChanged(getPositionForSection(i), "live_$mode")
            }
        }
    }

    /**
     * Only the first type 6 section is inspected. It answers whether that section's inner list
     * holds more than one live, which is when showNextLive has something to switch to.
     */
    fun hasMultiItemLiveGroup(): Boolean {
        for (pair in mPairs) {
            if (pair.first != null && pair.first == 6) {
                return (pair.second?.get(0) as List<*>).size > 1
            }
        }
        return false
    }

    /**
     * Only the first goods section is refreshed, across all its positions, with the "time" payload
     * that the payload overload passes on to each goods card.
     */
    fun refreshTime() {
        var i = 0
        while (i < mPairs.size) {
            val pair = mPairs[i]
            if (pair.first != null && pair.first == 8) {
                notifyItemRangeChanged(getPositionForSection(i), pair.second?.size ?: 0, "time")
                break
            }
            i++
        }
    }

    /**
     * Scans every goods section and returns true as soon as any GoodsGroupListBean in one of them
     * has isDiscountedLimit set. Sections with a null item list are skipped.
     */
    fun hasDiscountedLimit(): Boolean {
        var hasDiscountedLimit = false
        for (pair in mPairs) {
            if (pair.first != null && pair.first == 8) {
                val goodsGroupListBeans: List<*> = pair.second ?: continue
                for (`object` in goodsGroupListBeans) {
                    if (`object` is GoodsGroupListBean) {
                        if ((`object` as GoodsGroupListBean).isDiscountedLimit) {
                            hasDiscountedLimit = true
                            // The break leaves only the inner loop. Later sections are still
                            // scanned, but the result cannot go back to false.
                            break
                        }
                    }
                }
            }
        }
        return hasDiscountedLimit
    }

    /**
     * Sends "liveSwitch" to the start position of the first live section, and the payload overload
     * turns it into showNextLive.
     */
    fun notifyLiveSwitch() {
        var i = 0
        while (i < mPairs.size) {
            val pair = mPairs[i]
            if (pair.first != null && pair.first == 6) {
                notifyItemChanged(getPositionForSection(i), "liveSwitch")
                break
            }
            i++
        }
    }

    /**
     * A goods row holder that shows the section title only on the first row of its section.
     */
    inner class HomeGoodsViewHolder(private val binding: HomeItemCourseBinding) : CommonClassViewHolder(binding.root) {
        fun bind(bean: GoodsGroupListBean, first:Boolean, positionInSection:Int){
            binding.sectionTitle.visibility = if (first) View.VISIBLE else View.GONE
            getGoodsCardDelegate().bind(bean)
            // Stores the offset within the section as a view tag, because the click listener gets
            // only the view and the bean.
            itemView.setTag(R.id.tag_positionInSection,positionInSection)
        }
        init {
            setOnGoodsCardViewListener(object : GoodsCardViewHolderDelegate.OnGoodsCardViewListener {
                override fun onGoodsCardViewClicked(view: View?, data: GoodsGroupListBean) {
                    // Reads back the offset that bind stored and passes it as a string to
                    // GoodsDetailActivity.start, along with fixed source labels.
                    val positionInSection = view?.getTag(R.id.tag_positionInSection) as Int
                    GoodsDetailActivity.start(view?.context, data.id,"首页",
                        "精品课程",positionInSection.toString())
                }
            })
        }

    }
}
