package com.lorlanex.android.tiku.ui.mockexam.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.databinding.MockItemCategoryBinding;
import com.lorlanex.android.tiku.databinding.MockItemRankGroupBinding;
import com.lorlanex.android.tiku.ui.mockexam.detail.model.MockRankModel;
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockCategoryViewHolder;
import com.lorlanex.android.tiku.ui.mockexam.detail.viewholder.MockRankViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The mock exam page's list: its sections ({@link #mPairs}, view type and items) one row per item — the subject
 * exams as one card (sign-up through the apply callback) and the ranking card.
 */
public class MockExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Pair<Integer, List<?>>> mPairs = new ArrayList<>();

    private final Function1<MockSubjectListDataBean.MockSubjectListBean, Unit> applyCallback;

    /** {@code areaCallback} would take a picked area; none of this page's sections is an area row. */
    public MockExamAdapter(Function1<MockSubjectListDataBean.MockSubjectListBean, Unit> applyCallback,
            Function1<Integer, Unit> areaCallback) {
        this.applyCallback = applyCallback;
    }

    /** Shows the rows again after a sign-up, with the subjects' new sign-up states. */
    public void resetApplyState() {
        notifyDataSetChanged();
    }

    /** The section of row {@code position} and the row's index in it, as {section, index}. */
    private int[] locate(int position) {
        for (int i = 0; i < mPairs.size(); i++) {
            int size = mPairs.get(i).getSecond().size();
            if (position < size) {
                return new int[]{i, position};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Pair<Integer, List<?>> pair : mPairs) {
            count += pair.getSecond().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return mPairs.get(locate(position)[0]).getFirst();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == MockExamPresenterImpl.TYPE_RANK) {
            return new MockRankViewHolder(MockItemRankGroupBinding.inflate(inflater, parent, false));
        }
        return new MockCategoryViewHolder(MockItemCategoryBinding.inflate(inflater, parent, false), applyCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        List<?> items = mPairs.get(at[0]).getSecond();
        Object item = items.get(at[1]);
        if (holder instanceof MockRankViewHolder) {
            ((MockRankViewHolder) holder).bind((MockRankModel) item);
        } else {
            ((MockCategoryViewHolder) holder).bindCategory((MockSubjectListDataBean.MockSubjectListBean) item,
                    at[1] == 0, at[1] == items.size() - 1);
        }
    }
}
