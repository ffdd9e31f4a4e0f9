/*
 * Hosts the home screen: it reads the saved second category and first question box, asks the
 * presenter for a HomePageModel, and shows its pairs through HomeAdapter in a SwipeRefreshLayout
 * under a collapsing AppBarLayout. When the presenter signals it, a WechatSalePresenter binds a
 * course assistant whose result adds or removes a WeChat sale entry and shifts the scroll overlay
 * to match. A UI handler runs two self-repeating ticks that refresh countdowns and live items.
 * Lifecycle order matters: onAttach builds the presenters and adapter, onCreateView wires the
 * views, onViewCreated loads the first page, and onDestroyView detaches the presenter and stops
 * the ticks.
 */
package com.lorlanex.android.tiku.ui.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.tiku.chengrengaokao.R
import com.bumptech.glide.Glide
import com.edu24.data.DataApiFactory
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean
import com.edu24.data.server.liveinfo.entity.GoodsLiveShareBean
import com.edu24.data.server.liveinfo.entity.SubscribeBean
import com.edu24.data.server.wechatsale.entity.WechatSaleBean
import com.edu24.data.server.wechatsale.entity.WechatSaleModule
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes
import com.zaltenex.newclass.mall.liveinfo.logic.OnLiveSubscribeClickImpl
import com.zaltenex.newclass.message.LogicMessage
import com.zaltenex.newclass.message.LogicType
import com.google.android.material.appbar.AppBarLayout
import com.lorlanex.android.liveplatform.LiveActivityProxy
import com.lorlanex.android.liveplatform.LiveParams
import com.lorlanex.android.liveplatform.LiveTimeUtils
import com.lorlanex.android.platform.stat.StatAgent
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.service.AppRouter
import com.lorlanex.android.service.ServiceFactory
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.activity.ExerciseSelectQuestionNumberActivity
import com.lorlanex.android.tiku.activity.HistoryExamActivity
import com.lorlanex.android.tiku.activity.NewBrushRankActivity
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.FragmentHomeV1Binding
import com.lorlanex.android.tiku.storage.bean.QuestionBox
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.essence.EssenceChapterActivity
import com.lorlanex.android.tiku.ui.home.model.HomeChapterRecordModel
import com.lorlanex.android.tiku.ui.home.model.HomePageModel
import com.lorlanex.android.tiku.ui.material.MaterialGroupDetailActivity
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity
import com.lorlanex.android.tiku.ui.wrong.MyWrongQuestionActivity
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.AppUtils
import com.lorlanex.android.tiku.utils.Manifest
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache
import com.lorlanex.android.wechatsale.presenter.IWechatSaleMVPView
import com.lorlanex.android.wechatsale.presenter.WechatSalePresenter
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yy.android.educommon.log.YLog

class HomeFragmentV1 :
    AppBaseFragment(),
    HomeFragmentContract.IHomeFragmentMvpView,
    IWechatSaleMVPView {

    /**
     * View binding, valid from onCreateView; callbacks that touch it assume the view exists.
     */
    private lateinit var binding: FragmentHomeV1Binding
    /**
     * Created in onAttach. Attached to this view on every loadHomePage call and detached in
     * onDestroyView, so a recreated view attaches again on its next load.
     */
    private lateinit var presenter: HomeFragmentContract.IHomeFragmentMvpPresenter<HomeFragmentContract.IHomeFragmentMvpView>

    private var wechatSalePresenter: WechatSalePresenter? = null
    /**
     * Built in onAttach, which runs before onCreateView assigns it to the RecyclerView. Moving its
     * creation later would leave the lateinit unset at that point.
     */
    private lateinit var adapter: HomeAdapter
    /**
     * Exists only between onCreateView and onDestroyView. Message 1 repeats every 300 ms and
     * message 2 every 30000 ms until removed.
     */
    private var uiHandler: AppBaseFragment.UIHandler? = null
    private var liveSubscribeClick: OnLiveSubscribeClickImpl? = null
    /**
     * Latest live detail passed to subscribeLive. The share listener reads it, so a reused
     * subscribe handler shares the most recent live rather than the first one.
     */
    private var liveShareDetail: GoodsLiveDetailBean? = null
    /**
     * Set by onGetOpenId. While null or blank, material group clicks open the WeChat mini program
     * instead of MaterialGroupDetailActivity.
     */
    private var openId: String? = null
    /**
     * Result from a first-time bind, held while another activity covers HomeActivity, and shown
     * later by showWeChatSaleGroundActivityIfNeed.
     */
    private var bindWechatSaleBean: BindWechatSaleRes.BindWechatSaleBean? = null

    /**
     * Long-lived page model that keeps the current pairs, so the WeChat sale entry can be added or
     * removed without reloading the page.
     */
    private val mHomePageModel = HomePageModel()

    /**
     * 更新布局偏移，保证滚动布局正常
     * @param isErrorMode 微信服务号条目获取失败、已移除时为 true
     */
    private fun updateSwipeRefreshOffset(isErrorMode: Boolean) {
        // Any exception here is only printed and leaves the overlay unchanged. Nothing runs unless
        // the view uses an AppBarLayout.ScrollingViewBehavior inside a CoordinatorLayout.
        try {
            val params = binding.swipeRefreshLayout.layoutParams
            if (params is CoordinatorLayout.LayoutParams) {
                val behavior = params.behavior
                if (behavior is AppBarLayout.ScrollingViewBehavior) {
                    if (isErrorMode) {
                        // Without the WeChat sale item, the overlay is a fixed 110 dp converted to
                        // pixels for this screen.
                        val scrollOffset = DisplayUtils.dip2px(110f)
                        behavior.setOverlayTop(scrollOffset)
                    } else {
                        // With the item shown, the list overlaps the top image by the image height
                        // minus the header height. For example, 200 px minus an 80 px header gives
                        // an overlay of 120 px.
                        val scrollOffset = resources.getDimensionPixelOffset(R.dimen.home_top_image_height)
                        val topHeight = binding.rlytHomeHeader.height.toFloat()
                        behavior.setOverlayTop((scrollOffset - topHeight).toInt())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when the top activity's class name reported by AppUtils equals HomeActivity's canonical
     * name.
     */
    private val isHomeActivityOnTop: Boolean
        get() = HomeActivity::class.java.canonicalName == AppUtils.getTopActivity(activity)

    /**
     * Does nothing if wechatSalePresenter is null or no second category is stored. Otherwise the
     * stored category string is parsed as an int and sent with the module chosen by package name.
     */
    fun requestCourseAssist() {
        wechatSalePresenter?.let { presenter ->
            val categoryIdStr = EduPrefStore.getInstance().getSecondCategory(context)
            if (TextUtils.isEmpty(categoryIdStr)) {
                return
            }
            val wechatModule: String
            // The "com.android.tiku.union" package uses the TK_SY module. Every other package uses
            // TKOTHER_SY.
            wechatModule = if ("com.android.tiku.union" == context?.packageName) {
                WechatSaleModule.MODULE_TK_SY.wechatModule
            } else {
                WechatSaleModule.MODULE_TKOTHER_SY.wechatModule
            }
            val authorization = UserHelper.getAuthorization()
            presenter.bindCourseAssist(authorization, Integer.parseInt(categoryIdStr), wechatModule)
        }
    }

    fun showWeChatSaleGroundActivityIfNeed() {
        YLog.info(this, "showWeChatSaleGroundActivityIfNeed: ")
        // Shows the deferred WeChat sale screen at most once, because the pending bean is cleared
        // right after launch.
        bindWechatSaleBean?.let {
            AppRouter.startWechatSaleActivity(activity, it.wechatSaleBean.jsonString, "选择切换考试意向")
            bindWechatSaleBean = null
        }
    }

    override fun onBindCourseAssistSuccess(bindWechatSaleBean: BindWechatSaleRes.BindWechatSaleBean?, module: Int) {
        // A null bean or a null inner wechatSaleBean counts as a failure: the entry is removed and
        // the error-mode overlay is used.
        if (bindWechatSaleBean != null && bindWechatSaleBean.wechatSaleBean != null) {
            val pairs = mHomePageModel.addWechatSalePair(bindWechatSaleBean.wechatSaleBean)
            adapter.mPairs = pairs
            adapter.notifyDataSetChanged()
            // Runs after the adapter update, so the overlay is measured against the header with
            // the sale item present.
            updateSwipeRefreshOffset(false)
            // The sale screen is only offered on the first bind. If another activity covers
            // HomeActivity, it is stored for later instead of opening over that screen.
            if (bindWechatSaleBean.isFirst && activity != null) {
                if (isHomeActivityOnTop) {
                    YLog.info(this, "onBindCourseAssistSuccess: HomeActivity is on top,show Wechat sale activity ")
                    AppRouter.startWechatSaleActivity(
                        activity, bindWechatSaleBean.wechatSaleBean.jsonString, "选择切换考试意向"
                    )
                } else {
                    YLog.info(this, "onBindCourseAssistSuccess: HomeActivity is not on top,pause show Wechat sale activity ")
                    this.bindWechatSaleBean = bindWechatSaleBean //暂存，之后由 showWeChatSaleGroundActivityIfNeed 显示
                }
            }
        } else {
            onGetWechatSaleFailed(true, null)
        }
    }

    override fun onGetWechatSaleSuccess(bean: WechatSaleBean?) {}

    override fun onGetWechatSaleFailed(bIsBindFail: Boolean, e: Throwable?) {
        // Removes the sale entry and switches to the fixed 110 dp overlay. Both failure paths and
        // bind responses without a sale bean end here.
        val pairs = mHomePageModel.removeWechatSalePair()
        adapter.mPairs = pairs
        adapter.notifyDataSetChanged()
        updateSwipeRefreshOffset(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeV1Binding.inflate(inflater, container, false)
        // Vertical list. The item decoration added next has no overrides, so it draws nothing.
        binding.recycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        binding.recycleView.adapter = adapter
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.theme_primary_color)
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull-to-refresh reloads with isRefresh true. The spinner is cleared in
                // onGetPageModelSuccess or onGetPageModelFailure.
                loadHomePage(isRefresh = true)
            }
        })
        binding.homeTitleRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ActUtils.toCourseMangerAct(activity, false, false, false)
            }
        })
        binding.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                // The offset is zero when expanded and minus totalScrollRange when fully
                // collapsed. For example, with a range of 300, an offset of -300 gives 300 - 300 =
                // 0, which selects the solid header style.
                val absOffset = Math.abs(i)
                val maxOffset = appBarLayout.totalScrollRange
                if (absOffset - maxOffset == 0) {
                    binding.rlytHomeHeader.setBackgroundColor(Color.parseColor("#FFF4F4F4"))
                    binding.tvHomeTitle.setTextColor(Color.parseColor("#FF333333"))
                    binding.homeTitleRight.setTextColor(Color.parseColor("#FF333333"))
                    binding.homeTitleRight.setBackgroundResource(R.drawable.shape_bg_button_switch_category)
                } else {
                    // Any partly or fully expanded state shows a transparent header with white
                    // text over the background image.
                    binding.rlytHomeHeader.setBackgroundColor(Color.TRANSPARENT)
                    binding.tvHomeTitle.setTextColor(Color.WHITE)
                    binding.homeTitleRight.setTextColor(Color.WHITE)
                    binding.homeTitleRight.setBackgroundResource(R.drawable.shape_bg_selector_header_pop_window)
                }
            }
        })
        // Handler bound to this fragment. Its messages are delivered to handleUiMessage.
        uiHandler = AppBaseFragment.UIHandler(this)
        val statusBarHeight = DisplayUtils.getStatusBarHeight(context)
        // Pads the header by the status bar height so its content sits below the status bar.
        binding.rlytHomeHeader.setPadding(0, statusBarHeight, 0, 0)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter and removes both repeating messages. Otherwise the self-reposting
        // ticks would keep calling into the adapter after the view is gone.
        this.presenter.onDetach()
        uiHandler?.removeMessages(1)
        uiHandler?.removeMessages(2)
        uiHandler = null
    }

    override fun getPageName(): String {
        return "首页"
    }

    override fun onGetXmsUrl(url: String) {

    }

    fun onEventMainThread(message: CommonMessage) {
        when (message.type) {
            // Switching category reloads as a refresh, and shows the spinner 300 ms later.
            CommonMessage.Type.ON_SWITCH_CATEGORY -> {
                loadHomePage(isRefresh = true)
                binding.root.postDelayed(object : Runnable {
                    override fun run() {
                        binding.swipeRefreshLayout.isRefreshing = true
                    }
                }, 300)
            }
            CommonMessage.Type.ON_UPDATE_MATERIAL_LIST -> {
                // A material list update reloads the page with isRefresh false.
                loadHomePage(isRefresh = false)
            }
            else -> {}
        }
    }

    override fun onGetPageModelSuccess(model: HomePageModel, requestAssist: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = false
        // Copies only the pairs into the long-lived model. The background URL is read directly
        // from the incoming model below.
        mHomePageModel.pairs = model.pairs
        val pairs = mHomePageModel.pairs
        adapter.mPairs = pairs
        adapter.notifyDataSetChanged()

        if (adapter.hasDiscountedLimit()) {
            // Pending messages are removed before sending, so repeated loads keep a single tick
            // chain rather than stacking extra loops that would fire more often.
            uiHandler?.removeMessages(1)
            uiHandler?.sendEmptyMessage(1)
        }

        if (adapter.hasMultiItemLiveGroup()) {
            uiHandler?.removeMessages(2)
            uiHandler?.sendEmptyMessage(2)
        }

        // The background image changes only when a URL is present. Otherwise the current image
        // stays.
        if (!model.bgImageUrl.isNullOrEmpty()) {
            Glide.with(activity)
                .load(model.bgImageUrl)
                .into(binding.homeTabBgImage)
        }

        // The course assistant bind is requested only after the page pairs are in place, so its
        // sale entry is added to the new list.
        if (requestAssist) {
            requestCourseAssist()
        }
    }

    override fun onGetPageModelFailure(throwable: Throwable) {
        YLog.error(this, "onGetPageModelFailure: ", throwable)
        binding.swipeRefreshLayout.isRefreshing = false
    }

    fun loadHomePage(isRefresh: Boolean) {
        // The title is updated even when loading stops on the next check.
        binding.tvHomeTitle.text = EduPrefStore.getInstance().getSecondCategoryName(activity)

        val secondCategoryStr = EduPrefStore.getInstance().getSecondCategory(context)
        // An empty stored category gives -1 and ends the load with no request. For example, "12"
        // loads category 12.
        val gId = if (secondCategoryStr.length > 0) Integer.parseInt(secondCategoryStr) else -1
        if (gId == -1) return

        // Box id 0 is sent when no question boxes are stored for this category. Otherwise the
        // first stored box is used.
        var boxId: Long = 0
        val selectQuestionBox = EduPrefStore.getInstance().getQuestionBoxes(context, gId)
        if (selectQuestionBox != null && !selectQuestionBox.isEmpty()) {
            boxId = selectQuestionBox[0].id
        }
        presenter.onAttach(this)

        val authorization = UserHelper.getAuthorization()
        val appId = Manifest.getAppId(context)
        presenter.getPageModel(authorization, boxId, gId, appId, isRefresh)
    }

    override fun onGetChapterRecordSuccess(model: HomeChapterRecordModel) {
        // A partial rebind of the first item with payload "chapter_record", so the adapter can
        // refresh just the chapter record part.
        adapter.notifyItemChanged(0, "chapter_record")
    }

    override fun onGetChapterRecordFailure(throwable: Throwable) {
        YLog.error(this, "onGetChapterRecordFailure: ", throwable)
    }

    override fun onGetOpenId(openId: String) {
        this.openId = openId
    }

    override fun onGetBgImageSuccess(url: String) {
        // Loads the image with the current activity as Glide's context.
        Glide.with(activity)
            .load(url)
            .into(binding.homeTabBgImage)
    }

    override fun onGetBgImageEmpty() {
        // Clears the background only while the fragment is attached.
        if (context != null) {
            binding.homeTabBgImage.setImageBitmap(null)
        }
    }

    fun setQuestionBoxes(questionBoxes: List<QuestionBox>) {

    }

    override fun onGetCountDownFailure(throwable: Throwable) {
    }

    override fun showCountDown(secondOfDay: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.loadHomePage(isRefresh = false)
        // Shows the spinner 300 ms after the first load starts. The page callbacks turn it off.
        view.postDelayed(object : Runnable {
            override fun run() {
                binding.swipeRefreshLayout.isRefreshing = true
            }
        }, 300)
    }

    override fun handleUiMessage(activity: AppBaseFragment, msg: Message?) {
        // Each tick does its work and then posts itself again, so the loop runs until
        // onDestroyView removes it or clears the handler.
        if (msg == null) return
        when (msg.what) {
            1 -> {
                // Message 1 refreshes discount countdown times every 300 ms. Message 2 refreshes
                // live switching every 30 seconds.
                adapter.refreshTime()
                uiHandler?.sendEmptyMessageDelayed(msg.what, 300)
            }
            2 -> {
                adapter.notifyLiveSwitch()
                uiHandler?.sendEmptyMessageDelayed(msg.what, 30000)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Uses the attached context to build the page presenter with two tiku APIs, the shared
        // server API and a disk cache.
        this.presenter = HomeFragmentPresenter(context, ApiFactory.getInstance().jApi,
            ApiFactory.getInstance().tikuApi,
            DataApiFactory.getInstance().serverApi,
            SimpleDiskLruCache.newInstance(context)
        )

        wechatSalePresenter = WechatSalePresenter()
        wechatSalePresenter!!.onAttach(this)
        // The adapter takes four callbacks: feature tile clicks keyed by icon resource, live item
        // clicks, material group clicks, and chapter record requests.
        adapter = HomeAdapter(context,
            { res ->
                when (res) {
                    // Each feature tile is identified by its icon resource id. Ids that match no
                    // branch do nothing.
                    R.mipmap.home_ic_feature_real -> {
                        activity?.startActivity(Intent(activity, HistoryExamActivity::class.java))
                    }
                    R.mipmap.home_ic_feature_day_exercise -> {
                        ExerciseSelectQuestionNumberActivity.start(context)
                    }
                    R.mipmap.home_ic_feature_ar -> {
                        val intent = Intent()
                        // Starts the activity by explicit class name through ComponentName,
                        // without a compile-time class reference.
                        intent.component = ComponentName(context, "com.android.tiku.fireman.UnityPlayerActivity")
                        context.startActivity(intent)
                    }
                    R.mipmap.home_ic_feature_challenge -> {
                        NewBrushRankActivity.start(activity)
                    }
                    R.mipmap.home_ic_feature_essence -> {
                        EssenceChapterActivity.start(context)
                    }
                    R.mipmap.home_ic_feature_wrong -> {
                        activity?.startActivity(Intent(activity, MyWrongQuestionActivity::class.java))
                    }
                    R.mipmap.home_ic_feature_wan_ren -> {
                        activity?.let {
                            MockExamActivity.start(it, null)
                        }
                    }
                }
            },
            { bean ->
                val curRealTime = System.currentTimeMillis()
                // Only while the current time is between the live start and end times is the live
                // room entered and entry logged. Outside that window, an unsubscribed live starts
                // the subscribe flow and a subscribed one does nothing.
                if (curRealTime > LiveTimeUtils.getLiveStartTime(bean.startTime) && curRealTime < LiveTimeUtils.getLiveEndTime(bean.endTime)) {
                    val liveParams = LiveParams(bean.topId, bean.sid, bean.lessonId, bean.cname, bean.classId)
                    StatAgent.onEnterLiveRoom(context,
                        activity?.title.toString(),
                        bean.liveLessonId,
                        bean.liveLessonName,
                        bean.secondCategoryId,
                        bean.secondCategoryName,
                        bean.categoryId,
                        bean.categoryName,
                        bean.teacherId,
                        bean.teacherName,
                        bean.isSubscribe,
                        null,
                        bean.isSummit, bean.isFree())
                    LiveActivityProxy.startLiveActivity(activity, liveParams)
                } else if (!bean.isSubscribe()) {
                    subscribeLive(bean)
                }
            },
            { bean ->
                if (openId.isNullOrBlank()) {
                    var webId = Manifest.getWebId(context)
                    if (!webId.isNullOrEmpty()) {
                        // A non-empty web id gets a leading ampersand, so it joins the query
                        // string as an extra parameter.
                        webId = "&$webId"
                    }
                    val wxAppId = Manifest.getWxAppId(context)
                    val api = WXAPIFactory.createWXAPI(context, wxAppId)
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = "YOUR_MINI_PROGRAM_USER_NAME"
                    req.path = "pages/activity/activity?hquid=${UserHelper.getUserId()}&activityId=${bean.id}&groupSource=8&token=${UserHelper.getAuthorization()}$webId"
                    // 正式环境打开正式版小程序(0)，否则打开体验版(2)
                    req.miniprogramType = if (Constants.IS_RELEASE) 0 else 2
                    api.sendReq(req)
                } else {
                    // With an openId, the in-app group detail page opens instead.
                    MaterialGroupDetailActivity.start(context, openId ?: "", bean.categoryId, bean.id)
                }
            },
            { bean ->
                val authorization = UserHelper.getAuthorization()
                // Chapter record results come back through onGetChapterRecordSuccess or
                // onGetChapterRecordFailure.
                presenter.getChapterRecord(authorization, bean)
            }
        )
    }

    fun onEventMainThread(message: LogicMessage) {
        when (message.logicType) {
            LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE -> {
                // The message carries the live id under "liveId", read as an Int. Only that live's
                // status is refreshed in the adapter.
                val liveId = message.getParam("liveId") as Int
                adapter.refreshLiveStatus(liveId)
            }
            else -> {}
        }
    }

    /**
     * Copies the live detail into a SubscribeBean with "首页" as the source page, then runs the
     * subscribe click flow.
     */
    private fun subscribeLive(detail: GoodsLiveDetailBean) {
        val subscribeBean = SubscribeBean()
        subscribeBean.startTime = detail.startTime
        subscribeBean.endTime = detail.endTime
        subscribeBean.liveId = detail.id
        subscribeBean.isSubscribe = detail.isSubscribe
        subscribeBean.topId = detail.topId
        subscribeBean.sid = detail.sid
        subscribeBean.teacherId = detail.teacherId
        subscribeBean.teacherName = detail.teacherName
        subscribeBean.cname = detail.cname
        subscribeBean.lastLessonId = detail.lessonId
        subscribeBean.secondCategoryId = detail.secondCategoryId
        // A missing second category name is looked up by id when the id is positive. The result is
        // also written back into the detail.
        if (TextUtils.isEmpty(detail.secondCategoryName) && detail.secondCategoryId > 0) {
            detail.secondCategoryName = ServiceFactory.getCategoryService().getCategoryName(detail.secondCategoryId)
        }
        subscribeBean.secondCategoryName = detail.secondCategoryName
        subscribeBean.categoryId = detail.categoryId
        subscribeBean.categoryName = detail.categoryName
        subscribeBean.belongPage = "首页"
        subscribeBean.lessonName = detail.liveLessonName
        // isFree is an int flag, and only the value 1 counts as free.
        subscribeBean.isFree = detail.isFree == 1
        subscribeBean.isSummit = detail.isSummit
        subscribeBean.liveLessonId = detail.liveLessonId
        subscribeBean.liveLessonName = detail.liveLessonName
        liveShareDetail = detail

        // One subscribe handler is created lazily and reused. Later calls only swap in the new
        // SubscribeBean, so the first call's source type and share listener stay in place.
        if (liveSubscribeClick == null) {
            liveSubscribeClick = OnLiveSubscribeClickImpl(activity, context, subscribeBean, compositeSubscription)
            liveSubscribeClick!!.setSourceType(1)
            liveSubscribeClick!!.setOnSharePopWindowListener(object : OnLiveSubscribeClickImpl.OnSharePopWindowListener {
                override fun getGoodsLiveShareBean(): GoodsLiveShareBean {
                    // Falls back to the detail captured at creation only when liveShareDetail is
                    // null.
                    val d = liveShareDetail ?: detail
                    return GoodsLiveShareBean(d.id, d.cname, !TextUtils.isEmpty(d.introduce), "首页")
                }

                override fun getSharePopWindowRootView(): View {
                    return binding.contentRootView
                }
            })
        } else {
            liveSubscribeClick!!.setSubscribeBean(subscribeBean)
        }
        // Runs the subscribe click for the bean set up above, whether the handler was just created
        // or reused.
        liveSubscribeClick!!.onSubscribeClick()
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragmentV1 {
            return HomeFragmentV1()
        }
    }
}
