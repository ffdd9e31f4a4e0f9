/* Stand-in for the maker's edu24lib module (com.edu24lib), not served: a RecyclerView that asks for more when scrolled to its end. */
package com.edu24lib.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView);
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !loading && loadMoreListener != null && !rv.canScrollVertically(1)) {
                    loading = true;
                    loadMoreListener.onLoadMore(rv);
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** The requested page has arrived (or failed): the next end-of-list scroll asks again. */
    public void finishLoadMore() {
        loading = false;
    }
}
