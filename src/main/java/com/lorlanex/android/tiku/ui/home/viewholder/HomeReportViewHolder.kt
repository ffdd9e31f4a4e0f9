/*
 * Fills the home report card with today's question count, day total and question total, plus an
 * optional exam countdown. The countdown is shown only for a positive number of days, and its tag
 * holds the navigation target that its click listener opens.
 */
package com.lorlanex.android.tiku.ui.home.viewholder

import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.databinding.HomeItemReportBinding
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel
import com.lorlanex.android.tiku.ui.report.ReportMyRouterManager
import com.lorlanex.android.tiku.utils.RouterUtils

class HomeReportViewHolder(private val binding:HomeItemReportBinding) : RecyclerView.ViewHolder(binding.root){

    init {
        binding.questionTodayLayout.setOnClickListener{
            ReportMyRouterManager.start(it.context);
        }
        binding.examCountDown.setOnClickListener {
            // Navigates only when the tag holds a String, so a null target does nothing.
            if (it.tag is String){
                RouterUtils.navigate(it.context, it.tag as String)
            }
        }
    }

    fun bindModel(homereportModel: HomeReportModel){
        binding.questionTodayTotal.text = homereportModel.todayQuestionTotal().toString()
        binding.dayTotal.text = homereportModel.dayTotal().toString()
        binding.questionTotal.text = homereportModel.questionTotal().toString()
        // Zero or negative days hide both the countdown and the view next to it.
        if(homereportModel.examCountDownDays() > 0){
            binding.view.visibility = View.VISIBLE
            binding.examCountDown.visibility = View.VISIBLE
            // The day count is put into the string resource first, and the result is then parsed
            // as HTML so that its markup is styled.
            binding.examCountDown.text = Html.fromHtml(itemView.context.getString(R.string.exam_count_down, homereportModel.examCountDownDays()))
            binding.examCountDown.tag = homereportModel.examCountDownTarget()
        }else{
            binding.view.visibility = View.GONE
            binding.examCountDown.visibility = View.GONE
        }
    }
}
