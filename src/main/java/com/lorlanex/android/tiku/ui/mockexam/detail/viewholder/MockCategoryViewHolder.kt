/*
 * Renders one mock-exam subject row in a RecyclerView and routes its single action button by exam
 * state. bindCategory picks the card background, the title and the date range, and sets the
 * button's label, style and enabled state from examStatus, applyStatus and the current time
 * compared with mockStartTime and mockEndTime. It also stores the bean in the button's tag, which
 * the click listener set in init reads back, so a row must be bound before it is clicked. Clicks
 * either open the report, hand the bean to applyCallback for applying, or go through openExam,
 * which resumes a cached paper or opens its brief screen.
 */
package com.lorlanex.android.tiku.ui.mockexam.detail.viewholder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean.MockSubjectListBean
import com.lorlanex.android.tiku.databinding.MockItemCategoryBinding
import com.lorlanex.android.tiku.model.TenThousandExamModel.MockExam
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.mockexam.report.MockReportActivity
import com.lorlanex.android.tiku.utils.ActUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class MockCategoryViewHolder(
        private val binding: MockItemCategoryBinding,
        private val applyCallback : ((MockSubjectListBean) -> Unit)
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Matches the first run of digits, used to colour the number inside the countdown label; the
     * fixed prefix holds no digits.
     */
    private val datePattern = Pattern.compile("\\d+")

    init {
        binding.apply {
            action.setOnClickListener {
                // The bean comes from the tag set in bindCategory, so the click acts on whatever
                // row the holder is currently bound to.
                val category = (it.tag as MockSubjectListBean)
                if (category.examStatus == 1) {
                    MockReportActivity.start(it.context, category.categoryId, category.mockExamId, category.mockApplyId)
                } else {
                    val mockExam = category.toMockExam()
                    val current = System.currentTimeMillis()
                    if (current < category.mockStartTime) {//未开始，报名中
                        if (category.applyStatus == 0) {//参报
                            applyCallback.invoke(category)
                        }
                    } else if (current > category.mockEndTime) { //补考中
                        if (category.applyStatus == 0) { //参报
                            // An unapplied click after mockEndTime marks the bean as a resit
                            // before applyCallback runs, so the callback sees the flag; the other
                            // apply paths leave it as it is.
                            category.resitApply = true
                            applyCallback.invoke(category)
                        } else {
                            openExam(itemView.context , mockExam)
                        }
                    } else { //考试中
                        if (category.applyStatus == 0) { //参报
                            applyCallback.invoke(category)
                        } else {
                            openExam(itemView.context , mockExam)
                        }
                    }
                }

            }
        }
    }

    /**
     * isTop and isBottom choose the rounded card shape: both set means a single-row card with no
     * divider, and the bottom row also hides its divider.
     */
    fun bindCategory(category: MockSubjectListBean, isTop: Boolean, isBottom: Boolean) {
        if (isTop && isBottom) {
            binding.root.setBackgroundResource(R.drawable.bg_card)
            binding.divider.visibility = View.GONE
        } else if (isTop) {
            binding.root.setBackgroundResource(R.drawable.bg_card_top)
            binding.divider.visibility = View.VISIBLE
        } else if (isBottom) {
            binding.root.setBackgroundResource(R.drawable.bg_card_bottom)
            binding.divider.visibility = View.GONE
        } else {
            binding.root.setBackgroundColor(Color.WHITE)
            binding.divider.visibility = View.VISIBLE
        }
        binding.categoryName.text = if (category.alias.isNullOrEmpty()) category.categoryName else category.alias
        binding.dateTime.text = formatDateRange(category.mockStartTime, category.mockEndTime)

        // Enabled state and visibility are reset on every bind because recycled holders may still
        // be disabled (countdown) or hidden (expired) from an earlier row.
        binding.action.apply {
            isEnabled = true
            visibility = View.VISIBLE
            tag = category
        }

        val currentTimeMillis = System.currentTimeMillis()
        if (category.examStatus == 1) {
            binding.action.text = "查看报告"
            binding.action.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
            binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_white)
        }else if (currentTimeMillis > category.mockEndTime  + (1000 * 60 * 60 * 24 * 7)) {
            binding.action.visibility = View.GONE
        } else {
            if (currentTimeMillis < category.mockStartTime) {
                if (category.applyStatus == 0) {
                    binding.action.text = "立即报名"
                    binding.action.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
                    binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_light)
                } else {
                    // The countdown is computed once at bind time and is not refreshed while the
                    // row stays on screen; this button is disabled, matching the click handler,
                    // which does nothing here for applied users.
                    val text = "距离考试还有" + formatCountdown(category.mockStartTime)
                    val spannableText = SpannableString(text)
                    val matcher = datePattern.matcher(spannableText)
                    if (matcher.find()) {
                        spannableText.setSpan(ForegroundColorSpan(Color.parseColor("#FFEB473D")), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    binding.action.text = spannableText
                    binding.action.setTextColor(Color.parseColor("#FF999999"))
                    binding.action.setBackgroundResource(R.drawable.mock_shape_btn_count_down)
                    binding.action.isEnabled = false
                }
            } else if (currentTimeMillis > category.mockEndTime) { //超出考试时间
                binding.action.text = "开始补考"
                binding.action.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
                binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_light)
            } else {
                if (category.applyStatus == 0) {
                    binding.action.text = "立即报名"
                    binding.action.setTextColor(ContextCompat.getColor(itemView.context, R.color.theme_primary_color))
                    binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_light)
                } else {
                    binding.action.text = "开始考试"
                    binding.action.setTextColor(Color.WHITE)
                    binding.action.setBackgroundResource(R.drawable.mock_shape_btn_action_dark)
                }
            }
        }
    }

    /**
     * Works in whole seconds and truncates: 90000 s gives 1 day, 7200 s gives 2 hours, and exactly
     * 3600 s fails the hour test and gives 60 minutes.
     */
    private fun formatCountdown(startTime: Long): String {
        val current = System.currentTimeMillis()
        val l = startTime / 1000 - current / 1000
        return if (l > 24 * 60 * 60) {
            "${l / (24 * 60 * 60)}天"
        } else if (l > 60 * 60) {
            "${l / (60 * 60)}小时"
        } else {
            "${l / 60}分钟"
        }
    }

    private fun formatDateRange(startTime: Long, endTime: Long): String {
        // A span longer than 24 hours in milliseconds shows both ends as yyyy.MM.dd HH:mm; exactly
        // 24 hours or less shows the end as HH:mm only.
        return if (endTime - startTime > (1000 * 60 * 60 * 24)) {
            formatDateTime(startTime) + "-" + formatDateTime(endTime)
        } else {
            formatDateTime(startTime) + "-" + formatTime(endTime)
        }
    }

    private fun formatDateTime(time: Long): String {
        val date = Date(time)
        // A new formatter is created per call, using the device's default locale and time zone.
        return SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(date)
    }

    private fun formatTime(time: Long): String {
        val date = Date(time)
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    companion object {

        fun getSubjectId(): String {
            return "4"
        }

        /**
         * Resumes when the paper id stored in EduPrefStore equals mockExam.paper_id, using the
         * stored record and its exerciseMode; otherwise it opens the paper brief screen with the
         * mock exam. context must be an Activity because both paths cast it.
         */
        fun openExam(context: Context, mockExam: MockExam) {
            //首先判断缓存的是否是当前的试卷,如果是则继续答题,反之启动
            //新的试卷
            val paperId = EduPrefStore.getExercisePaperId(context, 10901L, getSubjectId().toInt())
            if (paperId == mockExam.paper_id) {
                val recordBean = EduPrefStore.getPaperExerciseRecord(context, 10901L, getSubjectId().toInt())
                ActUtils.toPaperAct(context as Activity, false, mockExam.paper_id, "4".toInt(), -1, recordBean!!.exerciseMode, getSubjectId() == "7", recordBean)
            } else {
                ActUtils.toPaperBriefAct(context as Activity, false, mockExam.paper_id.toString(), 10901L.toString(), "模拟考试", true, mockExam)
            }
        }
    }

}
