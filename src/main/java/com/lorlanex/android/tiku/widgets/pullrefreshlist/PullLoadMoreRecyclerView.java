/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and turns a pull-down into onRefresh and a downward
 * scroll that reaches the end into onLoadMore. Two flags gate the calls: loadingMore blocks
 * further load-more and refreshes until setPullLoadMoreCompleted, and pushRefreshEnable turns
 * load-more off until the next refresh.
 */
package com.lorlanex.android.tiku.widgets.pullrefreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A list that refreshes when pulled down and asks for more when scrolled to its end. */
public class PullLoadMoreRecyclerView extends FrameLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    /**
     * Set when onLoadMore is called and cleared only by setPullLoadMoreCompleted.
     */
    private boolean loadingMore;
    private boolean pushRefreshEnable = true;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load-more is running, or with no listener, just hides the spinner
                // again.
                if (listener != null && !loadingMore) {
                    // A refresh turns load-more back on even after setPushRefreshEnable(false).
                    pushRefreshEnable = true;
                    listener.onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls that leave the list unable to scroll further down trigger
                // loading; scrolling up at the bottom does not.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Skipped while the refresh spinner is showing, so a load-more does not start during a
        // refresh.
        if (listener == null || loadingMore || !pushRefreshEnable || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        // The flag is raised before calling out, so repeated scroll events at the end call
        // onLoadMore once until completion is reported.
        loadingMore = true;
        listener.onLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLinearLayout() {
        // Vertical, top-to-bottom list; without this or another layout manager set through
        // getRecyclerView the list lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refreshing spinner; showing it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Ends a refresh or load-more: hides the spinner and lets the next load-more happen. */
    public void setPullLoadMoreCompleted() {
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /** Whether scrolling to the end asks for more (false once everything is loaded). */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }
}
