/*
 * Binds a looping banner carousel inside a RecyclerView row. The constructor sets the pager's
 * change delay and an 8dp page margin. setBanners pads the banner list so the loop can wrap, then
 * attaches a BannerAdapter and the page indicator. The adapter builds one ImageView per page,
 * loads the banner image through Glide with rounded corners and a default image on error, and
 * forwards clicks to Banner.jumpByBanner.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.tiku.chengrengaokao.R
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.widgets.RoundedCornersTransformation
import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter
import com.lorlanex.android.tiku.databinding.HomeItemBannerBinding
import com.lorlanex.android.tiku.model.Banner
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class HomeBannerViewHolder(private val binding: HomeItemBannerBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.viewPager.setChangeDelay(3000)
        binding.viewPager.setPageMargin(DisplayUtils.dip2px(itemView.context, 8f))
    }

    /**
     * The caller's list is changed in place, so calling this twice with the same list pads it
     * again. For [A, B, C], inserting the last item gives [C, A, B, C], and list[1] is then A,
     * which gives [C, A, B, C, A]. Lists of zero or one item stay unchanged.
     */
    fun setBanners(list: MutableList<Banner>) {
        // Wrap the list for looping: last item in front, first item at the end
        if (list.size > 1) {
            list.add(0, list.last())
            list.add(list[1])
        }
        val adapter = BannerAdapter(itemView.context, list)
        binding.viewPager.adapter = adapter
        // The indicator is bound after the adapter is set, so it reads the new adapter's pages.
        binding.indicator.setViewPager(binding.viewPager)
    }

    inner class BannerAdapter(context: Context?, list: List<Banner?>?) :
        LoopPagerAdapter<Banner?>(context, list, null) {
        /**
         * Computed once per adapter and shared by every page's rounded-corner transform.
         */
        private val cornerRadius = DisplayUtils.dp2px(5f)

        override fun onInstantiateItem(container: ViewGroup, position: Int, item: Banner?): Any {
            val context = container.context
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            val layoutParams = ViewPager.LayoutParams()
            // Every page is a fixed 100dp high and fills the width, and FIT_XY stretches the image
            // to that box.
            layoutParams.height = DisplayUtils.dp2px(100f)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            container.addView(imageView, layoutParams)

            val requestManager = Glide.with(context)
            val requestBuilder: DrawableRequestBuilder<String?> =
                requestManager.load(item?.path)
            requestBuilder.bitmapTransform(*arrayOf<Transformation<Bitmap>>(
                RoundedCornersTransformation(
                    container.context,
                    cornerRadius,
                    0
                )
            ))
            // Shown in place of the banner when loading fails.
            requestBuilder.error(R.mipmap.banner_default)
            requestBuilder.into(imageView)

            imageView.setOnClickListener { view ->
                val pageIndex = (toRealPosition(position) + 1).toString()
                Banner.jumpByBanner(context, item, "首页", "轮播图", pageIndex)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The object returned by onInstantiateItem is the ImageView itself, so it can be
            // removed directly.
            container.removeView(item as View)
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            // Identity comparison works because each page's key object is its own view.
            return view === item
        }
    }
}
