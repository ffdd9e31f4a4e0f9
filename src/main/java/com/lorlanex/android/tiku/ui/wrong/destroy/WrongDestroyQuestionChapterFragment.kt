/*
 * Shows a wrong-question box's chapter tree in a RecyclerView, loads knowledge children lazily and
 * opens question practice for a chosen node. The host calls loadChapters, which sets techId and
 * asks the presenter for tree nodes. The presenter answers through showChapterSection, which
 * builds the adapter and its listener. Toggling a collapsed, childless chapter or section stores
 * it in lastSelectNode and requests knowledge points, which onGetKnowledgeList attaches to that
 * node. Clicks fetch question ids that onGetErrorQuestion hands to ActUtils, and the presenter is
 * attached only between onCreateView and onDestroyView.
 */
package com.lorlanex.android.tiku.ui.wrong.destroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.presenter.NodeModel
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract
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
import kotlinx.android.synthetic.main.fragment_wrong_question_chapter.*

class WrongDestroyQuestionChapterFragment : AppBaseFragment(), WrongQuestionChapterContract.WrongQuestionChapterMvpView {

    companion object {

        /**
         * The bundle keys must match the ones onCreate reads back.
         */
        fun newInstance(boxId: Long, categoryId: Int, boxName: String, techId: Long): WrongDestroyQuestionChapterFragment {
            val f = WrongDestroyQuestionChapterFragment()
            val b = Bundle()
            b.putLong("ARG_BOX_ID", boxId)
            b.putInt("ARG_CATEGORY_ID", categoryId)
            b.putString("ARG_BOX_NAME", boxName)
            b.putLong("ARG_TECH_ID", techId)
            f.arguments = b
            return f
        }
    }

    // Created only in showChapterSection, so onGetKnowledgeList must not arrive before a chapter
    // list has been shown.
    private lateinit var treeViewAdapter: TreeViewAdapter

    // Root nodes are kept so the whole tree can be refreshed after children are added to one node.
    private lateinit var mNodes: List<TreeNode<WrongChapterTreeNodeModel>>

    private lateinit var presenter: WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter<WrongQuestionChapterContract.WrongQuestionChapterMvpView>

    private var boxId: Long? = null

    // Also overwritten by loadChapters; a value of 0 selects the call without tech ids in
    // onGetErrorQuestion.
    private var techId: Long? = null

    private var boxName: String? = null

    private var categoryId: Int? = null

    // Only one pending knowledge request is tracked, so a later toggle replaces this node before
    // an earlier reply arrives and that reply is attached to the newer node.
    lateinit var lastSelectNode: TreeNode<*>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong and getInt return 0 for a missing key, so when arguments exist these fields hold
        // 0 rather than null.
        arguments?.run {
            boxId = getLong("ARG_BOX_ID")
            categoryId = getInt("ARG_CATEGORY_ID")
            techId = getLong("ARG_TECH_ID")
            boxName = getString("ARG_BOX_NAME")
        }
        val jApi = ApiFactory.getInstance().jApi
        val tikuApi = ApiFactory.getInstance().tikuApi
        // Created here but given its view only in onCreateView.
        presenter = WrongDestroyQuestionChapterPresenter(jApi, tikuApi)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with onDetach in onDestroyView, so presenter callbacks reach this fragment only
        // while its view exists.
        presenter.onAttach(this)
        return inflater.inflate(R.layout.fragment_wrong_question_chapter,container,false)
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    override fun getLoadViewId(): Int {
        return R.id.view_loading
    }

    override fun showChapterSection(wrongChapterNodes: List<TreeNode<WrongChapterTreeNodeModel>>) {
        this.mNodes = wrongChapterNodes
        // One binder per tree level: chapter, section and knowledge point.
        treeViewAdapter = TreeViewAdapter(wrongChapterNodes, listOf<TreeViewBinder<*>>(ChapterNodeBinder(), SectionNodeBinder(), KnowledgeNodeBinder()))
        treeViewAdapter.setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
            override fun onToggle(node: TreeNode<*>?, expand: Boolean, viewHolder: RecyclerView.ViewHolder?): Boolean {
                // The listener returns true only when it has started a knowledge request; every
                // other path returns false.
                if (viewHolder is SectionNodeBinder.SectionNodeViewHolder) {
                    lastSelectNode = node!!
                    // An expanded section returns false at once, and a collapsed section that
                    // already has children falls through to the final false.
                    if (lastSelectNode.isExpand) {
                        return false
                    } else {
                        if (lastSelectNode.childList.isEmpty()) {
                            ProgressDialogUtil.show(activity)
                            val model: NodeModel = node?.content as WrongChapterTreeNodeModel
                            val authorization = UserHelper.getAuthorization()
                            // The node's id is sent as the chapter id with level 3, and the
                            // progress dialog stays up until a success or failure callback
                            // dismisses it.
                            presenter.getKnowledgeByChapterId(authorization, boxId!!, techId!!, model.id, 3)
                            return true
                        }
                    }
                } else if (viewHolder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    lastSelectNode = node!!
                    // Chapters follow the same rule as sections: a request is made only when the
                    // node is collapsed and has no children.
                    if (!lastSelectNode.isExpand && lastSelectNode.childList.isEmpty()) {
                        ProgressDialogUtil.show(activity)
                        val model: NodeModel = node?.content as WrongChapterTreeNodeModel
                        val authorization = UserHelper.getAuthorization()
                        presenter.getKnowledgeByChapterId(authorization, boxId!!, techId!!, model.id, 3)
                        return true
                    }
                    return false
                } else if (viewHolder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {

                }
                return false
            }

            override fun onClick(node: TreeNode<*>?, viewHolder: RecyclerView.ViewHolder?): Boolean {
                if (viewHolder is KnowledgeNodeBinder.KnowledgeNodeViewHolder) {
                    ProgressDialogUtil.show(activity)
                    val knowledge = node?.content as WrongChapterTreeNodeModel
                    val authorization = UserHelper.getAuthorization()
                    // Knowledge nodes use type 2, while chapters and sections use type 1. For
                    // example, a knowledge node with id 57 and errorCount 4 sends "57", 0, 4 and
                    // its title.
                    presenter.getErrorQuestion(authorization, techId!!, boxId!!,
                            2, knowledge.id.toString(),
                            0, knowledge.errorCount, knowledge.title)
                } else if (viewHolder is SectionNodeBinder.SectionNodeViewHolder || viewHolder is ChapterNodeBinder.ChapterNodeViewHolder) {
                    ProgressDialogUtil.show(activity)
                    val chapter = node?.content as WrongChapterTreeNodeModel
                    val authorization = UserHelper.getAuthorization()
                    presenter.getErrorQuestion(authorization, techId!!, boxId!!,
                            1, chapter.id.toString(),
                            0, chapter.errorCount, chapter.title)
                }
                // Returns true for every holder type, including types that started no request.
                return true
            }
        })
        // Replaces any earlier adapter, so a new chapter list drops children loaded into the old
        // tree.
        recycleView.adapter = treeViewAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set once here, while the adapter is set later when data arrives.
        recycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, throwable)
    }

    override fun onGetKnowledgeList(list: List<TreeNode<WrongChapterTreeNodeModel>>) {
        ProgressDialogUtil.dismiss()
        // With results, each node is added as a child, the parent is toggled open and the tree is
        // refreshed from its roots. With no results, the parent is only marked expanded and
        // redrawn.
        if (!list.isEmpty()) {
            for (node in list) {
                lastSelectNode.addChild(node)
            }
            lastSelectNode.toggle()
            treeViewAdapter.refresh(mNodes)
        } else {
            lastSelectNode.expand()
            treeViewAdapter.notifyDataSetChanged()
        }
    }

    override fun onGetErrorQuestion(ids: LongArray, title: String) {
        if (activity != null) {
            // techId is nullable, so null also takes this branch. For example, techId 12 passes
            // arrayOf("12").
            if (techId != 0L) {
                ActUtils.toCollectionAct(activity, false, ids, 3,
                        boxId.toString(), arrayOf(techId.toString()), title)
            } else {
                ActUtils.toCollectionAct(activity, false, ids, 3,
                        boxId.toString(), title)
            }
            ProgressDialogUtil.dismiss()
        }
    }

    override fun onGetUnCategorizedQuestions(categoryId: Long, ids: List<Long>) {
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    // Dismisses the dialog shown before getErrorQuestion.
    override fun onGetErrorQuestionFailure(throwable: Throwable) {
        YLog.error(this, "onGetErrorQuestionFailure: ", throwable)
        ProgressDialogUtil.dismiss()
    }

    // Dismisses the dialog shown before getKnowledgeByChapterId.
    override fun onGetKnowledgeFailure(throwable: Throwable) {
        ProgressDialogUtil.dismiss()
        YLog.error(this, "onGetKnowledgeFailure: ", throwable)
    }

    // Needs onCreate to have run first, because the presenter is assigned there. The result comes
    // back through showChapterSection.
    fun loadChapters(chapters: List<Chapter>, techId: Long) {
        this.techId = techId
        presenter.getChapterTreeNodes(chapters)
    }


}
