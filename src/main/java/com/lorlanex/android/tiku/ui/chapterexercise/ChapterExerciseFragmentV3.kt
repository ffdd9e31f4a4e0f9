/*
 * Shows a chapter tree for one box and opens an exercise when a node is tapped. Loading is
 * chained: onViewCreated asks for the material list, the first material's id is then used to fetch
 * the chapter nodes, and those nodes become a TreeViewAdapter with one binder for each node kind.
 * Knowledge children are fetched lazily when a chapter or section is expanded; the reply is
 * attached to lastSelectNode. A saved ChapterHomeworkRecord picks the highlighted node, and a
 * local broadcast re-reads it to refresh that highlight. Tapping a node builds
 * ChapterExerciseParams from the node and its ancestors before startExercise picks a screen.
 */
package com.lorlanex.android.tiku.ui.chapterexercise

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.chengrengaokao.R as AppR
import com.lorlanex.android.platform.utils.ProgressDialogUtil
import com.lorlanex.android.tiku.Constants
import com.lorlanex.android.tiku.R
import com.lorlanex.android.tiku.activity.SelectQueNumForChapterExerciseActivity
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord
import com.lorlanex.android.tiku.presenter.ChapterPresenterImpl
import com.lorlanex.android.tiku.presenter.KnowledgePresenterImpl
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IChapterMvpView
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IChapterPresenter
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IKnowledgeMvpView
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IKnowledgePresenter
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IMaterialMvpView
import com.lorlanex.android.tiku.presenter.MaterialChapterKnowledgeContract.IMaterialPresenter
import com.lorlanex.android.tiku.presenter.MaterialPresenterImpl
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Knowledge
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.storage.sp.EduPrefStore
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterExerciseParams
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel
import com.lorlanex.android.tiku.ui.chapterexercise.widget.ChapterNodeBinder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.ChapterNodeViewHolder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.KnowledgeNodeBinder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.KnowledgeNodeViewHolder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.SectionNodeBinder
import com.lorlanex.android.tiku.ui.chapterexercise.widget.SectionNodeViewHolder
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.PropertiesUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode
import com.lorlanex.android.tiku.widgets.recyclertree.TreeViewAdapter
import com.yy.android.educommon.log.YLog

/**
 * 章节知识列表 Fragment
 */
class ChapterExerciseFragmentV3 : ViewPagerBaseFragment(),
        IMaterialMvpView,
        IChapterMvpView<ChapterKnowledgeNodeModel>, IKnowledgeMvpView<ChapterKnowledgeNodeModel> {


    /**
     * Read from the fragment arguments in onCreate; used for the homework record lookup, every
     * presenter request and the exercise launch.
     */
    var boxId = 0L
        private set
    /**
     * Stays 0 until onGetMaterialList runs; updateReceiver ignores broadcasts while it is still 0.
     */
    var materialId = 0L
        private set

    private lateinit var chapterPresenter: IChapterPresenter<IChapterMvpView<ChapterKnowledgeNodeModel>>
    private lateinit var materialPresenter: IMaterialPresenter<IMaterialMvpView>
    private lateinit var knowledgePresenter: IKnowledgePresenter<IKnowledgeMvpView<ChapterKnowledgeNodeModel>>
    private lateinit var chapterNodeBinder: ChapterNodeBinder
    private lateinit var sectionNodeBinder: SectionNodeBinder
    private lateinit var knowledgeNodeBinder: KnowledgeNodeBinder

    /**
     * Null until the chapter nodes arrive, so later uses go through safe calls.
     */
    private var treeViewAdapter: TreeViewAdapter? = null

    private var categoryId = 0
    private var chapterHomeworkRecord: ChapterHomeworkRecord? = null

    /**
     * Set by onToggle just before a knowledge fetch; onGetKnowledgeNodes adds the reply as this
     * node's children, so a toggle must come before that reply.
     */
    lateinit var lastSelectNode: TreeNode<*>

    /**
     * The root list from onGetChapterNodes, handed back to the adapter's refresh after children
     * are added below one of its nodes.
     */
    private lateinit var mNodes: List<TreeNode<ChapterKnowledgeNodeModel>>

    companion object {
        private const val ARG_BOX_ID: String = "ARG_BOX_ID"
        private const val ARG_CATEGORY_ID: String = "ARG_CATEGORY_ID"

        // Stores boxId and categoryId in the arguments bundle so onCreate can read them back.
        @JvmStatic
        fun newInstance(boxId: Long, categoryId: Int) : ChapterExerciseFragmentV3 {
            val fragment = ChapterExerciseFragmentV3()
            val bundle = Bundle().apply {
                putLong(ARG_BOX_ID, boxId)
                putInt(ARG_CATEGORY_ID, categoryId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            boxId = it.getLong(ARG_BOX_ID)
            categoryId = it.getInt(ARG_CATEGORY_ID)
        }
        // The saved record gives the chapter id to highlight; with no record the id is 0.
        chapterHomeworkRecord = EduPrefStore.getChapterHomeworkRecord(context, boxId)
        val chapterId: Long = chapterHomeworkRecord?.chapterId ?: 0
        // Each binder gets the same selected id, whatever level the record points at.
        chapterNodeBinder = ChapterNodeBinder(chapterId)
        sectionNodeBinder = SectionNodeBinder(chapterId)
        knowledgeNodeBinder = KnowledgeNodeBinder(chapterId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Presenters are built and attached here and detached in onDestroyView, so their callbacks
        // only run while a view exists.
        chapterPresenter = ChapterPresenterImpl(ApiFactory.getInstance().tikuApi)
        chapterPresenter.onAttach(this)

        materialPresenter = MaterialPresenterImpl(ApiFactory.getInstance().tikuApi)
        materialPresenter.onAttach(this)

        knowledgePresenter = KnowledgePresenterImpl(ApiFactory.getInstance().tikuApi)
        knowledgePresenter.onAttach(this)

        // Registered here and unregistered in onDestroyView, keeping the pair tied to the view's
        // lifetime.
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(updateReceiver, IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"))

        return inflater.inflate(AppR.layout.fragment_chapter_exercise_v3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver)

        chapterPresenter.onDetach()
        materialPresenter.onDetach()
        knowledgePresenter.onDetach()
    }

    /**
     * Failures on the material and chapter paths are only logged, with nothing shown to the user.
     */
    override fun onError(error: Throwable) {
        YLog.error(this, "onError: ", error)
    }

    override fun onGetMaterialList(materialList: List<Materiale>) {
        // Only the first material is used; its id is kept for later knowledge fetches and exercise
        // launches.
        materialId = materialList[0].id
        // Fetches the top-level chapter nodes for that material and box; the reply arrives in
        // onGetChapterNodes.
        chapterPresenter.getChapterNodes(UserHelper.getAuthorization(), materialId, 0, boxId)
    }

    override fun onGetChapterList(chapterList: List<Chapter>) {
        TODO("Not yet implemented")
    }

    override fun onGetChapterNodes(chapterNodes: List<TreeNode<ChapterKnowledgeNodeModel>>) {
        this.mNodes = chapterNodes
        // One binder each for chapter, section and knowledge rows.
        val binders = listOf(
                chapterNodeBinder,
                sectionNodeBinder,
                knowledgeNodeBinder
        )
        treeViewAdapter = TreeViewAdapter(chapterNodes, binders).apply {
            this.setOnTreeNodeListener(object : TreeViewAdapter.OnTreeNodeListener {
                override fun onClick(node: TreeNode<*>?, holder: RecyclerView.ViewHolder?): Boolean {
                    if (node != null) {
                        // Ids and names are collected into the params, and businessNo grows into a
                        // path by prepending each ancestor's name with " > ".
                        val nodeModel = node.content as ChapterKnowledgeNodeModel
                        val businessNo: StringBuilder = StringBuilder(nodeModel.name)
                        val parent = node.parent
                        val chapterExerciseParams = ChapterExerciseParams()
                        // Type 2 is a knowledge node: its parent fills the section fields and its
                        // grandparent the chapter fields. A knowledge "K" under section "S" under
                        // chapter "C" gives businessNo "C > S > K".
                        if (nodeModel.type == 2) {
                            chapterExerciseParams.knowledgeId = nodeModel.id
                            chapterExerciseParams.knowledgeName = nodeModel.name
                            if (parent != null) {
                                val parentNodeModel = parent.content as ChapterKnowledgeNodeModel
                                chapterExerciseParams.sectionId = parentNodeModel.id
                                chapterExerciseParams.sectionName = parentNodeModel.name
                                businessNo.insert(0, " > ").insert(0, parentNodeModel.name)
                                val grandParent = parent.parent
                                if (grandParent != null) {
                                    val grandParentNodeModel = grandParent.content as ChapterKnowledgeNodeModel
                                    chapterExerciseParams.chapterId = grandParentNodeModel.id
                                    chapterExerciseParams.chapterName = grandParentNodeModel.name
                                    businessNo.insert(0, " > ").insert(0, grandParentNodeModel.name)
                                }
                            }
                        } else if (parent != null) {
                            val parentNodeModel = node.content as ChapterKnowledgeNodeModel
                            chapterExerciseParams.sectionId = parentNodeModel.id
                            chapterExerciseParams.sectionName = parentNodeModel.name
                            val grandParent = node.parent
                            if (grandParent != null) {
                                val grandParentNodeModel = grandParent.content as ChapterKnowledgeNodeModel
                                chapterExerciseParams.chapterId = grandParentNodeModel.id
                                chapterExerciseParams.chapterName = grandParentNodeModel.name
                                businessNo.insert(0, " > ").insert(0, grandParentNodeModel.name)
                            }
                        } else {
                            val parentNodeModel = node.content as ChapterKnowledgeNodeModel
                            chapterExerciseParams.chapterId = parentNodeModel.id
                            chapterExerciseParams.chapterName = parentNodeModel.name
                        }
                        startExercise(node.content as ChapterKnowledgeNodeModel, businessNo.toString(), chapterExerciseParams)
                    }
                    // The tap counts as handled even when node is null.
                    return true
                }

                // Returns true only when it starts a knowledge fetch; in every other case it
                // returns false.
                override fun onToggle(node: TreeNode<*>?, isExpand: Boolean, holder: RecyclerView.ViewHolder?): Boolean {
                    if (holder is SectionNodeViewHolder) {
                        lastSelectNode = node!!
                        // An already expanded node needs nothing loaded.
                        if (node.isExpand) {
                            return false
                        } else if (lastSelectNode.childList.isEmpty()) {
                            val nodeModel = node.content as ChapterKnowledgeNodeModel
                            // The dialog is closed in onGetKnowledgeNodes or
                            // onGetKnowledgeFailure, whichever answers.
                            ProgressDialogUtil.showProgressDialog(activity)
                            // The node's id is passed as the parent for the fetch, with 0 as the
                            // last argument.
                            knowledgePresenter.getKnowledgeNodes(
                                    UserHelper.getAuthorization(),
                                    boxId,
                                    materialId,
                                    nodeModel.id,
                                    0
                            )
                            return true
                        }
                    } else if (holder is ChapterNodeViewHolder) {
                        lastSelectNode = node!!
                        if (node.isExpand) {
                            return false
                        } else if (lastSelectNode.childList.isEmpty()) {
                            ProgressDialogUtil.showProgressDialog(activity)
                            val nodeModel = node.content as ChapterKnowledgeNodeModel
                            knowledgePresenter.getKnowledgeNodes(
                                    UserHelper.getAuthorization(),
                                    boxId,
                                    materialId,
                                    nodeModel.id,
                                    0
                            )
                            return true
                        }
                    } else if (holder is KnowledgeNodeViewHolder) {
                        // Knowledge rows are leaves and have nothing to expand.
                        return false
                    }
                    return false
                }
            })
        }

        // The adapter is attached here, and the layout manager was set in onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.recycleView).apply {
            this.adapter = treeViewAdapter
        }
    }

    override fun onGetKnowledgeList(knowledgeList: List<Knowledge>) {
        TODO("Not yet implemented")
    }

    override fun getLoadViewId(): Int {
        return AppR.id.view_loading
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before the material request, so the list can lay out rows when
        // the adapter comes.
        requireView().findViewById<RecyclerView>(R.id.recycleView).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        // Starts the material, then chapter, loading chain.
        materialPresenter.getMaterialList(UserHelper.getAuthorization(), categoryId)
    }

    /**
     * Reruns the whole chain from the material list, which ends in a new adapter built from
     * freshly fetched chapter nodes.
     */
    fun reloadMaterialList() {
        materialPresenter.getMaterialList(UserHelper.getAuthorization(), categoryId)
    }

    override fun onGetKnowledgeNodes(knowledgeNodes: List<TreeNode<ChapterKnowledgeNodeModel>>) {
        // Each returned node is appended to the node that was toggled, then the node is expanded
        // and the adapter redrawn from the root list.
        if (knowledgeNodes.isNotEmpty()) {
            for (knowledgeNode in knowledgeNodes) {
                lastSelectNode.addChild(knowledgeNode)
            }
            lastSelectNode.expand()
            treeViewAdapter?.refresh(mNodes)
        } else {
            lastSelectNode.expand()
            treeViewAdapter?.notifyDataSetChanged()
        }
        // Closed on both branches so the dialog never stays up after a reply.
        ProgressDialogUtil.dismissProgressDialog()
    }

    override fun onGetKnowledgeFailure(error: Throwable) {
        YLog.error(this, error)
        ProgressDialogUtil.dismissProgressDialog()
    }

    private val updateReceiver : BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // The action is checked again even though the filter names the same one.
            if (TextUtils.equals(intent.action, "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                // Before the chapter nodes exist there is no tree to redraw.
                if (materialId == 0L) return
                chapterHomeworkRecord = EduPrefStore.getChapterHomeworkRecord(getContext(), boxId)

                val chapterId = chapterHomeworkRecord?.chapterId ?: 0L
                // All three binders get the newly saved id, and notifyDataSetChanged redraws the
                // rows so the highlight moves.
                chapterNodeBinder.setSelectedId(chapterId)
                sectionNodeBinder.setSelectedId(chapterId)
                knowledgeNodeBinder.setSelectedId(chapterId)

                treeViewAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * False when there is no saved record; otherwise the node id, widened back to Long, must equal
     * the record's chapterId.
     */
    private fun isCurrentChapter(chapterId: Int): Boolean {
        return chapterHomeworkRecord != null && chapterHomeworkRecord?.chapterId == chapterId.toLong()
    }

    private fun startExercise(knowledgeNode: ChapterKnowledgeNodeModel, businessNo: String, chapterExerciseParams: ChapterExerciseParams) {
        // The NeedSelectQNum flag in the config file decides whether a question-count screen comes
        // first; it defaults to "0" when the key is missing.
        val configContent: java.util.Properties = PropertiesUtils.getInstance().getProperties(context, Constants.CONFIG_FILE_NAME)
        val needSelectQNum: String = configContent.getProperty("NeedSelectQNum", "0")

        // The node's Long id is converted to Int and used both as the exercise target and for the
        // current-chapter check.
        val theChapterId: Int = knowledgeNode.id.toInt()
        // Knowledge nodes get type 2, and chapters and sections both get 1.
        val theChapterTypeId: Int = if (knowledgeNode.type == 2) 2 else 1
        chapterExerciseParams.materialId = materialId
        chapterExerciseParams.boxId = boxId
        chapterExerciseParams.targetChapterId = theChapterId

        chapterExerciseParams.chapterType = theChapterTypeId
        // The node matching the saved record always opens the exercise directly and skips the
        // question-count screen.
        if (isCurrentChapter(theChapterId)) {
            // 2 when every question is done, else 0: 10 of 10 gives 2, and 3 of 10 gives 0.
            val isSectionCompleted = if (knowledgeNode.doneCount == knowledgeNode.totalCount) 2 else 0
            ActUtils.toExerciseAct(activity, boxId, materialId, theChapterId, theChapterTypeId, isSectionCompleted, 2, "章节练习·" + knowledgeNode.name, false, chapterExerciseParams)

        } else {
            val isSectionCompleted = if (knowledgeNode.doneCount == knowledgeNode.totalCount) 2 else 0
            // With the flag set to "1", other nodes first go to the question-count screen, which
            // also gets the done and total counts and the businessNo path.
            if (needSelectQNum == "1") {
                SelectQueNumForChapterExerciseActivity.launch(activity, boxId, materialId, theChapterId, theChapterTypeId, 2, 2, knowledgeNode.name, knowledgeNode.doneCount, knowledgeNode.totalCount, businessNo, chapterExerciseParams)
            } else {
                ActUtils.toExerciseAct(activity, boxId, materialId, theChapterId, theChapterTypeId, isSectionCompleted, 2, "章节练习·" + knowledgeNode.name, false, chapterExerciseParams)
            }
        }
    }
}
