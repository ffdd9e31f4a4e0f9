/*
 * Shows one wrong-question box category as two tabs, question types and chapters, with the total
 * and cleared wrong-question counts above them. Loading is a chain: onViewCreated asks the
 * presenter for the material list, and the first material whose category matches supplies
 * materialId, which drives a further presenter request. When the presenter delivers the chapter
 * list, onGetChapterList builds the pager, fills the total count and hands the data to both child
 * fragments. The header click offers to clear or view wrong questions; viewing fetches ids through
 * the presenter before opening the collection screen. CommonMessage events only set a flag, and
 * the reload runs in the next onResume.
 */
package com.lorlanex.android.tiku.ui.wrong

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentManager
import com.android.tiku.chengrengaokao.R as AppR
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.HackyViewPager
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout
import com.lorlanex.android.tiku.R
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.MaterialeStorage
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract.WrongQuestionCategoryMvpView
import com.lorlanex.android.tiku.ui.wrong.destroy.WrongDestroyQuestionActivity
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.yy.android.educommon.log.YLog

class WrongQuestionCategoryFragment : ViewPagerBaseFragment(), WrongQuestionCategoryMvpView {

    private lateinit var presenter: WrongQuestionCategoryMvpPresenter<WrongQuestionCategoryMvpView>
    /**
     * Read from the arguments in onCreate. Bundle.getLong and getInt return 0 when a key is
     * absent, so these hold 0 rather than null whenever arguments were set.
     */
    private var boxId: Long? = null
    private var categoryId: Int? = null
    private var boxName: String? = null
    /**
     * Null until onGetMaterialList finds a material whose category_id equals categoryId. The click
     * handlers and onGetChapterList force-unwrap it.
     */
    private var materialId: Long? = null


    /**
     * Maps view ids to views for findCachedView. It is cleared in onDestroyView, so no entry
     * outlives the view hierarchy it came from.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Assigned only through WrongPageAdapter, in getItem or instantiateItem. onGetChapterList
     * forces both pages to instantiate before it reads either property.
     */
    private lateinit var typesFragment: WrongQuestionTypesFragment
    private lateinit var chapterFragment: WrongQuestionChapterFragmentV2
    /**
     * Set by onEventMainThread and cleared in onResume, so several events before a resume lead to
     * a single reload.
     */
    private var needsRefresh = false
    private var doneErrorCount: Int = 0 // 已消灭错题数
    private var errorTotal: Int = 0 // 错题总数

    companion object {
        /** 错题箱 ID **/
        private const val ARG_BOX_ID: String = "ARG_BOX_ID"
        /** 错题箱分类 ID **/
        private const val ARG_CATEGORY_ID: String = "ARG_CATEGORY_ID"
        /** 错题库名称 **/
        private const val ARG_BOX_NAME: String = "ARG_BOX_NAME"

        /**
         * Stores the three values in the arguments Bundle, so the system can restore them when it
         * recreates the fragment. onCreate reads them back.
         */
        @JvmStatic
        fun create(boxId: Long, categoryId: Int, boxName: String): WrongQuestionCategoryFragment {
            val fragment = WrongQuestionCategoryFragment()
            val arguments = Bundle()
            arguments.putLong(ARG_BOX_ID, boxId)
            arguments.putInt(ARG_CATEGORY_ID, categoryId)
            arguments.putString(ARG_BOX_NAME, boxName)
            fragment.arguments = arguments
            return fragment
        }
    }


    override fun getLoadViewId(): Int = AppR.id.view_loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
            boxName = it.getString(ARG_BOX_NAME)
        }
        // The presenter is created once per fragment instance. It is attached to the view in
        // onCreateView and detached in onDestroyView, so it follows the view's lifetime.
        presenter = WrongQuestionCategoryPresenter(ApiFactory.getInstance().tikuApi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        presenter.onAttach(this)
        return inflater.inflate(AppR.layout.fragment_wrong_question_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the load chain. categoryId must already have been read in onCreate, otherwise the
        // !! throws.
        presenter.getMaterialList(
            UserHelper.getAuthorization(),
            categoryId!!
        )
        // 已消灭的错题
        findCachedView<RelativeLayout>(R.id.destroy_question_view)!!.setOnClickListener(object : View.OnClickListener{

            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // doneErrorCount changes only in onGetDoneErrorQuestionCount. Until that arrives
                // it stays 0, so the toast is shown instead of opening the screen.
                if (doneErrorCount == 0) {
                    ToastUtil.showMessage(view.context, "暂无已消灭错题")
                } else {
                    WrongDestroyQuestionActivity.start(
                        view.context, boxId!!, categoryId!!, materialId!!, boxName!!)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        })
        // 可以进行单元操作
        findCachedView<LinearLayout>(R.id.ll_title_container)!!.setOnClickListener(object :View.OnClickListener {

            @SensorsDataInstrumented
            override fun onClick(view: View) {
                // errorTotal is set only in onGetChapterList, so the dialog cannot open before the
                // chapter list has arrived with a non-zero sum.
                if (errorTotal == 0) {
                    ToastUtil.showMessage(view.context, "该科目暂无错题")
                } else {
                    AlertDialog.Builder(activity!!).apply {
                        setItems(arrayOf("消灭错题", "查看错题", "取消"), object : DialogInterface.OnClickListener{

                            @SensorsDataInstrumented
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // which is the index into the three items: 0 clears, 1 views, and
                                // 2 (cancel) does nothing before the dismiss.
                                when (which) {
                                    0 -> {
                                        //消灭错题
                                        if (boxId!! > 0L && materialId!! > 0L) {
                                            ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(
                                                activity,
                                                boxId!!,
                                                materialId!!,
                                                0,
                                                0,
                                                5,
                                                4, boxName,false
                                            )
                                        }
                                    }
                                    1 -> {
                                        //查看错题
                                        ProgressDialogUtil.showProgressDialog(activity)
                                        presenter.getErrorQuestion(
                                            UserHelper.getAuthorization(),
                                            materialId!!,
                                            boxId!!,
                                            0, 0.toString(), 0,
                                            errorTotal
                                        )
                                    }
                                    else -> {

                                    }
                                }
                                // Runs for every choice, including cancel.
                                dialog.dismiss()
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            }

                        })
                    }.show()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        })
    }

    override fun onDestroyView() {
        // Detaching pairs with onAttach in onCreateView. Clearing the cache afterwards keeps a
        // later view from reusing views of this destroyed hierarchy.
        presenter.onDetach()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, throwable)
    }


    override fun onGetChapterList(chapterList: List<Chapter>) {
        // An empty list leaves the pager, tabs and counts unchanged.
        if (chapterList.isEmpty()) return
        findCachedView<HackyViewPager>(R.id.pager)!!.let { viewpager ->
            viewpager.adapter = WrongPageAdapter(
                childFragmentManager,
                boxId!!,
                categoryId!!
            )
            // startUpdate, both instantiateItem calls and finishUpdate make the adapter create or
            // reattach both child fragments now. This sets the lateinit typesFragment and
            // chapterFragment before the code below uses them. Otherwise they would exist only
            // once the pager lays out its pages, and the access would throw.
            viewpager.adapter!!.startUpdate(viewpager)
            viewpager.adapter!!.instantiateItem(viewpager, 0)
            viewpager.adapter!!.instantiateItem(viewpager, 1)
            viewpager.adapter!!.finishUpdate(viewpager)
        }
        findCachedView<TabLayout>(R.id.tabs)!!.apply {
            setupWithViewPager(findCachedView(R.id.pager))
        }
        // 根节点（第一级）错题数之和
        errorTotal = 0
        chapterList.filter { it.parent_id == 0 }.forEach {
            errorTotal += it.err_total
        }
        findCachedView<TextView>(R.id.total_error_count)!!.text = "$errorTotal"
        chapterFragment.loadChapterTree(chapterList, materialId!!)
        typesFragment.teachId = materialId
    }

    /**
     * FragmentPagerAdapter keeps its fragments in the FragmentManager and calls getItem only for
     * positions that have none. For that reason the references are captured in instantiateItem as
     * well.
     */
    inner class WrongPageAdapter(
        fm: FragmentManager,
        private val boxId: Long,
        private val categoryId: Int
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(index: Int): Fragment {
            return when (index) {
                0 -> {
                    typesFragment =
                        WrongQuestionTypesFragment.newInstance(
                            categoryId,
                            this@WrongQuestionCategoryFragment.boxId!!,
                            materialId ?: 0L, boxName!!)
                    typesFragment
                }
                1 -> {
                    chapterFragment =
                            WrongQuestionChapterFragmentV2.newInstance(
                                    boxId, categoryId, boxName!!
                            )
                    chapterFragment
                }
                else -> {
                    // getCount is 2, so the pager asks only for indices 0 and 1.
                    throw RuntimeException("index error")
                }
            }
        }

        override fun getCount() = 2

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super returns the fragment already attached for this position when one exists, for
            // example after recreation, and getItem is then skipped. Reassigning here keeps the
            // outer properties pointing at the fragments actually shown.
            val fragment = super.instantiateItem(container, position)
            when (position) {
                0 -> typesFragment = fragment as WrongQuestionTypesFragment
                1 -> chapterFragment = fragment as WrongQuestionChapterFragmentV2
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "题型"
                1 -> "章节"
                else -> throw RuntimeException("index error")
            }
        }
    }

    override fun onGetDoneErrorQuestionCount(doneErrorCount: Int, ids: LongArray) {
        // Kept for the guard in the cleared-questions click handler and shown in the header.
        this.doneErrorCount = doneErrorCount
        findCachedView<TextView>(R.id.resolve_total_count)!!.text = "$doneErrorCount"
    }

    fun onEventMainThread(message: CommonMessage) {
        message.type?.let {
            when (it) {
                // Only these three types mark the data as stale. The reload itself is deferred to
                // onResume.
                CommonMessage.Type.ON_REMOVE_DONE_WRONG_QUESTION,
                CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL,
                CommonMessage.Type.ON_REMOVE_WRONG_QUESTION -> {
                    needsRefresh = true
                }
                else -> {

                }
            }
        }
    }

    override fun onGetErrorQuestion(ids: LongArray) {
        activity?.let {
            // With materialId 0 the collection screen opens without a material filter. Otherwise
            // the id is passed as a one-element string array.
            if (materialId == 0L) {
                ActUtils.toCollectionAct(
                    activity,
                    false,
                    ids,
                    2,
                    boxId.toString(),
                    boxName
                )
            } else {
                ActUtils.toCollectionAct(
                    activity,
                    false,
                    ids,
                    2,
                    boxId.toString(),
                    arrayOf(materialId.toString()),
                    boxName
                )
            }
            // Reached only while an activity is present. Without one, neither navigation nor
            // dismissal happens here.
            ProgressDialogUtil.dismissProgressDialog()
        }
    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        ProgressDialogUtil.dismissProgressDialog()
        YLog.error(this, "onGetErrorQuestionFailure: ", throwable)
    }

    override fun onGetMaterialList(materialList: List<Materiale>) {
        if (materialList.isEmpty()) TODO("Not yet implemented")
        // The materials are saved before the search, so storage holds the whole list even when no
        // category matches.
        MaterialeStorage.getInstance().saveMateriales(materialList)
        // materialList 中获得{@link materialId}
        for (i in 0 until materialList.size) {
            if (materialList[i].category_id == categoryId) {
                materialId = materialList[i].id
                presenter.getModel(
                    UserHelper.getAuthorization(),
                    materialId!!,
                    boxId!!,
                    1,
                    1L
                )
                break
            }
        }
    }

    /** 按 id 查找根布局中的控件并缓存结果 */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        // The map is created on first use. A miss, including an id whose earlier lookup found
        // nothing, searches the root view again. When getView() is null, before the view exists or
        // after it is destroyed, null is returned and nothing is cached. The cast is unchecked, so
        // a wrong T fails at the caller.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (null == view) {
            val rootView = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view as T?
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onResume() {
        super.onResume()
        // 是否需要刷新数据
        if (needsRefresh) {
            // Cleared first, so an event that arrives during the reload flags another one.
            needsRefresh = false
            // categoryId does not change after onCreate, so this repeats the same load chain as
            // onViewCreated.
            presenter.getMaterialList(UserHelper.getAuthorization(), categoryId!!)
        }
    }

}
