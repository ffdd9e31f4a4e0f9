package com.lorlanex.android.tiku.ui.mockexam.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.databinding.MockItemAreaTextBinding;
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
 * The mock exam page's list: its sections ({@link #mPairs}, view type and items) one row per item — the area row
 * (the area picker through the area callback), the subject exams as one card (sign-up through the apply callback)
 * and the ranking card.
 */
public class MockExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every call, with no cached count. After changing it, call notifyDataSetChanged.
     * Every section's item list must be non-null.
     */
    public List<Pair<Integer, List<?>>> mPairs = new ArrayList<>();

    private final Function1<MockSubjectListDataBean.MockSubjectListBean, Unit> applyCallback;
    private final Function1<Integer, Unit> areaCallback;

    /** {@code areaCallback} takes the area id picked so far when the area row is clicked. */
    public MockExamAdapter(Function1<MockSubjectListDataBean.MockSubjectListBean, Unit> applyCallback,
            Function1<Integer, Unit> areaCallback) {
        this.applyCallback = applyCallback;
        this.areaCallback = areaCallback;
    }

    /** Shows the rows again after a sign-up, with the subjects' new sign-up states. */
    public void resetApplyState() {
        // Rebinds every row. The beans were changed in place, so no new data is needed.
        notifyDataSetChanged();
    }

    /** The section of row {@code position} and the row's index in it, as {section, index}. */
    private int[] locate(int position) {
        // Example: sections of sizes 1, 3, 1 put position 2 in section 1 at index 1.
        for (int i = 0; i < mPairs.size(); i++) {
            int size = mPairs.get(i).getSecond().size();
            if (position < size) {
                return new int[]{i, position};
            }
            position -= size;
        }
        // Reached for a position past the last row, or when mPairs changed without a notify.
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
        if (viewType == MockExamPresenterImpl.TYPE_AREA) {
            MockItemAreaTextBinding area = MockItemAreaTextBinding.inflate(inflater, parent, false);
            area.text.setText("选择地区");
            // The tag is set in onBindViewHolder to the section's area id, so the click sends the
            // id bound last.
            area.getRoot().setOnClickListener(v -> areaCallback.invoke((Integer) v.getTag()));
            return new RecyclerView.ViewHolder(area.getRoot()) { };
        }
        if (viewType == MockExamPresenterImpl.TYPE_RANK) {
            return new MockRankViewHolder(MockItemRankGroupBinding.inflate(inflater, parent, false));
        }
        // Every other view type, TYPE_SUBJECT included, gets a subject row.
        return new MockCategoryViewHolder(MockItemCategoryBinding.inflate(inflater, parent, false), applyCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        List<?> items = mPairs.get(at[0]).getSecond();
        Object item = items.get(at[1]);
        // Only the area section holds Integer items. The id is kept on the view for the click
        // listener.
        if (item instanceof Integer) {
            holder.itemView.setTag(item);
        } else if (holder instanceof MockRankViewHolder) {
            ((MockRankViewHolder) holder).bind((MockRankModel) item);
        } else {
            ((MockCategoryViewHolder) holder).bindCategory((MockSubjectListDataBean.MockSubjectListBean) item,
                    at[1] == 0, at[1] == items.size() - 1);
        }
    }
}
