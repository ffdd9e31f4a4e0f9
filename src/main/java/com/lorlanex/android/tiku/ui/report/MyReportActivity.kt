/*
 * Hosts a QuestionAllReportFragment and lets the title bar's right button call initTabs on it.
 * onCreate first looks for a fragment the system restored in the container and adds a new one only
 * when none is found, so the field points at the fragment actually shown.
 */
package com.lorlanex.android.tiku.ui.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.databinding.ActivityMyReportBinding

class MyReportActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyReportActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var questionAllReportFragment: QuestionAllReportFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMyReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.container) as? QuestionAllReportFragment
        if (restoredFragment != null) {
            questionAllReportFragment = restoredFragment
        } else {
            // initListeners serves here as the factory that returns the new fragment.
            questionAllReportFragment = QuestionAllReportFragment.initListeners()
            supportFragmentManager.beginTransaction()
                .add(R.id.container, questionAllReportFragment)
                .commit()
        }

        // The lambda reads the field at click time, so it acts on whichever fragment onCreate
        // assigned.
        binding.titleBar.setOnRightClickListener { _, _ ->
            questionAllReportFragment.initTabs()
        }
    }
}
