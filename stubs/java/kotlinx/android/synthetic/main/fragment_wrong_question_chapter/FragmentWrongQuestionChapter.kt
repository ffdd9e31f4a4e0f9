/* Stand-in for the Kotlin Android Extensions plugin: the synthetic views of layout fragment_wrong_question_chapter. */
package kotlinx.android.synthetic.main.fragment_wrong_question_chapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R

val Fragment.recycleView: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.recycleView)!!
