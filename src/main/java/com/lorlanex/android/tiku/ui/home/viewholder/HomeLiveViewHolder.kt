/*
 * Shows one live-course entry at a time from a list handed in by the adapter. setLiveList stores
 * the list and binds its first entry, showNextLive steps through the list in a cycle, and
 * markSubscribed updates one entry and redraws it. Each bind compares the current clock with the
 * live's start and end to choose between an in-progress look and a dated booking look. The bound
 * bean is stored in the book button's tag, and the button's click listener reads it back and
 * passes it to the callback.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean
import com.lorlanex.android.liveplatform.LiveTimeUtils
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.widgets.RoundedCornersTransformation
import com.lorlanex.android.platform.widgets.text.IconTextSpan
import com.lorlanex.android.tiku.databinding.HomeItemLiveBinding
import com.lorlanex.android.tiku.utils.RouterUtils
import java.text.SimpleDateFormat
import java.util.Date

class HomeLiveViewHolder(private val binding:HomeItemLiveBinding, private val bookClickCallback:(liveDetailBean: GoodsLiveDetailBean) -> Unit)
    : RecyclerView.ViewHolder(binding.root){

    /**
     * Set only by setLiveList, so showNextLive and markSubscribed must not run before it.
     */
    private lateinit var liveList:List<GoodsLiveDetailBean>
    private val cornerTransformation:RoundedCornersTransformation
    /**
     * Index of the entry currently shown; it moves only through showNextLive.
     */
    private var currentIndex = 0

    /**
     * The corner transformation is built once here and reused by every bindLive call for the
     * teacher image.
     */
    init {
        val radius = DisplayUtils.dpToPx(7f)
        cornerTransformation = RoundedCornersTransformation(itemView.context, radius, 0)

        itemView.setOnClickListener {
            RouterUtils.navigate(it.context, "https://live.example/#/host/createlive")
        }

        // The tag is set in bindLive, so the cast assumes at least one bind has happened.
        binding.btnBook.setOnClickListener {
            val liveDetailBean = it.tag as GoodsLiveDetailBean
            bookClickCallback(liveDetailBean)
        }

        binding.liveContainer.setOnClickListener {
            RouterUtils.navigate(it.context, "https://live.example/#/host/createlive")
        }
    }

    /**
     * Formats in the device's default time zone and gives only the clock time, used for the end of
     * a range on the same day.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTime(time:Long):String{
        val format = SimpleDateFormat("HH:mm")
        return Date(time).run {
            format.format(this)
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateTime(time:Long):String{
        val sdf = SimpleDateFormat("MM月dd日 HH:mm")
        return Date(time).run {
            sdf.format(this)
        }
    }

    /**
     * Spans longer than 86,400,000 ms show the full date on both ends; otherwise the end shows
     * only the time. For example, 5 Jan 09:00 to 5 Jan 11:00 is 2 hours, so the end renders as
     * just "11:00". A span of exactly one day also takes the short form.
     */
    private fun formatTimeRange(startTime:Long, endTime:Long):String{
        var timeStr:String;
        if(endTime - startTime > 3600 * 24 * 1000){
            timeStr = formatDateTime(startTime) + "-" + formatDateTime(endTime)
        }else{
            timeStr = formatDateTime(startTime) + "-" + formatTime(endTime)
        }
        return timeStr
    }

    /**
     * The id is compared after narrowing liveId to Int. Only the first matching entry is marked
     * and rebound, because the loop returns after the first hit.
     */
    fun markSubscribed(liveId:Long) {
        if(liveList.isNullOrEmpty()){
            return
        }

        liveList.forEach {
            if(it.id == liveId.toInt()){
                it.isSubscribe = 1
                bindLive(it)
                return
            }
        }
    }

    /**
     * Expects a non-empty list, because liveList[0] throws on an empty one.
     */
    fun setLiveList(liveList:List<GoodsLiveDetailBean>){
        this.liveList = liveList

        bindLive(liveList[0])
    }

    private fun bindLive(now: GoodsLiveDetailBean) {

        val cu = System.currentTimeMillis()
        // Three cases follow. Before the start and after the end get the same dated booking look,
        // while the time between them gets the live badge and an always-enabled enter button.
        if (cu > LiveTimeUtils.getLiveStartTime(now.startTime)) {
            if (cu < LiveTimeUtils.getLiveEndTime(now.endTime)) {
                binding.dateTime.visibility = View.GONE

                binding.liveImage.visibility = View.VISIBLE
                binding.liveText.visibility = View.VISIBLE

                Glide.with(itemView.context).load(R.drawable.home_ic_living).into(binding.liveImage)

                binding.btnBook.isEnabled = true
                binding.btnBook.text = "进入直播"
            } else {
                binding.liveText.visibility = View.GONE
                binding.liveImage.visibility = View.GONE

                binding.dateTime.visibility = View.VISIBLE
                binding.dateTime.text = "时间：" + formatTimeRange(now.startTime, now.endTime)
                // An already-subscribed live disables the button so it cannot be booked twice.
                if (now.isSubscribe()) {
                    binding.btnBook.text = "已预约"
                    binding.btnBook.isEnabled = false
                } else {
                    binding.btnBook.isEnabled = true
                    binding.btnBook.text = "立即预约"
                }
            }
        } else {
            binding.liveText.visibility = View.GONE
            binding.liveImage.visibility = View.GONE

            binding.dateTime.visibility = View.VISIBLE
            binding.dateTime.text = "时间：" + formatTimeRange(now.startTime, now.endTime)
            if (now.isSubscribe()) {
                binding.btnBook.text = "已预约"
                binding.btnBook.isEnabled = false
            } else {
                binding.btnBook.isEnabled = true
                binding.btnBook.text = "立即预约"
            }
        }

        Glide.with(itemView.context)
                .load(now.teacherBigPic)            // 教师大图
                .transform(FitCenter(itemView.context), cornerTransformation)
                .into(binding.teacherImage)

        // Names longer than 4 characters are cut, so "ABCDEF" shows as "ABCD".
        binding.name.text = "讲师：" + if (now.teacherName.length > 4) now.teacherName.substring(0, 4) else now.teacherName    // 教师名称
        binding.textHaveBook.text = "${now.total}人已预约"                         // 人数/已预约

        val title = now.title
        val spannableStringBuilder = SpannableStringBuilder(title)
        if (now.isSummit){
            // Inserts two label characters plus a space. The span covers offsets 0 to 2 so that
            // only the label gets the IconTextSpan, not the space or the title.
            spannableStringBuilder.insert(0, "峰会 ")
            spannableStringBuilder.setSpan(IconTextSpan(itemView.context, R.color.primary_color, "峰会", DisplayUtils.dpToPx(15f).toFloat()), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.title.text = spannableStringBuilder

        // Storing the bean here is what lets the button listener know which live was tapped.
        binding.btnBook.tag = now
        binding.root.tag = now
    }

    /**
     * Wraps to the start, so with 3 entries and index 2 the next index is 3 % 3 = 0. An empty list
     * would make the modulo divide by zero.
     */
    fun showNextLive() {
        currentIndex += 1
        currentIndex %= liveList.size
        bindLive(liveList[currentIndex])
    }


}
