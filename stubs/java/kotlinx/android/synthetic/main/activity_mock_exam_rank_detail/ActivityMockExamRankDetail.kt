/* Stand-in for the Kotlin Android Extensions plugin: the synthetic views of layout activity_mock_exam_rank_detail. */
package kotlinx.android.synthetic.main.activity_mock_exam_rank_detail

import android.app.Activity
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.widgets.LoadingDataStatusView

val Activity.loadingStatusView: LoadingDataStatusView
    get() = findViewById<LoadingDataStatusView>(R.id.loadingStatusView)!!
