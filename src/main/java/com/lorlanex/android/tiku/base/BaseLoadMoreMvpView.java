package com.lorlanex.android.tiku.base;

import com.lorlanex.android.platform.mvp.MvpView;

import java.util.List;

/** A paged list: the first page, further pages, and the empty, end and failure states. */
public interface BaseLoadMoreMvpView<T> extends MvpView {

    void showLoading();

    void hideLoading();

    /**
     * False once the view can no longer show results; the presenter then drops any reply.
     */
    boolean isActive();

    void onGetFirstListData(List<T> list);

    void onGetMoreListData(List<T> list);

    /** The first page is empty. */
    void onNoData();

    /** The last page came in (isFirst: it was the first). */
    void onNoMoreData(boolean isFirst);

    /**
     * isFirst tells whether the failed request was for the first page.
     */
    void onError(boolean isFirst, Throwable throwable);
}
