/*
 * Shows one mock exam campaign: the cover block, with title, time range and applicant count, sits
 * above a list of exam pairs, and a collapsing app bar recolours the title bar and status bar.
 * Loading goes through the presenter. loadMockModel sends the request, and the presenter answers
 * through onGetMockModelSuccess or onGetMockModelFailure, which clear the shared isLoadingModel
 * flag. Choosing an area opens MockAreaActivity with request code 1, and the area returned in
 * onActivityResult is stored and the list reloaded. A successful apply either opens the exam
 * straight away or adds calendar events and an alarm, depending on how far off the start time is.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.edu24.data.DataApiFactory
import com.google.android.material.appbar.AppBarLayout
import com.lorlanex.android.platform.exception.HqException
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils
import com.lorlanex.android.platform.widgets.CommonDialog
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes
import com.lorlanex.android.tiku.databinding.ActivityMockExamBinding
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.mockexam.area.MockAreaActivity
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockModel
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockCategoryViewHolder
import com.lorlanex.android.tiku.ui.mockexam.mymock.MyMockListActivity
import com.lorlanex.android.tiku.utils.CalendarReminderUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MockExamActivity : BaseActivity(), MockExamContract.IMockExamMvpView {
    companion object {

        @JvmStatic
        fun start(context: Context, mockId: Long?) {
            val intent = Intent(context, MockExamActivity::class.java)
            intent.putExtra("mockId",mockId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityMockExamBinding

    private lateinit var presenter: MockExamContract.IMockExamPresenter<MockExamContract.IMockExamMvpView>
    private lateinit var adapter: MockExamAdapter
    /**
     * Stays null until an area is picked in MockAreaActivity; every load sends the current value.
     */
    private var areaId: Int? = null
    /**
     * Zero means no specific mock; a positive value hides the right title button and is sent with
     * each load.
     */
    private var mockId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMockExamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarUtils.setStatusBarLight(this, false)

        // The first callback applies for the tapped exam, and the presenter reports back through
        // onApplySuccess or onApplyFailure. The second opens the area picker with request code 1,
        // which onActivityResult handles.
        adapter = MockExamAdapter({ exam ->
            // 点击申请按钮
            val passport = UserHelper.getUserPassport(this)
            presenter.apply(passport, exam)
        }, {
            // The saved second category doubles as the category id for the area picker, the same
            // value loadMockModel sends.
            val categoryId = EduPrefStore.getInstance().getSecondCategory(this).toInt()
            MockAreaActivity.start(this, categoryId, it, 1)
        })

        binding.recycleView.adapter = adapter
        binding.recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadMockModel()
        }

        binding.titleBar.setOnRightClickListener { _, _ ->
            MyMockListActivity.start(this)
        }
        // 监听折叠状态
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                binding.titleBarLayout.setBackgroundColor(Color.WHITE)
                binding.titleBar.setTitleTextColor(Color.BLACK)
                binding.titleBar.setRightTextColor(Color.BLACK)
                binding.titleBar.setLeftTextBackground(R.mipmap.common_back)
                StatusBarUtils.setStatusBarLight(this, true)
            } else {
                binding.titleBarLayout.setBackgroundColor(Color.TRANSPARENT)
                binding.titleBar.setTitleTextColor(Color.WHITE)
                binding.titleBar.setRightTextColor(Color.WHITE)
                binding.titleBar.setLeftTextBackground(R.mipmap.common_back_white)
                StatusBarUtils.setStatusBarLight(this, false)
            }
        })

        mockId = intent.getLongExtra("mockId",0)

        // A positive mockId hides the right-side entry to MyMockListActivity.
        if (mockId > 0) {
            binding.titleBar.setRightVisibility(View.GONE)
        }


        presenter = MockExamPresenterImpl(
            ApiFactory.getInstance().jApi,
            DataApiFactory.getInstance().serverApi,
            ApiFactory.getInstance().tikuApi
        );

        // The view is attached before the first load so the presenter has a target for its
        // callbacks.
        presenter.onAttach(this)
        loadMockModel()
        // The spinner appears only if the load is still pending after 300 ms; a quicker response
        // clears isLoadingModel first, so the spinner never shows.
        binding.swipeRefreshLayout.postDelayed({
            if (isLoadingModel) binding.swipeRefreshLayout.isRefreshing = true
        }, 300)
    }

    override fun isStatusBarCustomized(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    /**
     * Set just before a request is sent and cleared by both load callbacks; the delayed spinner
     * checks it.
     */
    private var isLoadingModel = false

    private fun loadMockModel() {
        val categoryId = EduPrefStore.getInstance().getSecondCategory(this)
        // With no saved category no request is made, the flag stays false and the delayed spinner
        // stays hidden.
        if (!categoryId.isNullOrEmpty()) {
            val passport = UserHelper.getUserPassport(this)
            isLoadingModel = true
            // A mock id is sent only when positive, otherwise null.
            presenter.getMockModel(passport, categoryId.toInt(), areaId,if (mockId > 0) mockId else null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 matches the request code passed to MockAreaActivity.start; other codes and
        // cancelled picks are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val area = data.getParcelableExtra<MockSysAreaRes.DataBean>("area")
                areaId = area.id
                // Reloads with the newly chosen areaId and repeats the 300 ms delayed spinner
                // check from onCreate.
                loadMockModel()

                binding.swipeRefreshLayout.postDelayed({
                    if (isLoadingModel) binding.swipeRefreshLayout.isRefreshing = true
                }, 300)
            }
        }
    }

    override fun onApplyFailure(throwable: Throwable) {
        YLog.error(this, "onApplyFailure: ", throwable);
        ToastUtil.show(this, throwable.message)
    }

    override fun onApplySuccess(bean: MockSubjectListDataBean.MockSubjectListBean) {
        // The adapter's apply state is reset before branching, so it is cleared on every
        // successful apply.
        adapter.resetApplyState()

        if (bean.isResitApply) {
            val mock = bean.toMockExam()
            // 已经申请过的，直接打开模考
            MockCategoryViewHolder.openExam(this, mock)
        } else {

            // With the start 2 hours away, the first branch shows a dialog, sets an alarm for 30
            // minutes before the start and adds a calendar event with reminder arguments true and
            // 10. At 20 minutes only the dialog and the calendar event remain. At 5 minutes the
            // event is added with false and 0. Once the start time has passed, nothing is added.
            val curTime = System.currentTimeMillis()
            if (curTime < bean.mockStartTime) {
                val duration = 30 * 60 * 1000L
                // 未开始的模考申请，添加日历提醒
                if (bean.mockStartTime - curTime > duration) {
                    val dialog = CommonDialog.Builder(this)
                    dialog.setMessage("我们将会在开考前提醒您参加考试，注意手机提醒哦~")
                    dialog.setPositiveButton(R.string.ok, null)
                    dialog.show()
                    // 提前30分钟通知
                    scheduleReminder(bean.mockStartTime - duration)
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "叮咚~万人模考开考提醒",
                        "${mockName}马上就要开始了，千万不要错过哦~",
                        bean.mockStartTime,
                        bean.mockEndTime,
                        true,
                        10
                    )
                } else if (bean.mockStartTime - curTime > 10 * 60 * 1000L) {
                    // 10分钟-30分钟，添加提醒，立即提醒
                    val dialog = CommonDialog.Builder(this)
                    dialog.setMessage("我们将会在开考前提醒您参加考试，注意手机提醒哦~")
                    dialog.setPositiveButton(R.string.ok, null)
                    dialog.show()
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "叮咚~万人模考开考提醒",
                        "${mockName}马上就要开始了，千万不要错过哦~",
                        bean.mockStartTime,
                        bean.mockEndTime,
                        true,
                        10
                    )
                } else {
                    // 10分钟内，添加日历，不提醒
                    CalendarReminderUtils.addCalendarEvent(
                        this,
                        "叮咚~万人模考开考提醒",
                        "${mockName}马上就要开始了，千万不要错过哦~",
                        bean.mockStartTime,
                        bean.mockEndTime,
                        false,
                        0
                    )
                }
            }
        }
    }

    /**
     * Both failure paths clear the loading flag and stop the spinner before deciding what to show.
     */
    override fun onGetMockModelFailure(throwable: Throwable) {
        YLog.error(this, "onGetMockModelFailure: ", throwable)
        isLoadingModel = false
        binding.swipeRefreshLayout.isRefreshing = false

        if (throwable !is HqException) {
            ToastUtil.show(this, throwable.message)
        } else {
            // Error code 40002 replaces the list and cover texts with the empty-state view instead
            // of showing a toast.
            if (throwable.code == 40002) {
                binding.swipeRefreshLayout.visibility = View.GONE
                binding.mockEmpty.visibility = View.VISIBLE
                binding.mockTitle.visibility = View.INVISIBLE
                binding.dateTime.visibility = View.INVISIBLE
                binding.applyCount.visibility = View.INVISIBLE
            } else {
                ToastUtil.show(this, throwable.message)
            }
        }
    }

    override fun onGetMockModelSuccess(model: MockModel) {
        isLoadingModel = false
        binding.swipeRefreshLayout.isRefreshing = false

        // Without cover info only a toast is shown, and the cover views and list keep their
        // previous state.
        if (model.coverInfo != null) {
            binding.mockTitle.visibility = View.VISIBLE
            binding.dateTime.visibility = View.VISIBLE
            binding.applyCount.visibility = View.VISIBLE
            binding.applyCount.text = "已有${model.coverInfo.totalApply}人报名"
            binding.mockTitle.text = model.coverInfo.mockName
            val time = formatTimeRange(model.coverInfo.beginTime, model.coverInfo.endTime)
            binding.dateTime.text = time

            // The whole pair list is replaced and fully redrawn.
            adapter.mPairs = model.pairs
            adapter.notifyDataSetChanged()

            // Kept for the calendar event text built in onApplySuccess.
            mockName = model.coverInfo.mockName
        } else {
            ToastUtil.show(this, "暂无模考活动")
        }
    }

    private var mockName: String? = null

    /**
     * Formats both ends as year.month.day hours:minutes in the device time zone, joined by " - ".
     */
    private fun formatTimeRange(startMs: Long, endMs: Long): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        val sb = StringBuilder()
        sb.append(sdf.format(Date(startMs)))
        sb.append(" - ")
        sb.append(sdf.format(Date(endMs)))
        return sb.toString()
    }

    /**
     * Schedules a one-shot broadcast at triggerTime using wall-clock time that can wake the
     * device.
     */
    private fun scheduleReminder(triggerTime: Long) {

        // 设置定时器
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val action = "${this.packageName}.MOCK_EXAM_NOTIFICATION"
        val intent = Intent(action)
        // Setting the package limits the broadcast to receivers inside this app.
        intent.setPackage(this.packageName)

        // The PendingIntent always uses request code 1 and the same intent, so each new call
        // replaces any alarm set earlier. On newer Android versions, set() may deliver the alarm
        // somewhat late.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            triggerTime,
            PendingIntent.getBroadcast(this.applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE)
        )
    }
}
