/*
 * Shows the wrong-question types of one box as a vertical list, and sends a tap on a row to either
 * an exercise screen or a question list screen. The fragment reads the box, category and teach ids
 * and the box name from its arguments in onCreate, and builds the presenter there. It attaches the
 * presenter when the view is created and detaches it when the view is destroyed. Once the view
 * exists, it asks the presenter for the type list, and the answer comes back through
 * onGetQuestionTypeList, which installs a new adapter. Each row stores its DataBean in the item
 * view's tag, and the holder's click listener reads it back to choose what to open.
 */
package com.lorlanex.android.tiku.ui.wrong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesContract.IWrongQuestionTypesMvpPresenter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesContract.IWrongQuestionTypesMvpView
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog

class WrongQuestionTypesFragment : AppBaseFragment(), IWrongQuestionTypesMvpView {

    /**
     * These are filled from the arguments in onCreate. Bundle.getLong and getInt return 0 for a
     * missing key, so they become 0 rather than null when arguments exist but lack the key, and
     * stay null only when no arguments were set.
     */
    private var boxId: Long? = null
    private var categoryId: Int? = null
    private var boxName: String? = null
    var teachId: Long? = null
    private lateinit var presenter: IWrongQuestionTypesMvpPresenter<IWrongQuestionTypesMvpView>

    companion object {
        private const val ARG_BOX_ID = "ARG_BOX_ID"
        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
        private const val ARG_BOX_NAME = "ARG_BOX_NAME"
        private const val ARG_TEACH_ID = "ARG_TEACH_ID"

        // The inputs live in the arguments bundle, so they survive the fragment being recreated,
        // and onCreate reads them back.
        fun newInstance(categoryId: Int, boxId: Long, teachId: Long, boxName: String): WrongQuestionTypesFragment {
            return WrongQuestionTypesFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                    putLong(ARG_BOX_ID, boxId)
                    putLong(ARG_TEACH_ID,teachId)
                    putString(ARG_BOX_NAME,boxName)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
            boxName = it.getString(ARG_BOX_NAME)
            teachId = it.getLong(ARG_TEACH_ID)
        }
        // The presenter must exist before onCreateView attaches it and before onViewCreated calls
        // it, so it is built here.
        val jApi = ApiFactory.getInstance().jApi
        presenter = WrongQuestionTypesPresenter(jApi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Together with the detach in onDestroyView, this keeps the presenter bound to this
        // fragment only while its view exists.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_types, container, false)
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this,throwable)
    }

    /**
     * This replaces any earlier adapter instead of updating it, and requireView throws if the
     * result arrives after the view is gone.
     */
    override fun onGetQuestionTypeList(list: List<WrongQuestionTypeListRes.DataBean>) {
        val adapter = QuestionTypesAdapter()
        adapter.setData(list)
        val recycleViw :RecyclerView = requireView().findViewById(R.id.recycleView)
        recycleViw.adapter = adapter
    }
    /**
     * Tells the base fragment which view id to use as the loading indicator.
     */
    override fun getLoadViewId(): Int {
        return R.id.view_loading    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycleViw :RecyclerView = requireView().findViewById(R.id.recycleView)
        // The layout manager is set before the request, so the list can lay out as soon as an
        // adapter is installed.
        recycleViw.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val authorization: String = UserHelper.getAuthorization()
        // The request takes an Int, so the Long box id from the arguments is narrowed here.
        presenter.getQuestionTypesList(authorization,boxId!!.toInt())
    }
    inner class QuestionTypesAdapter : RecyclerView.Adapter<QuestionTypesAdapter.QuestionTypeViewHolder>() {
        private var dataList: List<WrongQuestionTypeListRes.DataBean>? = null
        fun setData(data: List<WrongQuestionTypeListRes.DataBean>?) {
            dataList = data
        }
        override fun getItemCount(): Int {
            return dataList?.size ?: 0
        }
        override fun onBindViewHolder(holder: QuestionTypeViewHolder, position: Int) {
            // dataList is non-null whenever this runs, because getItemCount reports 0 while it is
            // null, so no row gets bound.
            val dataBean = dataList!![position]
            holder.titleView.text = dataBean.typeName
            holder.countView.text = dataBean.total.toString()
            // The tag lets the click listener, which is set once per holder, find the bean for
            // whichever row this recycled view now shows.
            holder.itemView.tag = dataBean
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionTypeViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_wrong_question_type,
                parent,
                false
            )
            val holder = QuestionTypeViewHolder(view)
            return holder
        }

        inner class QuestionTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.tv_title)
            val countView: TextView = view.findViewById(R.id.total_error_count)
            init {
                view.setOnClickListener(View.OnClickListener {
                    val dataBean = it.tag as WrongQuestionTypeListRes.DataBean
                    // A type with a total of 0 only shows a toast, and the dialog appears only for
                    // other totals.
                    if (dataBean.total == 0) {
                        ToastUtil.showMessage(it.context, "暂无错题")
                    } else {
                        val dialogItems = arrayOf("消灭错题", "查看错题", "取消")
                        // which is the index into dialogItems: 0 starts the exercise flow, 1 opens
                        // the question list, and 2 matches no branch, so only the dismiss below
                        // runs.
                        AlertDialog.Builder(activity!!).setItems(dialogItems) { dialog, which ->
                            when (which) {
                                0 -> {
                                    // Both ids must be positive. With the 0 default from a missing
                                    // argument, choosing this item only closes the dialog.
                                    if (boxId!! > 0 && teachId!! > 0) {
                                        ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(
                                            activity,
                                            boxId!!,
                                            teachId!!,
                                            0,
                                            0,
                                            5,
                                            4,
                                            boxName,
                                            dataBean.typeCode,
                                            false
                                        )
                                    }
                                }

                                1 -> {
                                    // Only a non-zero teach id is passed along to the collection screen
                                    if(teachId==0L) {
                                        // Passes this type's question ids and the box id as a
                                        // string.
                                        ActUtils.toCollectionAct(
                                            activity,
                                            false,
                                            dataBean.questionIds.toList(),
                                            2,
                                            boxId.toString(),
                                            boxName
                                        )
                                    }else {
                                        ActUtils.toCollectionAct(
                                            activity,
                                            false,
                                            dataBean.questionIds.toList(),
                                            2,
                                            boxId.toString(),
                                            arrayOf(teachId.toString()),
                                            boxName
                                        )
                                    }
                                }

                            }
                            // This runs after every choice, including the third item, which does
                            // nothing else.
                            dialog.dismiss()
                        }.show()
                    }
                }
                )
            }
        }
    }

}
