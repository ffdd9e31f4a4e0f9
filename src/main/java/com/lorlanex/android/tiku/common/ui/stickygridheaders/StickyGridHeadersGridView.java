/*
 * Makes a GridView show sectioned data by wrapping a StickyGridHeadersSimpleAdapter in an inner
 * adapter that lays out extra cells: a header starting each section's first row, invisible fillers
 * padding rows, then the items. The cell list depends on the column count, so it is rebuilt when
 * the source adapter changes or when measuring finds a different count. Clicks are mapped back
 * from cell positions to source positions. HeaderCell widens itself to the whole grid, and
 * FillerCell copies the header's height so the header's row lines up.
 */
package com.lorlanex.android.tiku.common.ui.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView showing the sections of a {@link StickyGridHeadersSimpleAdapter}: each section starts on a new row
 * under its header, which spans the whole row. Item clicks report the position in the given adapter.
 * Headers scroll with the grid.
 */
public class StickyGridHeadersGridView extends GridView {

    private Wrapper wrapper;
    /**
     * Only stored and returned by areHeadersSticky; nothing else here reads it.
     */
    private boolean headersSticky;
    private boolean headersIgnorePadding;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreHeadersSticky(boolean sticky) {
        headersSticky = sticky;
    }

    public boolean areHeadersSticky() {
        return headersSticky;
    }

    /** When true a header spans the grid's padding too. */
    public void setHeadersIgnorePadding(boolean ignorePadding) {
        headersIgnorePadding = ignorePadding;
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a StickyGridHeadersSimpleAdapter gets wrapped; any other adapter is used directly
        // and its clicks pass through unchanged.
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            wrapper = new Wrapper((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(wrapper);
        } else {
            wrapper = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // wrapper is read at click time, so setAdapter may come before or after this call;
                // header and filler cells map to -1 and are not reported.
                int real = wrapper == null ? position : wrapper.realPosition(position);
                if (real >= 0) {
                    listener.onItemClick(parent, view, real, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count may only be known after a measure pass, as with auto-fit columns; if it
        // differs from the count the cells were built for, the cells are rebuilt and the grid is
        // measured again.
        if (wrapper != null && wrapper.columns != Math.max(1, getNumColumns())) {
            wrapper.rebuild();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILLER = 1;

    /** Cells: for each section a header, fillers completing the header's row, the items, fillers ending the row. */
    private class Wrapper extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter adapter;
        /**
         * Each cell is a pair: TYPE_HEADER, TYPE_FILLER or -1 for an item, then a source position
         * (the section's first item for a header, a neighbouring item for a filler).
         */
        private final List<int[]> cells = new ArrayList<>(); // {type or -1 for item, position in adapter}
        private int columns = 1;

        Wrapper(StickyGridHeadersSimpleAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                }
            });
            build();
        }

        private void build() {
            // An unresolved or non-positive column count counts as 1, so the modulo below never
            // divides by zero.
            columns = Math.max(1, getNumColumns());
            cells.clear();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                // A section starts wherever the header id changes from the previous item. Example
                // with 3 columns, items 0-1 under one id and 2-5 under another: header, 2 fillers,
                // items 0 and 1, 1 filler, header, 2 fillers, items 2-5, 2 fillers. That gives 15
                // cells in 5 rows, and cell 4 maps to item 1.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    // The previous section's last row is closed first, so each header starts a
                    // row.
                    if (cells.size() % columns != 0) {
                        fill(i - 1);
                    }
                    cells.add(new int[]{TYPE_HEADER, i});
                    fill(i);
                }
                cells.add(new int[]{-1, i});
            }
            if (cells.size() % columns != 0) {
                fill(count - 1);
            }
        }

        private void fill(int position) {
            while (cells.size() % columns != 0) {
                cells.add(new int[]{TYPE_FILLER, position});
            }
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        int realPosition(int position) {
            if (position < 0 || position >= cells.size()) {
                return -1;
            }
            int[] cell = cells.get(position);
            return cell[0] == -1 ? cell[1] : -1;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int real = realPosition(position);
            return real >= 0 ? adapter.getItem(real) : null;
        }

        @Override
        public long getItemId(int position) {
            int real = realPosition(position);
            return real >= 0 ? adapter.getItemId(real) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int real = realPosition(position);
            return real >= 0 && adapter.isEnabled(real);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            if (cell[0] == -1) {
                int type = adapter.getItemViewType(cell[1]);
                // Item types move up by 2, past header 0 and filler 1, so recycled views are never
                // shared between kinds; negative types, which Adapter reserves for views that are
                // not recycled, pass through unshifted.
                return type < 0 ? type : type + 2;
            }
            return cell[0];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            if (cell[0] == TYPE_HEADER) {
                HeaderCell holder = convertView instanceof HeaderCell ? (HeaderCell) convertView
                        : new HeaderCell(getContext());
                // The header view held from last time is offered back to the source adapter for
                // reuse, and it is swapped only when a different view comes back.
                View old = holder.getChildCount() > 0 ? holder.getChildAt(0) : null;
                View header = adapter.getHeaderView(cell[1], old, holder);
                if (header != old) {
                    holder.removeAllViews();
                    holder.addView(header);
                }
                return holder;
            }
            if (cell[0] == TYPE_FILLER) {
                FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView
                        : new FillerCell(getContext());
                filler.setVisibility(INVISIBLE);
                // Finds the first cell of the filler's row; for example, with 3 columns cell 8
                // starts at 6. If that cell is a header, the filler records it so it can copy the
                // header's height.
                int rowStart = position - position % columns;
                filler.rowHeader = cells.get(rowStart)[0] == TYPE_HEADER ? rowStart : -1;
                return filler;
            }
            return adapter.getView(cell[1], convertView, parent);
        }
    }

    /** Holds a header; it measures itself as wide as the whole grid. */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's current width, minus padding unless headersIgnorePadding is set;
            // before the grid has a width, it falls back to the offered width.
            int width = StickyGridHeadersGridView.this.getWidth();
            if (!headersIgnorePadding) {
                width -= StickyGridHeadersGridView.this.getPaddingLeft() + StickyGridHeadersGridView.this.getPaddingRight();
            }
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            // With ignorePadding the header is also shifted left by the left padding so it reaches
            // the grid's edge.
            setTranslationX(headersIgnorePadding ? -StickyGridHeadersGridView.this.getPaddingLeft() : 0);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Empty cell; in a header's row it is as tall as the header. */
    private class FillerCell extends View {
        int rowHeader = -1;

        FillerCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (rowHeader >= 0) {
                // Finds the header among the grid's children by its adapter position minus the
                // first visible one; when it is not a current child, or the row has no header, the
                // height stays 0.
                int index = rowHeader - getFirstVisiblePosition();
                View header = index >= 0 && index < getChildCount() ? getChildAt(index) : null;
                if (header != null) {
                    height = header.getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
