/* Stand-in for the Kotlin Android Extensions plugin: the synthetic views of layout fragment_home_course. */
package kotlinx.android.synthetic.main.fragment_home_course

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.tiku.chengrengaokao.R

val Fragment.homeRightTitleText: TextView
    get() = requireView().findViewById<TextView>(R.id.homeRightTitleText)!!

val Fragment.homeTitleText: TextView
    get() = requireView().findViewById<TextView>(R.id.homeTitleText)!!

val Fragment.exam_time: TextView
    get() = requireView().findViewById<TextView>(R.id.exam_time)!!
