/*
 * Keeps an offset of rows already loaded and asks the subclass for the next PAGE_SIZE rows from
 * that offset. A first-page load restarts from 0 and bumps a generation counter, so any reply from
 * an earlier generation is dropped. Each reply is then turned into one of the view's callbacks:
 * first page, more data, no data, no more data or error.
 */
package com.lorlanex.android.tiku.base;

import com.lorlanex.android.tiku.presenter.RxMvpPresenter;

import java.util.List;

import rx.Observable;

/** Loads a list page by page ({@link #PAGE_SIZE} rows) and hands each page to its {@link BaseLoadMoreMvpView}. */
public abstract class BaseLoadMorePresenter<T> extends RxMvpPresenter<BaseLoadMoreMvpView<T>> {

    public static final int PAGE_SIZE = 10;

    /**
     * Offset for the next page. A first page resets it to that page's size; later pages add their
     * size, so pages of 10, 10 and 3 give 23.
     */
    private int loaded;
    /**
     * Only a load of the current generation clears this flag. While it is set, load-more requests
     * are refused, but first-page loads still go ahead.
     */
    private boolean loading;
    private int generation;

    /** The rows from {@code from} on, at most {@code rows}. */
    protected abstract Observable<List<T>> loadPage(int from, int rows);

    public void loadFirstData(boolean showLoading) {
        load(true, showLoading);
    }

    public void loadMoreData(boolean showLoading) {
        load(false, showLoading);
    }

    private void load(final boolean first, final boolean showLoading) {
        if (!isViewAttached() || (loading && !first)) {
            return;
        }
        if (first) {
            // Later replies compare their captured generation with this one. A first-page load
            // started during a slow load-more therefore makes that load-more's reply stale.
            generation++;
        }
        final int current = generation;
        loading = true;
        if (showLoading) {
            getMvpView().showLoading();
        }
        run(loadPage(first ? 0 : loaded, PAGE_SIZE), list -> {
            if (current == generation) {
                loading = false;
            }
            BaseLoadMoreMvpView<T> view = getMvpView();
            // A stale load-more reply still hides the indicator, even when it was started without
            // showing one.
            if (showLoading || (!first && current != generation)) {
                view.hideLoading();
            }
            if (current != generation || !view.isActive()) {
                return;
            }
            int size = list == null ? 0 : list.size();
            loaded = first ? size : loaded + size;
            if (first && size == 0) {
                view.onNoData();
                return;
            }
            if (size > 0) {
                if (first) {
                    view.onGetFirstListData(list);
                } else {
                    view.onGetMoreListData(list);
                }
            }
            // A page shorter than PAGE_SIZE marks the end. A full last page is only detected by
            // the next, empty load-more.
            if (size < PAGE_SIZE) {
                view.onNoMoreData(first);
            }
        }, e -> {
            if (current == generation) {
                loading = false;
            }
            if (showLoading || (!first && current != generation)) {
                getMvpView().hideLoading();
            }
            if (current == generation && getMvpView().isActive()) {
                getMvpView().onError(first, e);
            }
        });
    }
}
