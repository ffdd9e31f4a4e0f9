/*
 * Fragment showing a study report: it reads a box id and category id from its arguments, builds a
 * presenter when the view is created, fires several requests, and fills bound views from the
 * presenter's callbacks. The teach-id request must finish first, because its callback starts the
 * chart, answer-report and weak-knowledge requests, which all need that id. The presenter is
 * attached in onCreateView and detached in onDestroyView, so callbacks write into the binding of
 * the current view. Trend charts are paged by ChartFragmentAdapter and weak knowledge points are
 * listed by KnowledgeAdapter.
 */
package com.lorlanex.android.tiku.ui.report

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.FragmentReportV1Binding
import com.lorlanex.android.tiku.databinding.ReportItemKnowledgeBinding
import com.lorlanex.android.tiku.model.AnswerReportDetail
import com.lorlanex.android.tiku.model.AnswerTrendDetail
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog

import java.text.DecimalFormat

/**
 * 学习报告
 */
private const val ARG_PARAM_BOX_ID = "ARG_PARAM_BOX_ID"
private const val ARG_PARAM_CATEGORY_ID = "ARG_PARAM_CATEGORY_ID"

class ReportFragmentV1 : ViewPagerBaseFragment(),
    ReportContract.IReportMvpView {

    /**
     * Stores both ids in the arguments bundle under the keys above; onCreate reads them back, so
     * the ids survive fragment re-creation.
     */
    companion object {
        @JvmStatic
        fun newInstance(boxId: Long, categoryId: Int) =
            ReportFragmentV1().apply {
                arguments = Bundle().apply {
                    this.putLong(ARG_PARAM_BOX_ID, boxId)
                    this.putInt(ARG_PARAM_CATEGORY_ID, categoryId)
                }
            }
    }

    private lateinit var binding: FragmentReportV1Binding
    private var boxId: Long? = null
    private var categoryId: Int? = null
    private lateinit var presenter: ReportPresenter<ReportContract.IReportMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both ids stay null, and the !! uses in onCreateView throw, so the
        // fragment must be built through newInstance.
        arguments?.let {
            boxId = it.getLong(ARG_PARAM_BOX_ID)
            categoryId = it.getInt(ARG_PARAM_CATEGORY_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportV1Binding.inflate(inflater, container, false)

        // The help icon opens a dialog that explains the forecast score as the average score over
        // the app's mock, past-exam and mass-mock papers.
        binding.reportLayoutStudyData.ivHelp.setOnClickListener {
            if (activity != null) {
                AlertDialog.Builder(activity!!).let {
                    it.setTitle("预测分")
                    it.setMessage("预测分=在APP内，模拟试卷、历年真题、万人模考所做试卷的平均分")
                    it.show()
                }
            }
        }

        // The presenter is attached before any request so that its results can be delivered back
        // to this view.
        presenter = ReportPresenter(ApiFactory.getInstance().tikuApi, ApiFactory.getInstance().jApi)
        presenter.onAttach(this)
        val tiKuPassport = UserHelper.getUserPassport(context)
        // Only this request unlocks the teach-id based ones in onGetTeachIdSuccess; the other four
        // need just the passport and ids and run independently.
        presenter.getTeachId(tiKuPassport, categoryId!!)
        presenter.getFavoriteCount(tiKuPassport, boxId!!, categoryId!!)
        presenter.getForecastScore(tiKuPassport, boxId!!, categoryId!!)
        presenter.getPracticeDuration(tiKuPassport, boxId!!, categoryId!!)
        presenter.getUserDays(tiKuPassport)
        return binding.root
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, "onError: ", throwable)
    }

    override fun onGetAnswerReportSuccess(answerReportDetail: AnswerReportDetail) {

        // The pattern has no fraction digits, so values are rounded to whole numbers with
        // thousands grouping, e.g. accuracy 0.876 becomes 87.6 and is shown as "88".
        val decimalFormat = DecimalFormat("###,###,##0");

        val tvRightRate = binding.reportLayoutStudyData.tvRightRate
        val accuracy = decimalFormat.format(answerReportDetail.accuracy * 100)
        val rightRate = SpannableString("$accuracy%")
        // Only the trailing percent sign is shrunk to 12sp; for "88%" the span covers index 2 to
        // 3.
        rightRate.setSpan(AbsoluteSizeSpan(12, true), rightRate.length - 1, rightRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvRightRate.text = rightRate

        val tvRank = binding.reportLayoutStudyData.tvRank
        tvRank.text = "${answerReportDetail.ranking} / ${answerReportDetail.total_head_count}"

        // A null defeat value leaves the defeat text view with whatever it showed before.
        val defeat = answerReportDetail.defeat
        if (defeat != null) {
            val tvDefeatCount = binding.reportLayoutStudyData.tvDefeatCount
            val defeatCount = decimalFormat.format(defeat.toFloat() * 100)
            val defeatData = SpannableString("$defeatCount%")
            defeatData.setSpan(AbsoluteSizeSpan(12, true), defeatData.length - 1, defeatData.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvDefeatCount.text = defeatData
        }

        val reportStatView = binding.reportLayoutBehaviourData.reportStatView
        reportStatView.setMax(answerReportDetail.max_answer_num)
        reportStatView.setProgress(answerReportDetail.answer_num)

        val str = "${answerReportDetail.answer_num} / ${answerReportDetail.max_answer_num}"
        val vs = binding.reportLayoutBehaviourData.tvVs
        val vsData = SpannableString(str)
        // The span runs from the slash to the end, so for "35 / 200" the part "/ 200" is drawn at
        // 12sp and the answered count stays large.
        vsData.setSpan(AbsoluteSizeSpan(12, true), str.indexOf("/"), str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        vs.text = vsData
    }

    override fun onGetChartDataFailure(throwable: Throwable) {
        YLog.error(this, "onGetChartDataFailure: ", throwable)
    }

    /**
     * A new adapter is created for every chart result, and the tab layout is re-bound to the pager
     * so that its tabs take their titles from getPageTitle.
     */
    override fun onGetChartDataSuccess(answerTrendDetail: AnswerTrendDetail) {
        val adapter = ChartFragmentAdapter(childFragmentManager, answerTrendDetail)
        binding.reportLayoutChart.pager.adapter = adapter
        binding.reportLayoutChart.tabLayout.setupWithViewPager(binding.reportLayoutChart.pager)
    }

    override fun onGetFavoriteCount(favoriteCount: Long) {
        // Characters from index 5 up to, but not including, the last are set to 21sp and the last
        // character is grayed. For a formatted string of length 8, the size span is 5..7 and the
        // color span is 7..8.
        val favoriteCountStr = SpannableString(getString(R.string.report_favorite_count, favoriteCount))
        favoriteCountStr.setSpan(AbsoluteSizeSpan(21, true), 5, favoriteCountStr.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        favoriteCountStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF9A9A9A")), favoriteCountStr.length - 1, favoriteCountStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvFavoriteCount = binding.reportLayoutBehaviourData.tvFavoriteCount
        tvFavoriteCount.text = favoriteCountStr
    }

    /**
     * A null score leaves the text unchanged. The pattern always shows one decimal digit and an
     * optional integer part, so 85.26 gives "85.3" and 0.5 gives ".5".
     */
    override fun onGetForecastScore(score: Double?) {
        if (score != null) {
            val decimalFormat = DecimalFormat("###.0")
            val s = decimalFormat.format(score)
            val tvForecastScore = binding.reportLayoutStudyData.tvForecastScore
            tvForecastScore.text = s
        }
    }

    /**
     * The duration is treated as seconds. 0 and anything under 60, including negative values, show
     * 0 hours; under 3600 shows whole minutes (150 gives 2); otherwise whole hours (7300 gives 2).
     */
    override fun onGetPracticeDuration(duration: Long) {
        val practiceDurationStr =
        if (duration == 0L) {
            SpannableString(getString(R.string.report_study_duration_hour, duration))
        } else
            if (duration < 60) {
                SpannableString(getString(R.string.report_study_duration_hour, 0))
            } else if (duration < 60 * 60) {
                SpannableString(getString(R.string.report_study_duration_minutes, duration / 60))
            } else {
                SpannableString(getString(R.string.report_study_duration_hour, duration / 60 / 60))
            }
        // Here the last two characters are grayed instead of one, and the 21sp span runs from
        // index 5 to length minus 2.
        practiceDurationStr.setSpan(AbsoluteSizeSpan(21, true), 5, practiceDurationStr.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        practiceDurationStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF9A9A9A")), practiceDurationStr.length - 2, practiceDurationStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvExerciseHour = binding.reportLayoutBehaviourData.tvExerciseHour
        tvExerciseHour.text = practiceDurationStr
    }

    /**
     * These three requests need the teach id, so they can only start once the presenter delivers
     * it.
     */
    override fun onGetTeachIdSuccess(teachId: Long) {
        val tiKuPassport = UserHelper.getUserPassport(context)
        presenter.getAnswerChart(tiKuPassport, boxId!!, teachId)
        presenter.getAnswerReport(tiKuPassport, boxId!!, teachId)
        presenter.getWeaknessKnowledgePointList(tiKuPassport, boxId!!, categoryId!!, teachId)
    }

    /**
     * Uses the same span layout as the favorite count: 21sp from index 5 to the character before
     * the last, and a gray final character.
     */
    override fun onGetUserDaysSuccess(days: Int) {
        val userDaysStr = SpannableString(getString(R.string.report_study_days, days))
        userDaysStr.setSpan(AbsoluteSizeSpan(21, true), 5, userDaysStr.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        userDaysStr.setSpan(ForegroundColorSpan(Color.parseColor("#FF9A9A9A")), userDaysStr.length - 1, userDaysStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvStudyDay = binding.reportLayoutBehaviourData.tvStudyDay
        tvStudyDay.text = userDaysStr
    }

    /**
     * An empty list shows the empty group and hides the knowledge group; otherwise a fresh adapter
     * and layout manager are installed on each call.
     */
    override fun onGetWeaknessKnowledgePointList(dataList: List<WeakKnowledgeListRes.WeakKnowledgeDataBean>) {
        if (dataList.isEmpty()) {
            binding.reportLayoutKnowledge.gEmpty.visibility = View.VISIBLE
            binding.reportLayoutKnowledge.gKnowledge.visibility = View.GONE
        } else {
            binding.reportLayoutKnowledge.gEmpty.visibility = View.GONE
            binding.reportLayoutKnowledge.gKnowledge.visibility = View.VISIBLE
            val adapter = KnowledgeAdapter(dataList)
            binding.reportLayoutKnowledge.recyclerView.layoutManager =
                LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
            binding.reportLayoutKnowledge.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
            binding.reportLayoutKnowledge.recyclerView.adapter = adapter
        }
    }

    /**
     * 图表Pager Adapter
     */
    private inner class ChartFragmentAdapter(fm: FragmentManager, private var trendDetail: AnswerTrendDetail) :
        FragmentPagerAdapter(fm) {

        /**
         * Each call builds a new TrendFragment. Position 0 uses mode 0 (accuracy) and position 1
         * uses mode 1 (answer count); no other positions occur because getCount is 2.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = TrendFragment.newInstance()
            if (position == 0) {
                //正确率
                fragment.setMode(0)
            } else if (position == 1) {
                //答题数
                fragment.setMode(1)
            }
            fragment.setTitle(title)
            fragment.setDetail(trendDetail)
            return fragment
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as gone when the data set
         * changes, so pages are rebuilt rather than reused.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Any position other than 0 gets the answer-count trend title.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) "正确率趋势" else "答题数趋势"
        }
    }

    /**
     * 十大易错知识点 Adapter
     */
    private class KnowledgeAdapter(private val items: List<WeakKnowledgeListRes.WeakKnowledgeDataBean?>?) :
        RecyclerView.Adapter<KnowledgeAdapter.MyViewHolder>() {
        /**
         * Both the list and its items may be null; a null item is not bound, so a recycled holder
         * keeps the content it was last bound with.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            items?.get(position)?.let { holder.bind(it) }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val binding = ReportItemKnowledgeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MyViewHolder(binding)
        }

        class MyViewHolder(private val binding: ReportItemKnowledgeBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * The percent is used both as text and as the progress value, so 72 shows "72%" and
             * sets the bar to 72.
             */
            fun bind(bean: WeakKnowledgeListRes.WeakKnowledgeDataBean) {
                binding.tvTitle.text = bean.knowledgeName
                binding.tvRightRate.text = "${bean.rightPercent}%"
                binding.progressBar.progress = bean.rightPercent
            }
        }
    }
}
