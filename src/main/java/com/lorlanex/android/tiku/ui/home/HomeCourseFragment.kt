/*
 * Shows the course home page: a title bar pushed below the status bar, an ExamChannelFragment
 * embedded in the layout, and an exam countdown label. The stored second category drives the page.
 * Its name fills the title, and its id goes to the child fragment and to the presenter's countdown
 * request. The presenter is created in onCreate, attached in onViewCreated and detached in
 * onDestroyView, and it answers through showCountDown, onGetCountDownFailure and onGetXmsUrl. An
 * ON_SWITCH_CATEGORY message runs refreshData, which repeats the category steps and also reloads
 * the child fragment.
 */
package com.lorlanex.android.tiku.ui.home

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.android.tiku.chengrengaokao.R
import com.zaltenex.newclass.mall.examchannel.ExamChannelFragment
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.utils.ActUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.yy.android.educommon.log.YLog
import kotlinx.android.synthetic.main.fragment_home_course.*

class HomeCourseFragment : AppBaseFragment(), HomeCourseFragmentContract.IHomeCourseFragmentMvpView {

    // Assigned in onCreate with the shared jApi, so it is ready before onViewCreated calls
    // onAttach on it.
    private lateinit var presenter: HomeCourseFragmentContract.IHomeCourseFragmentMvpPresenter<HomeCourseFragmentContract.IHomeCourseFragmentMvpView>
    //直播
    private var examChannelFragment: ExamChannelFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val jApi = ApiFactory.getInstance().jApi
        presenter = HomeCourseFragmentPresenter(jApi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val fragmentView: View = inflater.inflate(R.layout.fragment_home_course, container, false)
        // The title bar's top margin is set to the status bar height, so its content starts below
        // the status bar instead of under it.
        val statusBarHeight: Int = DisplayUtils.getStatusBarHeight(context)
        val titleBarLayout: RelativeLayout = fragmentView.findViewById(R.id.title_bar_layout)
        val layoutParams: ViewGroup.MarginLayoutParams = titleBarLayout.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        titleBarLayout.setLayoutParams(layoutParams)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onAttach(this)
        homeRightTitleText.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                ActUtils.toCourseMangerAct(activity, false, false, false)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // The category id is stored as a string and parsed to Int here and in refreshData.
        val routeUrl = EduPrefStore.getInstance().getSecondCategory(context)

        // The child is looked up in the inflated layout by id rather than created here, and is
        // kept so refreshData can update and reload it.
        examChannelFragment = childFragmentManager.findFragmentById(R.id.fragmentView) as ExamChannelFragment?
        if (!TextUtils.isEmpty(routeUrl)) {
            examChannelFragment!!.setCategoryId(routeUrl.toInt())
            presenter.getCountDown(routeUrl.toInt())
        }
        homeTitleText.text = EduPrefStore.getInstance().getSecondCategoryName(activity)

    }

    override fun getPageName(): String {
        return "直播页"
    }


    fun onEventMainThread(message: CommonMessage) {
        when (message.type) {
            CommonMessage.Type.ON_SWITCH_CATEGORY -> {
                refreshData()
            }
            else -> {}
        }
    }

    // Pairs with onAttach in onViewCreated, so each created view attaches the presenter once and
    // detaches it once.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetach()
    }

    override fun showCountDown(days: Int) {
        setCountDownText(days)
    }

    override fun onGetCountDownFailure(throwable: Throwable) {
        YLog.error(this@HomeCourseFragment, "onGetCountDownFailure: ", throwable)
    }

    override fun onGetXmsUrl(url: String) {
        // Clicks on the countdown label are wired only after the presenter delivers a url, so
        // before that callback the label has no click action from this class.
        exam_time.setOnClickListener(HomeCourseFragmentOnGetXmsUrlClosure(url))
    }

    // A negative day count hides the label, and zero or more shows it.
    private fun setCountDownText(days: Int) {
        if (days >= 0) {
            val str = "距离考试\n${days}天"
            // Example with days = 12: the text "距离考试\n12天" has length 8, so the size span covers
            // 5..7 ("12") and the color span covers 5..8 ("12天"). trimIndent leaves this text
            // unchanged because it has no leading indentation.
            val ss = SpannableString(str.trimIndent())
            // The true flag makes 15 a dp size rather than pixels.
            ss.setSpan(AbsoluteSizeSpan(15, true), ss.length - 1 - days.toString().length, ss.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(ForegroundColorSpan(resources.getColor(R.color.primary_blue)), ss.length - 1 - days.toString().length, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            exam_time.text = ss
            exam_time.visibility = View.VISIBLE
        } else {
            exam_time.visibility = View.GONE
        }
    }

    // Runs on a category switch and re-reads both stored values, because the category id and name
    // may have changed.
    private fun refreshData() {
        val routeUrl = EduPrefStore.getInstance().getSecondCategory(context)
        homeTitleText.text = EduPrefStore.getInstance().getSecondCategoryName(activity)

        if (!TextUtils.isEmpty(routeUrl)) {
            examChannelFragment!!.setCategoryId(Integer.parseInt(routeUrl.toString() + ""))
            // Unlike onViewCreated, this reload also makes the already-shown child fragment fetch
            // data for the new category.
            examChannelFragment!!.reload()
            presenter.getCountDown(Integer.parseInt(routeUrl))
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): HomeCourseFragment {
            // No arguments bundle is set, because all page data comes from EduPrefStore at view
            // creation.
            val fragment = HomeCourseFragment()
            return fragment
        }
    }
}
