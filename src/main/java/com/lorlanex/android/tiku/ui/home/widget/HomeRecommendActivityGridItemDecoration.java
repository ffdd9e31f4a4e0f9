package com.lorlanex.android.tiku.ui.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the items (itemSize px wide) of a one-row grid evenly: itemMargin px before the first, between each
 * and after the last, whatever the width of the grid's columns (columnWidth px).
 */
public class HomeRecommendActivityGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int itemMargin;
    private final int columnWidth;
    private final int itemSize;

    public HomeRecommendActivityGridItemDecoration(int itemMargin, int columnWidth, int itemSize) {
        this.itemMargin = itemMargin;
        this.columnWidth = columnWidth;
        this.itemSize = itemSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view);
        // A view that has no adapter position, such as one being removed, gets no offsets.
        if (column < 0) {
            return;
        }
        // This is where the item starts, measured from the row's left edge. Example: with margin
        // 10 and item 100, column 1 starts at 10·2 + 100 = 120.
        int itemLeft = itemMargin * (column + 1) + itemSize * column;
        outRect.left = itemLeft - columnWidth * column;
        // Left, item and right always add up to columnWidth, so each column keeps its width. With
        // a column 120 wide and left 0, right is 20.
        outRect.right = columnWidth - itemSize - outRect.left;
    }
}
