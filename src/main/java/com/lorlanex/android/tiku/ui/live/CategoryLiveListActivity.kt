/*
 * Shows one LiveCommCategoryAuditorTypeFragment in an otherwise empty activity. The static start
 * method puts the second category id into the intent, and onCreate reads it back, defaulting to 0
 * when the extra is missing, and passes it to the fragment factory. The fragment is added to the
 * container only on a fresh launch.
 */
package com.lorlanex.android.tiku.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.tiku.chengrengaokao.R
import com.zaltenex.newclass.mall.liveinfo.LiveCommCategoryAuditorTypeFragment
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.databinding.ActivityCategoryLiveListBinding

class CategoryLiveListActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, secondCategoryId: Int) {
            val intent = Intent(context, CategoryLiveListActivity::class.java).apply {
                // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity Context, such as
                // the application context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("secondCategoryId", secondCategoryId)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityCategoryLiveListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val fragment = LiveCommCategoryAuditorTypeFragment.newInstance(intent.getIntExtra("secondCategoryId", 0), 1, true)

        // After a configuration change the fragment manager restores the earlier fragment itself,
        // so adding this one again would stack a second copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment)
                    .commit()
        }
    }
}
