/*
 * Shows a mock exam's ranking detail screen. It reads the exam id from the launch intent, asks the
 * presenter for rank data, and fills a tabbed pager with one list fragment per category when the
 * response succeeds. The presenter reports back through the view methods, which move the loading
 * status view between loading, empty, error and hidden states. A right click on the title bar
 * fetches the award rules and shows them in a dialog or a toast. Scrolling the app bar switches
 * the bars between a transparent style and a white style, tracked by one flag.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.tiku.chengrengaokao.R
import com.zaltenex.whiteboard.DisplayUtils
import com.google.android.material.appbar.AppBarLayout
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils
import com.lorlanex.android.platform.widgets.TitleBar
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes
import com.lorlanex.android.tiku.databinding.ActivityMockExamRankDetailBinding
import com.lorlanex.android.tiku.ui.mockexam.rank.fragment.MockExamRankListFragment
import com.lorlanex.android.tiku.ui.mockexam.rank.presenter.MockExamRandDetailPresenter
import com.lorlanex.android.tiku.ui.mockexam.rank.presenter.MockExamRankDetailContract
import com.lorlanex.android.tiku.ui.mockexam.rank.widget.MockPresentRuleDialog
import com.lorlanex.android.tiku.utils.ToastUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.yy.android.educommon.log.YLog
import kotlinx.android.synthetic.main.activity_mock_exam_rank_detail.*
import net.nightwhistler.htmlspanner.HtmlSpanner
import kotlin.math.abs

class MockExamRankDetailActivity : BaseActivity(), MockExamRankDetailContract.MockExamRankDetailMVPView {
    /**
     * Stays 0 when the intent has no examId extra. It is passed unchanged to every presenter
     * request and to each page fragment.
     */
    private var examId: Long = 0
    private lateinit var binding: ActivityMockExamRankDetailBinding
    private lateinit var mPresenter: MockExamRankDetailContract.MockExamRankDetailPresenter<MockExamRankDetailContract.MockExamRankDetailMVPView>
    /**
     * Set only on a successful rank response, just before the adapter that reads it is created.
     * Reading it earlier throws, because it is lateinit.
     */
    private lateinit var mDetailData: MockRankingListDetailRes
    /**
     * TitleBar 是否是浅色主题
     */
    private var isTitleBarLight = false


    companion object{
        /**
         * The "examId" key must match the key onCreate reads.
         */
        fun start(context:Context, examId:Long) {
            val intent = Intent(context,MockExamRankDetailActivity::class.java)
            intent.putExtra("examId",examId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMockExamRankDetailBinding.inflate(layoutInflater)
        examId = intent.getLongExtra("examId", 0)

        setContentView(binding.root)

        setupStatusBar(true)
        // The top padding uses the same DisplayUtils value that the scroll threshold below adds
        // in, so the two stay in step.
        binding.titleBarLayout.setPadding(
            0,
            DisplayUtils.c(this),
            0,
            0
        )

        // Tapping the status view repeats the first-load request with a fresh passport, which
        // makes it the retry path after an error or empty state.
        loadingStatusView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val passport = UserHelper.getUserPassport(this@MockExamRankDetailActivity)
                mPresenter.getMockExamRankDetailInfo(passport, examId)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        loadingStatusView.findViewById<View>(R.id.rl_no_data)
        // Loading is shown before the presenter exists. The request itself is issued at the end of
        // onCreate.
        loadingStatusView.showLoading()

        binding.titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick(view: View, titleBar: TitleBar) {
                // The progress dialog opened here is dismissed in onGetMockPresentRule and in
                // onMockPresentRuleFail.
                ProgressDialogUtil.showProgressDialog(this@MockExamRankDetailActivity)
                val passport = UserHelper.getUserPassport(this@MockExamRankDetailActivity)
                mPresenter.getMockPresentRule(passport, examId)
            }
        })
        binding.appBar.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Gives the scroll left before full collapse. With totalScrollRange 600 and
                // verticalOffset -450, offset is 150. A fully expanded bar gives 600, and a fully
                // collapsed one gives 0.
                val offset: Int = appBarLayout!!.totalScrollRange - abs(verticalOffset)
                val height: Int = appBarLayout.height
                // The light style applies once the remaining scroll drops to or below the bar
                // height minus the title bar, the tab strip, the DisplayUtils value and 15dp.
                if (offset <= (height - (binding.titleBar.height
                            + binding.tabLayout.height
                            + DisplayUtils.c(this@MockExamRankDetailActivity)
                            + DisplayUtils.dip2px(this@MockExamRankDetailActivity, 15F)))
                ) {
                    // The listener fires on every scroll step. The flag limits restyling to the
                    // step where the threshold is crossed.
                    if (!isTitleBarLight) {
                        binding.titleBarLayout.setBackgroundColor(Color.WHITE)
                        binding.tabLayout.setBackgroundColor(Color.WHITE)
                        binding.titleBar.setTitleTextColor(Color.BLACK)
                        binding.titleBar.setRightTextColor(Color.BLACK)
                        binding.titleBar.setLeftTextBackground(R.mipmap.common_back)
                        StatusBarUtils.setStatusBarLight(this@MockExamRankDetailActivity, true)

                        binding.tabLayout.a(
                            resources.getColor(R.color.primary_gray), Color.BLACK
                        )
                        binding.tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.theme_primary_color))
                        isTitleBarLight = true
                    }
                } else {
                    // Going back restores transparent backgrounds, white text, the white back
                    // icon, white tab colors and the white indicator.
                    if (isTitleBarLight) {
                        binding.titleBarLayout.setBackgroundColor(Color.TRANSPARENT)
                        binding.titleBar.setTitleTextColor(Color.WHITE)
                        binding.titleBar.setRightTextColor(Color.WHITE)
                        binding.titleBar.setLeftTextBackground(R.mipmap.common_back_white)
                        StatusBarUtils.setStatusBarLight(this@MockExamRankDetailActivity, false)

                        binding.tabLayout.setBackgroundColor(Color.TRANSPARENT)
                        binding.tabLayout.a(Color.parseColor("#99FFFFFF"), Color.WHITE)
                        binding.tabLayout.setSelectedTabIndicatorColor(Color.WHITE)
                        isTitleBarLight = false
                    }
                }
            }
        })


        // The presenter is created after the listeners are set. This works because the click
        // listeners only read mPresenter when clicked, which is after this point.
        val api = ApiFactory.getInstance().jApi
        mPresenter = MockExamRandDetailPresenter(api)
        mPresenter.onAttach(this)
        //请求排名列表
        val passport = UserHelper.getUserPassport(this)
        mPresenter.getMockExamRankDetailInfo(passport, examId)
    }

    override fun onDestroy() {
        // Pairs with onAttach in onCreate and runs before super.onDestroy.
        mPresenter.onDetach()
        super.onDestroy()
    }

    override fun onGetMockExamRankDetail(detailRes: MockRankingListDetailRes) {
        if (detailRes.isSuccessful) {
            mDetailData = detailRes
            // Behavior 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only
            // the visible page reaches the resumed state.
            val adapter = CategoryPageAdapter(supportFragmentManager, 1)
            binding.pager.adapter = adapter
            // Builds the tabs from the adapter's count and page titles, so mDetailData must
            // already be set.
            binding.tabLayout.setupWithViewPager(binding.pager)
        } else {
            // An unsuccessful response leaves mDetailData unset and no adapter attached.
            loadingStatusView.showEmpty("暂无排名数据")
        }
    }

    override fun onGetMockPresentRule(mockExamRuleInfoRes: MockExamRuleInfoRes) {
        ProgressDialogUtil.dismissProgressDialog()
        //弹出dialog
        if (!TextUtils.isEmpty(mockExamRuleInfoRes.data.awardRules)) {
            val dialog = MockPresentRuleDialog(this)
            val spanner = HtmlSpanner()
            // The rules HTML is first flattened to a plain string by Html.fromHtml, and that
            // string is passed to the HtmlSpanner to build the dialog content.
            val spanned = spanner.a(Html.fromHtml(mockExamRuleInfoRes.data.awardRules).toString())
            dialog.setContent(spanned)
            dialog.showCentered()
        } else {
            ToastUtils.showShort(this, "暂无相关奖励规则")
        }
    }

    override fun onMockPresentRuleFail(throwable: Throwable) {
        ProgressDialogUtil.dismissProgressDialog()
        // Logs the cause before telling the user the rules could not be fetched.
        YLog.error("", throwable)
        ToastUtils.showShort(this, "获取奖励规则失败，请重试")
    }

    override fun onError(throwable: Throwable) {
        // Any rank-request error shows the error state. Tapping the status view in that state runs
        // the retry listener from onCreate.
        loadingStatusView.showError()
    }

    override fun showLoading() {
        loadingStatusView.showLoading()
    }

    override fun hideLoading() {
        loadingStatusView.hide()
    }

    /**
     * Each page matches one entry of mDetailData.data in order. The page fragment gets that entry
     * together with examId.
     */
    inner class CategoryPageAdapter constructor(fm: FragmentManager, behavior: Int):
        FragmentPagerAdapter(fm, behavior) {
        override fun getCount(): Int {
            return mDetailData.data.size
        }

        override fun getItem(position: Int): Fragment {
            val item = mDetailData.data[position]
            return MockExamRankListFragment.newInstance(item, examId)
        }

        override fun getPageTitle(position: Int): CharSequence {
            val item = mDetailData.data[position]
            // A null category alias gives an empty tab title.
            return item.categoryAlias?:""
        }
    }

}
