/*
 * Shows the detail page of a group-buy material activity: it loads the activity, lists its packs
 * as tabs, shows each pack's documents and draws the group state with buttons to open, rejoin or
 * share a group. onCreate reads the intent extras and asks the presenter for the activity detail;
 * onGetActivityDetail builds the tabs and passes the data to setupGroupInfo, which sets every
 * panel's visibility for one of several states. Selecting a tab fetches that pack's documents, and
 * onGetDocuments gives them to DocumentsAdapter. A successful group creation reloads the detail,
 * so the whole view is redrawn from fresh data. One CountDownTimer at a time refreshes the
 * remaining-time text.
 */
package com.lorlanex.android.tiku.ui.material

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.bumptech.glide.Glide
import com.zaltenex.newclass.storage.DbStore
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.utils.WxShareUtil
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialGroupDetailBinding
import com.lorlanex.android.tiku.databinding.MaterialItemDocumentBinding
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes
import com.lorlanex.android.tiku.ui.material.widget.MaterialPackTabView
import com.lorlanex.android.tiku.ui.material.widget.MaterialToast
import com.lorlanex.android.tiku.utils.BitmapUtils
import com.lorlanex.android.tiku.utils.Manifest
import com.lorlanex.android.tiku.utils.TimeStringUtil
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import de.greenrobot.event.EventBus

/**
 * MVP view for the material group detail screen; the presenter calls back into the on... methods
 * with loaded data or errors, and this class only turns that data into view state.
 */
class MaterialGroupDetailActivity : BaseActivity(),
    MaterialGroupDetailActivityContract.IMaterialGroupDetailMvpView {

    private lateinit var binding: ActivityMaterialGroupDetailBinding

    /**
     * Assigned in onCreate after the listeners that use it are registered; those listeners only
     * fire once tabs exist, and tabs are added only after the detail request that this presenter
     * makes.
     */
    private lateinit var presenter: MaterialGroupDetailActivityContract.IMaterialGroupDetailPresenter<MaterialGroupDetailActivityContract.IMaterialGroupDetailMvpView>
    /**
     * Read from the intent and passed to the detail, create-group and regroup requests; a missing
     * extra is sent as an empty string.
     */
    private var openId: String? = null
    /**
     * Activity id from the intent, 0 when absent; used for reloads, the "restart group" request
     * and the share path.
     */
    private var activityId: Int = 0
    /**
     * The timer behind the countdown text; startCountDown replaces it and onDestroy cancels it so
     * ticks stop writing to the views.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialGroupDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                YLog.info(this, "onTabSelected: ")
                tab?.let {
                    // Casts the tab tag to Long, so it depends on onGetActivityDetail storing each
                    // pack id as a Long tag; each selection triggers a fresh documents request.
                    presenter.getDocuments(tab.tag as Long)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        binding.recycleView.layoutManager = LinearLayoutManager(this)
        binding.tvSuccessMessage.visibility = View.GONE
        // Returning false does not consume the touch, so the tab strip keeps its normal scrolling
        // and tab clicks.
        binding.tabLayout.setOnTouchListener { _, _ -> false }

        //给 tab 监听滑动，如果超过一屏，显示右边的更多指示
        binding.tabLayout.viewTreeObserver.addOnScrollChangedListener {
            // The first child is the inner strip that holds all tabs, so its width is the total
            // tab width.
            val child: View = binding.tabLayout.getChildAt(0)
            //获取线性布局的宽度
            val childWidth = child.width
            //获取布局的宽度
            val viewWidth = binding.tabLayout.width

            // Scrollable when the tabs plus horizontal padding are wider than the view, e.g. a
            // 1500 px strip in a 1080 px view with no padding.
            if (viewWidth < childWidth + binding.tabLayout.paddingStart + binding.tabLayout.paddingEnd) {
                binding.moreTab.visibility = View.VISIBLE
                // 可滑动
                val offsetX = binding.tabLayout.scrollX
                // 滑动距离
                val deltaX: Int =
                    child.right - (binding.tabLayout.width + binding.tabLayout.scrollX)
                // deltaX is how far the strip's right edge is beyond the visible right edge; with
                // the numbers above and scrollX 420, 1500 - (1080 + 420) = 0, so the strip is at
                // its end and the "more" hint is hidden.
                if (deltaX == 0) {
                    binding.moreTab.visibility = View.GONE
                }
                // At the left edge the hint is shown again; this check runs after the deltaX
                // check, so it wins if both are true.
                if (offsetX <= 0) {
                    binding.moreTab.visibility = View.VISIBLE
                }

            } else {
                // 不可滑动,单页显示不需要右边指示
                binding.moreTab.visibility = View.GONE
            }
        }

        presenter = IMaterialGroupDetailPresenterImpl(
            ApiFactory.getInstance().tikuApi
        )
        presenter.onAttach(this)
        openId = intent.getStringExtra("openId")
        activityId = intent.getIntExtra("activityId", 0)

        // The first load; its result arrives in onGetActivityDetail or onGetActivityDetailFailure.
        presenter.getActivityDetail(openId ?: "", activityId)
    }

    /**
     * A server-side HqException shows its own message; any other error shows a generic "failed to
     * open group, please retry" toast.
     */
    override fun onCreateGroupFailure(throwable: Throwable) {
        YLog.error(this, "onCreateGroupFailure: ", throwable)
        if (throwable is HqException) {
            ToastUtil.showMessage(this, throwable.message)
        } else {
            ToastUtil.showMessage(this, "开团失败,请重试")
        }
    }

    override fun onCreateGroupSuccess() {
        ToastUtil.showMessage(this, "开团成功")
        // Reloads the detail so setupGroupInfo redraws the page with the new group, then posts
        // ON_UPDATE_MATERIAL_LIST so EventBus subscribers can refresh their material lists.
        presenter.getActivityDetail(openId ?: "", activityId)
        val message = CommonMessage(CommonMessage.Type.ON_UPDATE_MATERIAL_LIST)
        EventBus.getDefault().post(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching this finished screen, and cancelling
        // the timer stops its ticks from writing text.
        presenter.onDetach()
        countDownTimer?.cancel()
    }

    override fun onGetActivityDetail(dataBean: ActivityDetailRes.DataBean) {
        dataBean.run {
            binding.title.text = this.activityInfo.activityName
            // The detail can load more than once (after creating a group), so old tabs are cleared
            // first to avoid duplicates.
            binding.tabLayout.removeAllTabs()
            this.activityInfo.packs.forEach {
                val tab = binding.tabLayout.newTab()
                // Names longer than five characters are cut to five plus "...", e.g. a
                // seven-character name keeps its first five characters.
                tab.setCustomView(MaterialPackTabView.Builder(this@MaterialGroupDetailActivity)
                    .setIcon(R.drawable.material_selector_pack_tab)
                    .setText(if (it.packName.length > 5) it.packName.substring(0, 5) + "..." else it.packName)
                    .build())
                tab.setTag(it.id)
                binding.tabLayout.addTab(tab)
            }
            // With exactly one pack the tab strip switches tabMode to 1; other counts keep the
            // layout's mode.
            if (this.activityInfo.packs.size == 1) {
                binding.tabLayout.tabMode = 1
            }
            binding.openGroupCount.text = "已拼团${this.activityInfo.openGroupNum}"
            setupGroupInfo(this)
        }
    }

    override fun onGetActivityDetailFailure(throwable: Throwable) {
        YLog.error(this, "onGetActivityDetailFailure: ", throwable)
    }

    override fun onGetDocuments(list: List<DocumentsRes.DataBean>) {
        binding.recycleView.adapter = DocumentsAdapter(list)
    }

    override fun onGetDocumentsFailure(throwable: Throwable) {
        YLog.error(this, "onGetDocumentsFailure: ", throwable)
    }

    /**
     * Picks one of five states and sets visibility for every panel and button in each, because a
     * reload can switch states and must not leave views from the old one.
     */
    private fun setupGroupInfo(dataBean: ActivityDetailRes.DataBean) {
        val groupInfo = dataBean.activityInfo
        val isGroupOk: Boolean = dataBean.groupInfo?.statusX == 2
        // && binds tighter than ||, so the activity counts as usable when it is not status 1 and
        // either has no end time (<= 0) or ends in the future, or whenever the user's group is
        // status 2. End times are in seconds and are multiplied by 1000 for milliseconds, e.g.
        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
        val succeedData = groupInfo.statusX != 1 && (groupInfo.activityEndTime <= 0 || groupInfo.activityEndTime * 1000 >= System.currentTimeMillis()) || isGroupOk
        if (!succeedData) {
            // 拼团失败
            MaterialToast.showToast(
                this,
                "拼团失败",
                if (groupInfo.statusX == 1) {
                    "活动已下架，请另选活动参加"
                } else {
                    "活动时间已到，请另选活动参加"
                }
            )

            binding.gGroupTips.visibility = View.VISIBLE
            binding.headerImage.setImageResource(R.mipmap.material_header_detail)
            binding.rulePanel.visibility = View.GONE
            binding.timeCountDownText.visibility = View.VISIBLE
            // activityInfo status 1 shows the "taken down" text; any other failed case reached the
            // end time.
            binding.timeCountDownText.text = if (groupInfo.statusX == 1) {
                "活动已下架~"
            } else {
                "活动已结束~"
            }
            binding.remainCount.visibility = View.GONE
            binding.openGroup.visibility = View.GONE
            binding.seeMaterial.visibility = View.GONE
            binding.optionMore.visibility = View.VISIBLE
            binding.headerPanel.visibility = View.GONE
            binding.optionMore.text = "返回列表"
            binding.optionMore.setOnClickListener {
                finish()
            }
        } else {
            // No group yet: show the rules and a one-click "open group" button that calls
            // createGroup with the activity id from the detail.
            if (dataBean.groupInfo == null) {
                //  未开团
                binding.gGroupTips.visibility = View.GONE
                binding.rulePanel.visibility = View.VISIBLE
                binding.ruleMemberCount.text = "${dataBean.activityInfo.groupMembers}人成团"
                binding.ruleTime.text = "限时${dataBean.activityInfo.groupHour}小时"
                binding.headerPanel.visibility = View.GONE
                binding.remainCount.visibility = View.GONE
                binding.seeMaterial.visibility = View.GONE
                binding.optionMore.visibility = View.GONE
                binding.openGroup.text = "一键开团"
                binding.openGroup.visibility = View.VISIBLE
                binding.openGroup.setOnClickListener {
                    presenter.createGroup(dataBean.activityInfo.id, openId ?: "")
                }
                binding.timeCountDownText.visibility = View.VISIBLE
                // Counts down to the activity end; the seconds value is converted to milliseconds
                // as startCountDown expects.
                startCountDown("距离活动结束还剩  ", dataBean.activityInfo.activityEndTime * 1000)
            } else {
                // groupInfo is known to be non-null in this branch, which loadGroupMemberHeaders
                // depends on.
                loadGroupMemberHeaders(dataBean)
                // Group status 2 is drawn as success, 3 as failure and 1 as still gathering
                // members; any other value changes no views in this block.
                when (dataBean.groupInfo.statusX) {
                    2 -> {
                        binding.tvSuccessMessage.visibility = View.VISIBLE
                        //  拼团成功
                        binding.gGroupTips.visibility = View.GONE
                        binding.headerImage.setImageResource(R.mipmap.material_header_success)
                        binding.rulePanel.visibility = View.GONE
                        binding.timeCountDownText.visibility = View.GONE
                        binding.remainCount.visibility = View.GONE
                        binding.openGroup.visibility = View.GONE
                        binding.seeMaterial.visibility = View.VISIBLE
                        binding.seeMaterial.text = "查看资料"
                        // The "view material" button gets an empty click handler, so tapping it
                        // does nothing.
                        binding.seeMaterial.setOnClickListener {
                        }
                        binding.optionMore.visibility = View.VISIBLE
                        binding.optionMore.text = "更多拼团"
                        binding.optionMore.setOnClickListener {
                            finish()
                        }
                        binding.openGroupCount.visibility = View.GONE
                        MaterialToast.showToast(
                            this,
                            "拼团成功",
                            "资料礼包已存入“我的”-“我的资料”内"
                        )
                    }

                    3 -> {
                        //  拼团失败
                        binding.gGroupTips.visibility = View.VISIBLE
                        binding.groupTips.setTextColor(Color.parseColor("#FFb6b6b6"))
                        binding.groupTips.text = "未完成拼团"
                        binding.groupTipsDividerEnd.setBackgroundColor(Color.parseColor("#FFb6b6b6"))
                        binding.groupTipsDividerStart.setBackgroundColor(Color.parseColor("#FFb6b6b6"))
                        binding.headerImage.setImageResource(R.mipmap.material_header_failure)
                        binding.rulePanel.visibility = View.GONE
                        binding.timeCountDownText.visibility = View.VISIBLE
                        // The failed state sets the remaining-time text once, without a running
                        // timer.
                        binding.timeCountDownText.text =
                            TimeStringUtil.getMaterialGroupLessTimeSpannableStringBuilder(
                                this,
                                "拼团剩余时间  ",
                                Color.parseColor("#FFFF6C4A"),
                                dataBean.groupInfo.endTime * 1000
                            )
                        // The remaining-seats line appears only while members are fewer than
                        // groupMembers.
                        if (dataBean.groupInfo.members.size >= dataBean.activityInfo.groupMembers) {
                            binding.remainCount.visibility = View.GONE
                        } else {
                            binding.remainCount.visibility = View.VISIBLE
                            val remain =
                                "剩余${dataBean.activityInfo.groupMembers - dataBean.groupInfo.members.size}个名额"
                            val spannableString = SpannableString(remain)
                            val colorSpan =
                                ForegroundColorSpan(Color.parseColor("#FFF5653E"))
                            // The span covers just the number between the two-character prefix and
                            // the three-character suffix; for "剩余2个名额" (length 6) it spans 2 to 3,
                            // and for 12 seats (length 7) it spans 2 to 4.
                            spannableString.setSpan(
                                colorSpan,
                                2,
                                spannableString.length - 3,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            binding.remainCount.text = spannableString
                        }
                        binding.openGroup.visibility = View.GONE

                        // If the activity has ended, no restart button is offered; otherwise the
                        // button calls createGroup again with activityId from the intent.
                        if (dataBean.activityInfo.activityEndTime * 1000 < System.currentTimeMillis()) {
                            // 活动已结束，不能重新开团
                            binding.seeMaterial.visibility = View.GONE
                            MaterialToast.showToast(
                                this,
                                "拼团失败",
                                "活动时间已到，请另选活动参加"
                            )
                        } else {
                            binding.seeMaterial.visibility = View.VISIBLE
                            binding.seeMaterial.text = "重新开团"
                            binding.seeMaterial.setOnClickListener {
                                presenter.createGroup(activityId, openId ?: "")
                            }
                            MaterialToast.showToast(
                                this,
                                "拼团失败",
                                "剩余${dataBean.activityInfo.groupMembers - dataBean.groupInfo.members.size}个名额，未完成拼团"
                            )
                        }
                        binding.optionMore.visibility = View.VISIBLE
                        binding.optionMore.text = "返回列表"
                        binding.optionMore.setOnClickListener {
                            finish()
                        }
                    }
                    1 -> {
                        //  参团中
                        binding.gGroupTips.visibility = View.VISIBLE
                        binding.headerImage.setImageResource(R.mipmap.material_header_detail)
                        binding.rulePanel.visibility = View.GONE
                        binding.timeCountDownText.visibility = View.VISIBLE
                        // Counts down to the group's own end time, not the activity's.
                        startCountDown("拼团剩余时间  ", dataBean.groupInfo.endTime * 1000)
                        if (dataBean.groupInfo.members.size >= dataBean.activityInfo.groupMembers) {
                            binding.remainCount.visibility = View.GONE
                        } else {
                            binding.remainCount.visibility = View.VISIBLE
                            val remain =
                                "剩余${dataBean.activityInfo.groupMembers - dataBean.groupInfo.members.size}个名额"
                            val spannableString = SpannableString(remain)
                            val colorSpan =
                                ForegroundColorSpan(Color.parseColor("#FFF5653E"))
                            spannableString.setSpan(
                                colorSpan,
                                2,
                                spannableString.length - 3,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            binding.remainCount.text = spannableString
                        }
                        binding.openGroup.visibility = View.VISIBLE
                        binding.openGroup.text = "邀请参团"
                        binding.openGroup.setOnClickListener {
                            // A non-empty scene value is added to the share path as an extra query
                            // parameter after "&".
                            val scene = Manifest.getWebId(this)
                            val webIdSuff =
                                if (scene == null || scene.isEmpty()) scene else "&$scene"
                            val courseStorage = DbStore.getInstance().getCategoryStorage()
                            val subjectName = courseStorage.getCategoryName(dataBean.activityInfo.categoryId)
                            val qu = UserHelper.getUserId().toString()
                            // The mini program path carries the user id, this group's id,
                            // activityId and fixed isShare and groupSource values, so the page
                            // opened from the share can find the group.
                            val path =
                                "pages/activity/activity?hquid=$qu&groupId=${dataBean.groupInfo.id}&activityId=$activityId&isShare=1&groupSource=8$webIdSuff"
                            // Shares a mini program card whose image is built at run time: the
                            // activity name is drawn in white, 17 dp text, on the share background
                            // bitmap.
                            WxShareUtil.shareMiniProgram(
                                this,
                                Constants.MINI_PROGRAM_WEBPAGE_URL,
                                "${subjectName}的资料免费领啦，还不赶快看过来",
                                path,
                                "gh_placeholder",
                                BitmapUtils.drawMultilineTextToBitmap(
                                    it.context,
                                    R.mipmap.material_bg_mp_share,
                                    dataBean.activityInfo.activityName,
                                    Color.WHITE,
                                    DisplayUtils.dpToPx(17f),
                                    17,
                                ),
                                false
                            )
                        }
                        binding.seeMaterial.visibility = View.GONE
                        binding.optionMore.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shows up to three avatar slots, as many as groupMembers allows, all reset to the default
     * avatar, then loads the first three members' images into them. For example, groupMembers 5
     * and 2 members show all three slots, with the third keeping the default image.
     */
    private fun loadGroupMemberHeaders(dataBean: ActivityDetailRes.DataBean) {
        binding.headerPanel.visibility = View.VISIBLE
        binding.header1.visibility = View.GONE
        binding.header2.visibility = View.GONE
        binding.header3.visibility = View.GONE

        // Resetting first matters on reload, so a slot without a member does not keep an old
        // avatar.
        binding.header1.setImageResource(R.mipmap.material_ic_group_member_header)
        binding.header2.setImageResource(R.mipmap.material_ic_group_member_header)
        binding.header3.setImageResource(R.mipmap.material_ic_group_member_header)

        for (i in 0 until dataBean.activityInfo.groupMembers) {
            when (i) {
                0 -> {
                    binding.header1.visibility = View.VISIBLE
                }
                1 -> {
                    binding.header2.visibility = View.VISIBLE
                }
                2 -> {
                    binding.header3.visibility = View.VISIBLE
                }
                else -> {
                    // Only three avatar views exist, so the loop stops at index 3 and later
                    // members or seats are not shown.
                    break
                }
            }
        }
        for (m in 0 until dataBean.groupInfo.members.size) {
            val membersBean = dataBean.groupInfo.members[m]
            when (m) {
                0 -> {
                    Glide.with(this).load(membersBean.headImg).into(binding.header1)
                }
                1 -> {
                    Glide.with(this).load(membersBean.headImg).into(binding.header2)
                }
                2 -> {
                    Glide.with(this).load(membersBean.headImg).into(binding.header3)
                }
                else -> {
                    break
                }
            }
        }
    }

    /**
     * Replaces any running timer so only one writes to the countdown text. If endTimeMillis is
     * already past, CountDownTimer calls onFinish at once, which does nothing, so the text is left
     * as it was.
     */
    private fun startCountDown(prefix: String, endTimeMillis: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(
            endTimeMillis - System.currentTimeMillis(),
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // Each tick, about once a second, rebuilds the text from the fixed end time rather
                // than from millisUntilFinished, so the shown time follows the wall clock.
                binding.timeCountDownText.text =
                    TimeStringUtil.getMaterialGroupLessTimeSpannableStringBuilder(
                        this@MaterialGroupDetailActivity,
                        prefix,
                        Color.parseColor("#FFFF6C4A"),
                        endTimeMillis
                    )
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    /**
     * Read-only list of a pack's documents showing name and size; a null list gives zero rows.
     */
    class DocumentsAdapter(private var documents: List<DocumentsRes.DataBean>?) :
        RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder>() {

        inner class DocumentViewHolder(private val binding: MaterialItemDocumentBinding) :
            RecyclerView.ViewHolder(binding.root) {
            init {
                binding.title.maxLines = 1
            }

            fun bind(document: DocumentsRes.DataBean) {
                binding.title.text = document.documentName
                binding.size.text =
                    Formatter.formatShortFileSize(itemView.context, document.documentSize)
                // Swiping is turned off on every bind, so rows in this screen cannot be swiped
                // open.
                binding.swipeLayout.isSwipeEnabled = false
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
            return DocumentViewHolder(
                MaterialItemDocumentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
            documents?.get(position)?.run {
                holder.bind(this)
                // The last row gets the rounded card-bottom background and all other rows plain
                // white; both branches set a background because recycled holders keep the previous
                // one.
                if (position == itemCount - 1) {
                    holder.itemView.setBackgroundResource(R.drawable.bg_card_bottom)
                } else {
                    holder.itemView.setBackgroundColor(Color.WHITE)
                }
            }
        }

        override fun getItemCount(): Int {
            return documents?.size ?: 0
        }

    }

    companion object {
        /**
         * Puts the extras that onCreate reads; the caller supplies openId and activityId.
         */
        fun start(context: Context, openId: String, categoryId: Int, activityId: Int) {
            context.startActivity(Intent(context, MaterialGroupDetailActivity::class.java).apply {
                putExtra("openId", openId)
                putExtra("categoryId", categoryId)
                putExtra("activityId", activityId)
            })
        }
    }
}
