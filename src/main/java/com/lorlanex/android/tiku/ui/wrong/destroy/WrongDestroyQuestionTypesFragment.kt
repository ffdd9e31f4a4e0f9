/*
 * Shows the question types of one wrong-question box, each with its count, and opens a practice
 * screen for the chosen type. The box id, box name and teach id come from the bundle built in
 * newInstance and are read in onCreate. onCreate builds the presenter, which is attached in
 * onCreateView, asked for the list in onViewCreated and detached in onDestroyView. The presenter
 * sends the result back through onGetQuestionTypeList, which fills the RecyclerView.
 */
package com.lorlanex.android.tiku.ui.wrong.destroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.tiku.R as TikuR
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes.DataBean
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionTypesContract
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.yy.android.educommon.log.YLog

/**
 * 错题消灭 -> 题型列表
 */
class WrongDestroyQuestionTypesFragment : AppBaseFragment(), WrongQuestionTypesContract.IWrongQuestionTypesMvpView {
    /**
     * Stays null if the fragment has no arguments, and then the non-null assertion in
     * onViewCreated throws.
     */
    private var boxId: Long? = null

    private var categoryId: Int? = null

    /**
     * 所属盒子的名字
     */
    private var boxName: String? = null

    /**
     * Zero means no teach id, and it selects the shorter launch call in the click listener.
     */
    private var teachId: Long?= null

    fun getTeachId(): Long? {
        return teachId
    }

    fun setTeachId(teachId: Long?) {
        this.teachId = teachId
    }

    private lateinit var presenter: WrongQuestionTypesContract.IWrongQuestionTypesMvpPresenter<WrongQuestionTypesContract.IWrongQuestionTypesMvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong and getInt give 0 for a missing key, so a bundle without a key sets that
        // field to 0, not null.
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
            boxName = it.getString(ARG_BOX_NAME)
            teachId = it.getLong(ARG_TEACH_ID)
        }
        val api = ApiFactory.getInstance().jApi
        presenter = WrongDestroyQuestionTypesPresenter(api)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attached before the view exists, so the list request made in onViewCreated already has a
        // view to report to.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_types, container, false)
    }

    override fun onDestroyView() {
        // Detached before the base class tears the view down.
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, throwable)
    }

    /**
     * Each result makes a new adapter and replaces the old one. Needs a live view, since
     * requireView throws otherwise.
     */
    override fun onGetQuestionTypeList(list: List<DataBean>) {
        val adapter = QuestionTypesAdapter()
        adapter.setData(list)
        requireView().findViewById<RecyclerView>(TikuR.id.recycleView).adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mRecyclerView = requireView().findViewById<RecyclerView>(TikuR.id.recycleView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The stored Long box id is passed as an Int, together with the user's authorization.
        presenter.getQuestionTypesList(UserHelper.getAuthorization(), boxId!!.toInt())
    }

    override fun getLoadViewId(): Int {
        return R.id.view_loading
    }

    inner class QuestionTypesAdapter : RecyclerView.Adapter<QuestionTypesAdapter.QuestionTypeViewHolder> (){
        private var data: List<DataBean>? = null
        fun setData(data: List<DataBean>?) {
            this.data = data
        }

        override fun getItemCount(): Int {
            // An adapter with no data set shows no rows.
            return if (data == null) 0 else data!!.size
        }

        override fun onBindViewHolder(holder: QuestionTypeViewHolder, position: Int) {
            val bean = data!![position]
            holder.getTitleView().text = bean.typeName
            holder.getCountView().text = bean.total.toString()
            // The bound bean is kept in the tag, so the click listener, set only once per holder,
            // always reads the row's current item.
            holder.itemView.tag = bean
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionTypeViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_wrong_question_type, parent, false)
            return QuestionTypeViewHolder(itemView)
        }

        /**
         * Inner, so the click listener can use the fragment's activity, boxId, boxName and
         * teachId.
         */
        inner class QuestionTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val titleView: TextView
            private val countView: TextView

            init {
                titleView = view.findViewById(R.id.tv_title)
                countView = view.findViewById(R.id.total_error_count)
                view.setOnClickListener {
                    val bean = it.tag as DataBean
                    // A type with zero questions only shows a toast saying there are no destroyed
                    // wrong questions yet, and it is still tracked as a click.
                    if (bean.total == 0) {
                        ToastUtil.showMessage(it.context, "暂无已消灭错题")
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    // A teach id of 0 opens the screen without a teach id array. Any other value,
                    // null included, is passed as a one-element string array.
                    if (teachId != null && teachId == 0L){
                        ActUtils.toCollectionAct(activity, false, bean.questionIds.toLongArray(), 3, boxId.toString(), boxName)
                    } else {
                        ActUtils.toCollectionAct(activity, false, bean.questionIds.toLongArray(), 3, boxId.toString(), arrayOf(teachId.toString()), boxName)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            fun getTitleView(): TextView {
                return titleView
            }

            fun getCountView(): TextView {
                return countView
            }

        }

    }

    companion object {
        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"
        private const val ARG_BOX_ID = "ARG_BOX_ID"
        private const val ARG_TEACH_ID = "ARG_TEACH_ID"
        private const val ARG_BOX_NAME = "ARG_BOX_NAME"

        /**
         * Stores every value in the arguments bundle, so onCreate can read them back after the
         * fragment is recreated.
         */
        fun newInstance(categoryId: Int, boxId: Long, teachId: Long, boxName: String): WrongDestroyQuestionTypesFragment {
            val fragment = WrongDestroyQuestionTypesFragment()
            val args = Bundle()
            args.putInt(ARG_CATEGORY_ID, categoryId)
            args.putLong(ARG_BOX_ID, boxId)
            args.putLong(ARG_TEACH_ID, teachId)
            args.putString(ARG_BOX_NAME, boxName)
            fragment.arguments = args
            return fragment
        }
    }
}
