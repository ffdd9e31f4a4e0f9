/*
 * Shows a mock exam ranking as a vertical list. newInstance packs the ranking detail and exam id
 * into the fragment arguments, onCreate reads them back into fields, and onViewCreated builds the
 * list from the detail. The adapter gets, in order, one card for the whole detail, one title row,
 * then one row per ranking entry with its index, and a single full refresh at the end.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.tiku.common.base.AppBaseFragment
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes
import com.lorlanex.android.tiku.ui.mockexam.rank.adapter.MockExamRankDetailAdapter
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamRankDetailTitleModel
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankDetailModel
import com.lorlanex.android.tiku.ui.mockexam.rank.model.MockExamUserRankModel

class MockExamRankListFragment: AppBaseFragment() {

    /**
     * Set only in onViewCreated, so it must not be touched before the view exists.
     */
    private lateinit var mAdapter: MockExamRankDetailAdapter

    /**
     * Null until onCreate reads the arguments, and stays null without them; the list then shows
     * only the card and the title row.
     */
    private var detail: MockRankingListDetailRes.MockRankingListDetail? = null
    private var examId: Long? = null

    companion object {
        fun newInstance(
            data: MockRankingListDetailRes.MockRankingListDetail,
            examId: Long
        ): MockExamRankListFragment {
            val fragment = MockExamRankListFragment()
            val bundle = Bundle().apply {
                putLong("examId", examId)
                // Read back under the same "data" and "examId" keys in onCreate.
                putParcelable("data", data)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            detail = it.getParcelable("data")
            examId = it.getLong("examId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            inflater.inflate(R.layout.fragment_mock_exam_rank_list, container, false)
        } catch (e: Exception) {
            // With a null view Android skips onViewCreated, so the list is never built.
            null
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(com.lorlanex.android.tiku.R.id.recycleView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mAdapter = MockExamRankDetailAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(com.lorlanex.android.tiku.R.id.recycleView).adapter = mAdapter
        val model = MockExamUserRankDetailModel().apply { rankDetail = detail }
        mAdapter.addItem(model)
        val mockRankingList = detail?.mockRankingList
        // Added even when the ranking list is null, so the title row always follows the card.
        mAdapter.addItem(MockExamRankDetailTitleModel())
        mockRankingList?.forEach { model ->
            mAdapter.addItem(MockExamUserRankModel().apply {
                ranking = model
                // indexOf gives the first equal entry's index; entries [a, b, c] get positions 0,
                // 1 and 2.
                position = mockRankingList.indexOf(model)
            })
        }
        // A single refresh after all rows are added, since addItem is called once per row.
        mAdapter.notifyDataSetChanged()
    }
}
