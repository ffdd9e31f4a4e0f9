/*
 * Shows one box's wrong questions on two pages, one by type and one by chapter, and lets the user
 * open a collection view of them. onCreate reads the box, category, teacher and name extras,
 * attaches the presenter and requests the chapter list. onGetChapterList then builds the pager,
 * passes the list to the chapter page and sums the top-level counts into the header. Tapping the
 * header requests the done-wrong question ids, and onGetDoneErrorQuestionCount opens the
 * collection activity with them. A removal event sets needRefresh, so onResume reloads the chapter
 * list once.
 */
package com.lorlanex.android.tiku.ui.wrong.destroy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.HackyViewPager
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout
import com.lorlanex.android.tiku.R.id
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.common.message.CommonMessage
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.storage.bean.Chapter
import com.lorlanex.android.tiku.storage.bean.Materiale
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryPresenter
import com.lorlanex.android.tiku.utils.ActUtils
import com.lorlanex.android.tiku.utils.UserHelper
import com.yy.android.educommon.log.YLog
import de.greenrobot.event.EventBus

class WrongDestroyQuestionActivity : BaseActivity(), WrongQuestionCategoryContract.WrongQuestionCategoryMvpView {
    /**
     * These are filled from the launch intent in onCreate, and later code unwraps boxId and
     * teachId with !!, so the activity expects to be started with these extras.
     */
    private var boxId: Long? = null
    private var categoryId: Int? = null
    private var boxName: String? = null
    private var teachId: Long? = null

    private lateinit var presenter: WrongQuestionCategoryContract.WrongQuestionCategoryMvpPresenter<WrongQuestionCategoryContract.WrongQuestionCategoryMvpView>
    private lateinit var typesFragment: WrongDestroyQuestionTypesFragment
    private lateinit var chapterFragment: WrongDestroyQuestionChapterFragment

    private var needRefresh = false//从列表页返回后是否需要更新数据，如果删除了错题这里需要刷新总错题数据

    /**
     * Sum of question_total over top-level chapters, recomputed on each chapter-list load; while
     * it is 0, a header tap only shows a toast.
     */
    private var totalCount = 0

    companion object {
        /**
         * The extra keys must match the ones read back in onCreate.
         */
        fun start(context: Context, boxId: Long, categoryId: Int, teachId: Long, boxName: String) {
            val intent = Intent(context, WrongDestroyQuestionActivity::class.java)
            intent.putExtra("boxId", boxId)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("teachId", teachId)
            intent.putExtra("boxName", boxName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_destroy_question)

        // Bundle getters return 0 for missing numeric keys, so an absent teachId becomes 0L, which
        // makes onGetDoneErrorQuestionCount take the branch without a teacher id array.
        intent.extras?.let {
            boxId = it.getLong("boxId")
            categoryId = it.getInt("categoryId")
            boxName = it.getString("boxName")
            teachId = it.getLong("teachId")
        }

        findViewById<LinearLayout>(id.ll_title_container).setOnClickListener {
            //错题汇总&收藏页面
            if (totalCount == 0) {
                ToastUtil.showMessage(it.context, "暂无错题")
                return@setOnClickListener
            }
            // The result arrives asynchronously in onGetDoneErrorQuestionCount.
            presenter.getDoneErrorQuestionCount(UserHelper.getAuthorization(), teachId!!, boxId!!, 1, null)
        }


        // The click listener above only reads the lateinit presenter when tapped, so it is
        // assigned by then.
        presenter = WrongQuestionCategoryPresenter(ApiFactory.getInstance().getTikuApi())
        presenter.onAttach(this)
        presenter.getChapterList(UserHelper.getAuthorization(), teachId!!, 3, boxId!!)

        // EventBus calls onEventMainThread on the main thread for each posted CommonMessage until
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.onDetach()
    }

    fun onEventMainThread(message: CommonMessage) {
        when (message.type) {
            // Only a flag is set here; the reload waits until the user returns and onResume runs.
            CommonMessage.Type.ON_REMOVE_DONE_WRONG_QUESTION -> {
                needRefresh = true
            }
            else -> {
            }
        }
    }

    override fun onGetChapterList(chapterList: MutableList<out Chapter>) {
        // An empty list leaves the pager without an adapter, totalCount unchanged and both
        // lateinit fragment fields unset.
        if (chapterList.isEmpty()) {
            return
        }
        val pager = findViewById<HackyViewPager>(id.pager)
        val pageAdapter = WrongPageAdapter(supportFragmentManager, boxId!!, categoryId!!)
        pager.adapter = pageAdapter
        // This bracketed instantiateItem sequence creates or re-fetches both pages from the
        // FragmentManager right away, so the two fragment fields point at the pages the pager
        // shows before loadChapters and setTeachId use them.
        pageAdapter.startUpdate(pager)
        typesFragment = pageAdapter.instantiateItem(pager, 0) as WrongDestroyQuestionTypesFragment
        chapterFragment = pageAdapter.instantiateItem(pager, 1) as WrongDestroyQuestionChapterFragment
        pageAdapter.finishUpdate(pager)
        val tabLayout = findViewById<TabLayout>(id.tabs)
        tabLayout.setupWithViewPager(findViewById<HackyViewPager>(id.pager))


        // The reset keeps a reload from adding to the previous sum. For example, top-level totals
        // of 4 and 6 plus a child chapter with 3 give 10, because rows whose parent_id is not 0
        // are skipped.
        totalCount = 0
        chapterList.filter { it.parent_id == 0 }.forEach { totalCount += it.question_total }
        findViewById<TextView>(id.total_error_count).text = totalCount.toString()
        chapterFragment.loadChapters(chapterList, teachId!!)
        typesFragment.setTeachId(teachId)
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, throwable)
    }

    /**
     * The constructor's boxId shadows the activity field. Position 0 reads the activity field
     * through this@, and position 1 reads the parameter; both hold the same value as passed in
     * onGetChapterList.
     */
    inner class WrongPageAdapter(fm: FragmentManager, private val boxId: Long, private val categoryId: Int) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    // Assigning the field here keeps it set even when the pager creates the page
                    // itself.
                    typesFragment = WrongDestroyQuestionTypesFragment.newInstance(categoryId, this@WrongDestroyQuestionActivity.boxId!!, teachId ?: 0, boxName!!)
                    typesFragment
                }
                1 -> {
                    chapterFragment = WrongDestroyQuestionChapterFragment.newInstance(boxId, categoryId, boxName!!, teachId!!)
                    chapterFragment
                }
                else -> {
                    throw RuntimeException("index error")
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "题型"
                1 -> "章节"
                else -> throw RuntimeException("index error")
            }
        }

        /**
         * There are two fixed pages; getItem and getPageTitle throw for any other position.
         */
        override fun getCount(): Int = 2
    }

    override fun onGetErrorQuestion(ids: LongArray) {
        TODO("Not yet implemented")
    }

    override fun onGetErrorQuestionFailure(e: Throwable) {
        TODO("Not yet implemented")
    }

    override fun onGetMaterialList(materialList: MutableList<out Materiale>) {
        TODO("Not yet implemented")
    }

    override fun onGetDoneErrorQuestionCount(total: Int, list: LongArray) {
        // A teachId of 0 selects the overload that takes no teacher id array.
        if (teachId == 0L) {
            ActUtils.toCollectionAct(this, false, list, 3, boxId.toString(), boxName)
        } else {
            ActUtils.toCollectionAct(this, false, list, 3, boxId.toString(), arrayOf(teachId.toString()), boxName)
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            // The flag is cleared before the request, so one removal event triggers one reload.
            needRefresh = false
            presenter.getChapterList(UserHelper.getAuthorization(), teachId!!, 3, boxId!!)
        }
    }

}
