/*
 * Shows an edit screen for subjects as two fixed rows. Row 0 holds the chosen question boxes and
 * row 1 holds the remaining ones under a title, and each row is a nested RecyclerView using a flow
 * layout. The outer adapter owns both lists and passes them to the inner grid adapters through
 * setData. Taps come back as positions, and the callbacks move the tapped box between the lists
 * and rebind both rows. Long-pressing a chosen item starts an ItemTouchHelper drag that reorders
 * alreadyChooseList in place, which getAlreadyChooseList then returns.
 */
package com.lorlanex.android.tiku.ui.selectcategory.editsubject;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.widgets.flowmanager.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditSubjectRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Assigned in the chosen-row holder's constructor and read by its long-press listener, so it
     * refers to the helper of the most recently created chosen-row holder.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * setLists copies into these lists instead of keeping the caller's lists, so later moves and
     * drags change only these lists.
     */
    private List<QuestionBox> alreadyChooseList = new ArrayList<>();
    private List<QuestionBox> remainList = new ArrayList<>();
    /**
     * Text shown above the remaining row; it stays null when the one-argument constructor is used.
     */
    private String title;

    public EditSubjectRecycleAdapter(Context context) {
        this.context = context;
    }

    public EditSubjectRecycleAdapter(Context context,String title) {
        this(context);
        this.title = title;
    }

    /**
     * Empties both internal lists, then refills them from the arguments; a null argument leaves
     * that list empty. The refresh at the end rebinds both rows.
     */
    public void setLists(List<QuestionBox> alreadyChooseList, List<QuestionBox> remainList){
        if (this.alreadyChooseList != null) {
            this.alreadyChooseList.clear();
        }
        if (this.remainList != null){
            this.remainList.clear();
        }

        if (alreadyChooseList != null) {
            this.alreadyChooseList.addAll(alreadyChooseList);
        }

        if (remainList != null){
            this.remainList.addAll(remainList);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlreadyChooseViewHolder) {
            AlreadyChooseViewHolder alreadyChooseHolder = (AlreadyChooseViewHolder) holder;
            EditSubjectAlreadyChooseGridAdapter adapter;
            // A recycled holder keeps its inner adapter, so each holder creates one adapter and
            // later binds only swap data and listener.
            if (alreadyChooseHolder.recyclerView.getAdapter() == null) {
                adapter = new EditSubjectAlreadyChooseGridAdapter(context);
                alreadyChooseHolder.recyclerView.setAdapter(adapter);
            } else {
                adapter = (EditSubjectAlreadyChooseGridAdapter) alreadyChooseHolder.recyclerView.getAdapter();
            }
            adapter.setData(alreadyChooseList);
            // The listener is replaced on every bind. Example: closing index 2 of [A,B,C,D] leaves
            // [A,B,D] and appends C to the end of remainList.
            adapter.setOnCloseViewClickListener(new EditSubjectAlreadyChooseGridAdapter.OnCloseViewClickListener() {
                @Override
                public void onCloseViewClick(int position) {
                    QuestionBox bean = alreadyChooseList.get(position);
                    alreadyChooseList.remove(position);
                    remainList.add(bean);
                    // Refreshing the outer adapter rebinds both rows, so both inner grids receive
                    // the changed lists.
                    notifyDataSetChanged();
                }
            });
            adapter.notifyDataSetChanged();
        } else if (holder instanceof RemainCategoryListViewHolder) {
            RemainCategoryListViewHolder remainCategoryListViewHolder = (RemainCategoryListViewHolder) holder;
            EditSubjectRemainListGridAdapter adapter;
            if (remainCategoryListViewHolder.subRecyclerView.getAdapter() == null) {
                adapter = new EditSubjectRemainListGridAdapter(context);
                remainCategoryListViewHolder.subRecyclerView.setAdapter(adapter);
            } else {
                adapter = (EditSubjectRemainListGridAdapter) remainCategoryListViewHolder.subRecyclerView.getAdapter();
            }
            remainCategoryListViewHolder.titleView.setText(title);
            adapter.setData(remainList);
            // Mirrors the close callback: the tapped remaining box is removed by index and
            // appended to the end of the chosen list.
            adapter.setItemClickListener(new EditSubjectRemainListGridAdapter.OnRemainItemViewClickListener() {
                @Override
                public void onRemainItemViewClick(int position) {
                    QuestionBox bean = remainList.get(position);
                    remainList.remove(position);
                    alreadyChooseList.add(bean);
                    notifyDataSetChanged();
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which yields 0 for the chosen row and 1 for
        // the remaining row.
        switch (viewType) {
            case 0:
                return new AlreadyChooseViewHolder(inflateView(parent, R.layout.item_already_choose_category));
            case 1:
                return new RemainCategoryListViewHolder(inflateView(parent, R.layout.item_reamin_category_list));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the chosen row; with two items, position 1 is the remaining row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Always two rows, even when either list is empty.
        return 2;
    }

    public List<QuestionBox> getAlreadyChooseList() {
        return alreadyChooseList;
    }

    public class RemainCategoryListViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public RecyclerView subRecyclerView;

        public RemainCategoryListViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.remain_category_list_title_view);
            subRecyclerView = (RecyclerView) itemView.findViewById(R.id.remain_category_list_sub_recycler_view);
            // Auto-measure lets the inner list size itself to its wrapped content inside the outer
            // row.
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            subRecyclerView.addItemDecoration(new GridDividerDecoration(context));
            subRecyclerView.setLayoutManager(flowLayoutManager);
        }
    }

    public class AlreadyChooseViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;

        public AlreadyChooseViewHolder(final View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.already_choose_sub_recycler_view);
            FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
            flowLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.addItemDecoration(new GridDividerDecoration(context));
            recyclerView.setLayoutManager(flowLayoutManager);
            recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    // The first two chosen items cannot start a drag from a long press.
                    if (vh.getLayoutPosition() == 0 || vh.getLayoutPosition() == 1) {
                        return;
                    }
                    itemTouchHelper.startDrag(vh);
                    // 震动一下
                    Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 70 milliseconds.
                    vibrator.vibrate(70);
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                }
            });
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                 RecyclerView.ViewHolder target) {
                    // Moves the dragged box by adjacent swaps, shifting the items in between by
                    // one. Example: [A,B,C,D] from 1 to 3 swaps (1,2) then (2,3), giving
                    // [A,C,D,B].
                    final int fromPosition = viewHolder.getAdapterPosition();
                    final int toPosition = target.getAdapterPosition();

                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(alreadyChooseList, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(alreadyChooseList, i, i - 1);
                        }
                    }
                    // Qualified with the holder because the callback's own recyclerView parameter
                    // hides the field; this keeps the inner grid in step with the reordered list.
                    AlreadyChooseViewHolder.this.recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // Clears the selected state set in onSelectedChanged once the drag ends.
                    viewHolder.itemView.setSelected(false);
                }

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Allows dragging in all four directions and gives no swipe flags, so items
                    // cannot be swiped and onSwiped stays empty.
                    int dragFlag = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                            | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                    return dragFlag;
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE){
                        // Marks the item selected while a drag is active; clearView resets it.
                        viewHolder.itemView.setSelected(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

            });
            // Attached only after the callback is built, so the long-press listener can call
            // startDrag on it.
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }


    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Puts the same padding on every side of every cell, so adjacent cells sit twice this value
     * apart.
     */
    private static class GridDividerDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridDividerDecoration(Context context) {
            // 5 is passed to DisplayUtils.dip2px once per decoration, and the result is truncated
            // to int.
            spacing = (int) DisplayUtils.dip2px(
                    context, 5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

}
