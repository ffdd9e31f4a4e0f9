/*
 * Tracks which rows are selected in edit mode and keeps at most one swipe row open. The select
 * methods publish the same SparseIntArray instance to the LiveData, and attaching a row hooks its
 * SwipeLayout to the shared ItemManger so opening one row closes the rest.
 */
package com.lorlanex.android.tiku.widgets;

import android.util.SparseIntArray;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * List adapter with an edit mode (rows are selected into a SparseIntArray, published through a LiveData) and
 * rows holding a {@link SwipeLayout} (found by {@link #getSwipeLayoutResourceId(int)}); one row is open at a time.
 */
public abstract class RecyclerEditableSwipeListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Keys are the selected positions; only a key's presence counts, and selectAll stores each
     * position as its own value.
     */
    protected final SparseIntArray mSelectArray = new SparseIntArray();
    protected final MutableLiveData<SparseIntArray> mLiveData = new MutableLiveData<>();
    protected boolean mEditMode;
    protected final ItemManger mItemManger = new ItemManger();

    /** Keeps the open swipe rows, so that opening one closes the others. */
    public static class ItemManger implements SwipeLayout.OnOpenListener {
        private final Set<SwipeLayout> shownLayouts = new HashSet<>();

        /**
         * Closes every other tracked row and leaves only the opened one in the set, so the set
         * holds at most one layout.
         */
        @Override
        public void onOpen(SwipeLayout layout) {
            for (SwipeLayout shown : shownLayouts) {
                if (shown != layout) {
                    shown.close();
                }
            }
            shownLayouts.clear();
            shownLayouts.add(layout);
        }

        public void removeShownLayouts(View layout) {
            shownLayouts.remove(layout);
        }

        public void closeAllItems() {
            for (SwipeLayout shown : shownLayouts) {
                shown.close();
            }
            shownLayouts.clear();
        }
    }

    public abstract int getSwipeLayoutResourceId(int position);

    /** How many rows can be selected in edit mode. */
    public abstract int getEditCount();

    public LiveData<SparseIntArray> getLiveData() {
        return mLiveData;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Entering edit mode closes every open row; leaving it changes nothing else.
        if (editMode) {
            mItemManger.closeAllItems();
        }
    }

    public boolean isSelected(int position) {
        return mSelectArray.indexOfKey(position) >= 0;
    }

    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            mSelectArray.put(i, i);
        }
        mLiveData.setValue(mSelectArray);
    }

    public void unSelectAll() {
        mSelectArray.clear();
        mLiveData.setValue(mSelectArray);
    }

    public void toggleSelectAll() {
        // Clears only when the selection is non-empty and at least getEditCount() rows are chosen;
        // with an edit count of 5, five selected clears all, three selects every item.
        if (mSelectArray.size() > 0 && mSelectArray.size() >= getEditCount()) {
            unSelectAll();
        } else {
            selectAll();
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // A holder without an adapter position cannot name its swipe layout id, so it is skipped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        View view = holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (view instanceof SwipeLayout) {
            ((SwipeLayout) view).setOnOpenListener(mItemManger);
            // A reused row view keeps its swipe translation; unless ItemManger holds it as the
            // open row, it is closed.
            if (!mItemManger.shownLayouts.contains(view)) {
                ((SwipeLayout) view).close();
            }
        }
    }
}
