/*
 * Hosts MyCourseFragment in the container view; start adds FLAG_ACTIVITY_NEW_TASK, which lets
 * callers pass a Context that is not an Activity.
 */
package com.lorlanex.android.tiku.ui.mycourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.databinding.ActivityMyCourseBinding

class MyCourseActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyCourseActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMyCourseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the existing fragment, so adding only on a
        // fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MyCourseFragment.newInstance())
                .commit()
        }
    }
}
