/*
 * Shows a wrong-question book's chapters as an expandable tree in a RecyclerView and turns taps on
 * its nodes into practice launches or question lookups through the presenter. The presenter is
 * created in onCreate, attached in onCreateView and detached in onDestroyView, so its callbacks
 * only act while the view exists. loadChapterTree stores techId and hands the chapters to the
 * presenter, and showChapterSection builds the adapter from the nodes it receives. Expanding a
 * chapter or section with no children fetches its knowledge points, and onGetKnowledgeList
 * attaches them to lastSelectNode. The shared state is boxId, techId, lastSelectNode and the root
 * list mNodes, so a node must be toggled before its knowledge list arrives.
 */
package com.lorlanex.android.tiku.ui.wrong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel
import com.lorlanex.android.tiku.ui.wrong.widget.ChapterNodeBinder
import com.lorlanex.android.tiku.ui.wrong.widget.KnowledgeNodeBinder
import com.lorlanex.android.tiku.ui.wrong.widget.SectionNodeBinder
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewBinder
import com.yy.android.educommon.log.YLog

/**
 * Acts as the view side of the wrong-question chapter contract: the presenter reports results
 * through the on* and show* overrides below.
 */
class WrongQuestionChapterFragmentV2:AppBaseFragment(),WrongQuestionChapterContract.WrongQuestionChapterMvpView{

    /**
     * Generic failure callback; it only logs the throwable.
     */
    override fun onError(throwable: Throwable) {
        YLog.error(this, throwable)
    }

    /**
     * These four stay null when the fragment has no arguments, and the tap handlers unwrap boxId
     * and techId with !!, so they must be set before any node is tapped.
     */
    private var boxId: Long? = null
    private  var categoryId: Int? = null
    /**
     * Starts from the arguments but is replaced by every loadChapterTree call; 0 means no
     * direction.
     */
    private var techId: Long? = null
    private var boxName: String? = null
    private lateinit var presenter: WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter<WrongQuestionChapterContract.WrongQuestionChapterMvpView>
    private lateinit var treeViewAdapter: TreeViewAdapter
    /**
     * The chapter or section last toggled; onGetKnowledgeList adds fetched children to it, so it
     * must be assigned before that callback runs.
     */
    lateinit var lastSelectNode: TreeNode<*>
    /**
     * The root nodes, kept so that the whole tree can be redrawn after children are added deep
     * inside it.
     */
    private lateinit var mNodes:List<TreeNode<WrongChapterTreeNodeModel>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Bundle.getLong and getInt return 0 for missing keys, so a missing tech id gives
            // techId 0, not null.
            boxId = arguments.getLong(ARG_BOX_ID)
            categoryId = arguments.getInt(ARG_CATEGORY_ID)
            techId = arguments.getLong(ARG_TECH_ID)
            boxName = arguments.getString(ARG_BOX_NAME)

        }
        // Created here so that it already exists when onCreateView attaches it.
        presenter = WrongQuestionChapterPresenter(ApiFactory.getInstance().jApi,ApiFactory.getInstance().tikuApi)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attached before inflation so that results can reach this view; paired with onDetach in
        // onDestroyView.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_chapter, container, false)
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun onGetErrorQuestion(questionIds: LongArray, title: String) {
        val activity = activity
        if (activity != null) {
            // techId 为 0 表示没有方向，不传 techId
            if (techId == 0L) {
                // With techId 0 the collection screen opens without a tech array; any other value
                // is passed as a one-element string array.
                ActUtils.toCollectionAct(
                    activity,
                    false,
                    questionIds,
                    2,
                    boxId.toString(),
                    title
                )
            } else {
                ActUtils.toCollectionAct(
                    activity,
                    false,
                    questionIds,
                    2,
                    boxId.toString(),
                    arrayOf(techId.toString()),
                    title
                )
            }
        }
        // Dismissed even when the fragment has no activity, closing the dialog shown when the view
        // option was picked.
        ProgressDialogUtil.dismiss()

    }

    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        YLog.error(this, "onGetErrorQuestionFailure: ", throwable)
        // Only logs and closes the progress dialog; nothing is opened.
        ProgressDialogUtil.dismiss()
    }

    override fun onGetKnowledgeFailure(throwable: Throwable) {
        YLog.error(this, "onGetKnowledgeFailure: ", throwable)
        // The toggled node keeps no children and stays collapsed, so toggling it again repeats the
        // fetch.
        ProgressDialogUtil.dismiss()
    }

    override fun onGetUnCategorizedQuestions(boxId: Long, unCategorizedQuestions: MutableList<Long>) {
        TODO("Not yet implemented")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val  recycleView = requireView().findViewById<RecyclerView>(com.lorlanex.android.tiku.R.id.recycleView)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Only the layout manager is set here; the adapter is attached once showChapterSection
        // receives nodes.
        recycleView.layoutManager = layoutManager
    }

    /**
     * 展示章节节点树
     */
    override fun showChapterSection(wrongChapterNodes: List<TreeNode<WrongChapterTreeNodeModel>>) {
        // Saved for onGetKnowledgeList, which refreshes from the roots rather than from the
        // fetched children.
        this.mNodes = wrongChapterNodes
        // A new adapter is built on every call, with one binder for each node kind: chapter,
        // section and knowledge point.
        treeViewAdapter =
            TreeViewAdapter(wrongChapterNodes, listOf<TreeViewBinder<*>>(
            ChapterNodeBinder(), SectionNodeBinder(),
            KnowledgeNodeBinder()
        ))

        // The listener decides by view holder type, so the binder that drew a row sets which
        // branch handles it.
        treeViewAdapter.setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
            override fun onClick(node: TreeNode<*>?, holder: RecyclerView.ViewHolder?): Boolean {
                if (holder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                    // 知识点节点
                    val model = node?.content as WrongChapterTreeNodeModel
                    val builder = AlertDialog.Builder(activity!!)
                    // Index 0 starts practice, index 1 views the questions, and index 2 cancels,
                    // which only closes the dialog.
                    val arrays = arrayOf<CharSequence>("消灭错题", "查看错题", "取消")
                    builder.setItems(arrays) { di, i ->
                        when (i) {
                            // Practice starts only when boxId and techId are both positive; with
                            // techId 0 the choice just closes the dialog.
                            0 -> {
                                // 开始消灭
                                if (boxId!! > 0 && techId!! > 0) {
                                    // The fourth argument is 2 for knowledge points and 1 for
                                    // chapters and sections; the other numbers match in both
                                    // branches.
                                    ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(
                                        activity,
                                        boxId!!,
                                        techId!!,
                                        model.id.toInt(),
                                        2,
                                        5,
                                        4,
                                        model.title,
                                        false
                                    )
                                }
                            }
                            1 -> {
                                // 获取错题中某个知识点下的错题
                                ProgressDialogUtil.show(activity)
                                val token = UserHelper.getAuthorization()
                                presenter.getErrorQuestion(
                                    token, techId!!, boxId!!, 2,
                                    model.id.toString(), 0,
                                    model.errorCount, model.title
                                )
                            }
                        }
                        // Runs for every choice, including cancel.
                        di.dismiss()
                    }
                    builder.show()
                } else if (holder is SectionNodeBinder.SectionNodeViewHolder || holder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    // 节
                    val model = node?.content as WrongChapterTreeNodeModel
                    // Chapters and sections share one dialog; unlike the knowledge branch, a null
                    // title becomes an empty string.
                    val builder = AlertDialog.Builder(activity!!)
                    val arrays = arrayOf<CharSequence>("消灭错题", "查看错题", "取消")
                    builder.setItems(arrays) { di, i ->
                        when (i) {
                            0 -> {
                                // 开始消灭
                                if (boxId!! > 0 && techId!! > 0) {
                                    ActUtils.toSelectQueNumForChapterExerciseActivityForWrong(
                                        activity,
                                        boxId!!,
                                        techId!!,
                                        model.id.toInt(),
                                        1,
                                        5,
                                        4,
                                        model.title ?: "",
                                        false
                                    )
                                }
                            }
                            1 -> {
                                // 获取错题中某一节下的错题
                                ProgressDialogUtil.show(context)
                                val token = UserHelper.getAuthorization()
                                // Same request as for knowledge points, but with 1 as the fourth
                                // argument; the result returns through onGetErrorQuestion.
                                presenter.getErrorQuestion(
                                    token, techId!!, boxId!!, 1,
                                    model.id.toString(), 0,
                                    model.errorCount, model.title ?: ""
                                )
                            }
                        }
                        di.dismiss()
                    }
                    builder.show()
                }
                // Every click is reported as handled, even for holder types that match neither
                // branch.
                return true
            }

            override fun onToggle(node: TreeNode<*>?, isExpand: Boolean, holder: RecyclerView.ViewHolder?): Boolean {
                // Returns true only when a knowledge fetch has started; already expanded nodes,
                // nodes with children and knowledge points return false.
                if (holder is SectionNodeBinder.SectionNodeViewHolder) {
                    //节
                    lastSelectNode = node!!
                    // An expanded node needs no fetch, so it is left to the adapter with false.
                    if (node.isExpand()) {
                       return false
                    }
                    // Children are fetched only on the first expansion; a section that already has
                    // children reaches the final return false.
                    if (lastSelectNode.childList.isEmpty()) {
                        val model = node.content as WrongChapterTreeNodeModel
                        ProgressDialogUtil.show(activity)
                        val token = UserHelper.getAuthorization()
                        presenter.getKnowledgeByChapterId(
                            token,
                            boxId!!,
                            techId!!,
                            model.id,
                            1L
                        )
                        // Signals that the fetch is pending; onGetKnowledgeList will expand the
                        // node when it arrives.
                        return true
                    }

                } else if (holder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    // 章
                    lastSelectNode = node!!
                    if (node.isExpand()) {
                        return false
                    } else {
                        // 第一次展开，拉取数据
                        if (lastSelectNode.childList.isEmpty()) {
                            ProgressDialogUtil.show(activity)
                            val model = node.content as WrongChapterTreeNodeModel
                            val token = UserHelper.getAuthorization()
                            // Same call as for sections: the node's id with 1L as the last
                            // argument.
                            presenter.getKnowledgeByChapterId(
                                token,
                                boxId!!,
                                techId!!,
                                model.id,
                                1L
                            )
                            return true
                        }
                        // The chapter already has children, so nothing is fetched.
                        return false
                    }
                } else if (holder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                    // 知识点

                }
                // Reached by knowledge points and by sections that already have children.
                return false
            }
        })
        val recycleView = requireView().findViewById<RecyclerView>(com.lorlanex.android.tiku.R.id.recycleView)
        // Replaces any earlier adapter, so repeated loads rebuild the list from the new roots.
        recycleView.setAdapter(treeViewAdapter)
    }

    /**
     * 获取到知识点列表
     */
    override fun onGetKnowledgeList(wrongChapterNodes: List<TreeNode<WrongChapterTreeNodeModel>>) {
        // Closes the progress dialog opened by the toggle handler.
        ProgressDialogUtil.dismiss()
        if (!wrongChapterNodes.isEmpty()) {
            for (item in wrongChapterNodes) {
                // Children go under the node saved in onToggle; for example, three knowledge
                // points fetched for a section become its three children.
                lastSelectNode.addChild(item)
            }
            // The node was collapsed when the fetch started, so toggling expands it.
            lastSelectNode.toggle()
            // Refreshing from mNodes rebuilds the visible rows from the roots, so the new children
            // appear under their parent.
            treeViewAdapter.refresh(mNodes)
        } else {
            // With no children the node is still marked expanded, so the next toggle returns false
            // instead of fetching again.
            lastSelectNode.expand()
            treeViewAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 展示章节树
     */
    fun loadChapterTree(chapterTreeList: List<Chapter>, techId: Long) {
        // Stored before the presenter call, so later taps on the new tree use this techId.
        this.techId = techId
        // The presenter builds tree nodes from the chapters; showChapterSection is the view method
        // that takes such a node list.
        presenter.getChapterTreeNodes(chapterTreeList)
    }

    override fun getLoadViewId(): Int {
        // The id of the loading view in this fragment's layout.
        return R.id.view_loading
    }

    companion object{

        /**
         * 新建错题本fragment
         * @param boxId 错题本id
         */
        fun newInstance(boxId: Long, categoryId: Int, boxName: String): WrongQuestionChapterFragmentV2 {
            val fragment = WrongQuestionChapterFragmentV2()
            val args = Bundle()
            args.putLong(ARG_BOX_ID, boxId)
            args.putInt(ARG_CATEGORY_ID, categoryId)
            // No tech id is put here, so techId reads as 0 until loadChapterTree sets it.
            args.putString(ARG_BOX_NAME, boxName)
            fragment.arguments = args
            return fragment
        }

        private const val ARG_BOX_ID = "ARG_BOX_ID"

        private const val ARG_CATEGORY_ID = "ARG_CATEGORY_ID"

        /**
         * Read in onCreate, but newInstance never writes this key.
         */
        private const val ARG_TECH_ID = "ARG_TECH_ID"

        private const val ARG_BOX_NAME = "ARG_BOX_NAME"

    }
}
