/*
 * Loads the goods for one box through a presenter and lists them by group with a pull-to-refresh
 * spinner. onCreate attaches the presenter before the first request, and onDestroy detaches it. A
 * successful load hands over (group name, items) pairs. The adapter flattens these into one list
 * and shows a group's name only on that group's first row. When there are no items at all, it
 * shows a single empty-state row.
 */
package com.lorlanex.android.tiku.ui.active

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.widgets.LoadingDataStatusView
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActiveItemQuestionBoxGoodsBinding
import com.lorlanex.android.tiku.databinding.ActivityActiveBinding
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.EmptyViewHolder
import com.yy.android.educommon.log.YLog

class ActiveActivity : BaseActivity(), ActiveActivityContract.ActiveMvpView {

    private lateinit var binding: ActivityActiveBinding
    private lateinit var presenter: ActiveActivityContract.ActivePresenter<ActiveActivityContract.ActiveMvpView>

    public override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    public override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is missing, boxId is 0L. The refresh lambda captures this same id for
        // every reload.
        val boxId = intent.getLongExtra(INTENT_BOX_ID, 0L)
        binding = ActivityActiveBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The listener reads presenter only when it fires, which is why presenter can be assigned
        // further down in this method.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.getQuestionBoxGoods(boxId, UserHelper.getAuthorization())
        }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primary_color)
        presenter = ActivePresenterImpl<ActiveActivityContract.ActiveMvpView>(ApiFactory.getInstance().jApi)
        // Attaching before the request gives the presenter a view to deliver the result to.
        presenter.onAttach(this)
        presenter.getQuestionBoxGoods(boxId, UserHelper.getAuthorization())
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    /**
     * A failure is only logged, so any list already shown stays on screen.
     */
    override fun onGetQuestionBoxGoodsFailure(throwable: Throwable) {
        YLog.error(this, "onGetQuestionBoxGoodsFailure: ", throwable)
    }

    /**
     * Each success replaces the whole adapter instead of updating the old one.
     */
    override fun onGetQuestionBoxGoodsSuccess(pairList: List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>>) {
        binding.recycleView.adapter = QuestionBoxGoodsAdapter(pairList)
    }

    class QuestionBoxGoodsAdapter(pairList: List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionIndexer {

        private var groups: List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>> = pairList

        /**
         * Sums the sizes of all groups, so empty groups add nothing. For example, sizes [2,0,3]
         * give 5.
         */
        private fun dataCount(): Int {
            var total = 0
            if (groups.isNotEmpty()) {
                for (i in groups) {
                    total += i.second.size
                }
            }
            return total
        }

        /**
         * Walks a running total of group sizes. With sizes [2,3], position 3 falls in group 1 at
         * index 1, and any position of 5 or more returns null.
         */
        fun getItem(position: Int): Any? {
            var total = 0
            for (y in groups.indices) {
                val count = groups[y].second.size
                if (position >= total && position < total + count) {
                    return groups[y].second[position - total]
                }
                total += count
            }
            return null
        }

        /**
         * While there is data, every row is a goods row. With no data, the one row from
         * getItemCount uses the empty type.
         */
        override fun getItemViewType(position: Int): Int {
            val itemCount = dataCount()
            return if (itemCount == 0) {
                NO_VIEW
            } else VIEW_TYPE
        }

        /**
         * Holders other than BoxGoodsViewHolder come only from the empty view type and are filled
         * with the empty-data message.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            if (holder is BoxGoodsViewHolder) {
                // A row shows its group name only when it is the first row of its section. With
                // sizes [2,3], position 2 maps to section 1, which starts at 2, so the name shows.
                // Position 3 maps to the same section, so the name stays hidden.
                val sectionPosition = getSectionForPosition(i)
                val itemPosition = getPositionForSection(sectionPosition)
                // The cast holds because goods rows exist only when the total count is above zero,
                // and their positions stay below that count.
                val data = getItem(i) as QuestionBoxGoodsRes.DataBean
                if (itemPosition == i) {
                    holder.binding.type.visibility = View.VISIBLE
                    holder.binding.type.text = data.typeName
                } else {
                    holder.binding.type.visibility = View.GONE
                }
                holder.binding.title.text = data.title
                if (TextUtils.isEmpty(data.activityDesc)) {
                    holder.binding.activityDesc.visibility = View.GONE
                } else {
                    holder.binding.activityDesc.visibility = View.VISIBLE
                    holder.binding.activityDesc.text = data.activityDesc
                }
                // Status 1 marks the box as already activated: the button is disabled and the
                // price turns grey. Any other value leaves the button enabled.
                if (data.activeStatus == 1) {
                    holder.binding.activityDesc.setBackgroundResource(R.drawable.active_bg_actived_activity_desc)
                    holder.binding.active.isEnabled = false
                    holder.binding.active.text = "已激活"
                    holder.binding.discountPrice.setTextColor(Color.parseColor("#FF999999"))
                } else {
                    holder.binding.activityDesc.setBackgroundResource(R.drawable.active_bg_unactive_activity_desc)
                    holder.binding.active.isEnabled = true
                    holder.binding.active.text = "激活"
                    holder.binding.discountPrice.setTextColor(Color.parseColor("#FFFF5252"))
                }
                val spannableString = SpannableString("¥" + data.discountPrice + "元")
                // The second argument true makes the size 12dp. For a price of 99 the text is
                // "¥99元", and only '¥' at index 0 and '元' at index 3 are shrunk.
                spannableString.setSpan(AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(AbsoluteSizeSpan(12, true), spannableString.length - 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.binding.discountPrice.text = spannableString
                // When both prices are equal there is no discount, so the struck-through original
                // price is hidden.
                if (data.discountPrice == data.oriPrice) {
                    holder.binding.oriPrice.visibility = View.GONE
                } else {
                    holder.binding.oriPrice.text = "¥" + data.oriPrice + "元"
                    holder.binding.oriPrice.visibility = View.VISIBLE
                }
                // The bean is stored on the button so that a click handler can read which item was
                // pressed.
                holder.binding.active.tag = data
            } else {
                (holder.itemView as LoadingDataStatusView).setEmptyDataResult(R.mipmap.material_ic_empty, "本题库免费体验，更多课程体验\n可到“课程”页面了解哦！", android.R.color.transparent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            if (i == VIEW_TYPE) {
                val binding = ActiveItemQuestionBoxGoodsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return BoxGoodsViewHolder(binding)
            }
            val emptyView = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            return EmptyViewHolder(emptyView, null)
        }

        /**
         * An empty list still reports one row, so the empty-state view is shown.
         */
        override fun getItemCount(): Int {
            val count = dataCount()
            // 无数据时显示一个空视图
            return if (count == 0) count + 1 else count
        }

        /**
         * No section labels are given. Only the position-to-section mapping below is used.
         */
        override fun getSections(): Array<out Any> {
            return emptyArray()
        }

        /**
         * Clamps the index into the range of groups, then sums the sizes of the groups before it.
         * With sizes [2,3], section 1 starts at 2. With no groups the clamp gives -1, the loop
         * does not run, and the result is 0.
         */
        override fun getPositionForSection(sectionIndex: Int): Int {
            var si = sectionIndex
            if (si < 0)
                si = 0

            if (si > groups.size - 1)
                si = groups.size - 1

            if (si == 0)
                return 0
            var groupPosition = 0
            for (i in 0 until si) {
                groupPosition += groups[i].second.size

            }
            return groupPosition
        }

        /**
         * Returns the index of the group whose range contains the position. Empty groups have
         * empty ranges and are skipped. A position past the end falls back to 0.
         */
        override fun getSectionForPosition(position: Int): Int {
            if (position == 0)
                return 0
            var groupPosition = 0
            for (y in groups.indices) {
                val count = groups[y].second.size
                if (position >= groupPosition && position < groupPosition + count) {
                    return y
                }
                groupPosition += count
            }
            return 0
        }

        inner class BoxGoodsViewHolder(val binding: ActiveItemQuestionBoxGoodsBinding) : RecyclerView.ViewHolder(binding.root) {
            init {
                // Set once per holder, so every original-price text it binds is drawn struck
                // through.
                binding.oriPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.active.setOnClickListener { }
            }
        }

    }

    companion object {

        /**
         * Key of the long extra that onCreate reads as the box id.
         */
        const val INTENT_BOX_ID = "boxId"

        private const val VIEW_TYPE = 1
        private const val NO_VIEW = 2
    }


}
