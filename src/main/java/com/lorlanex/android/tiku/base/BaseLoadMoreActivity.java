/*
 * Hosts a paged list screen by building a LoadMoreDelegate whose hooks call back into this
 * activity. onCreate inserts the delegate's view into this activity's layout, wires it up and
 * starts the first load. The presenter attaches to the delegate, but the delegate's callbacks also
 * reach this activity as BaseLoadMoreMvpView. Each of those methods passes straight on to the
 * delegate, which owns the adapter, the pull-to-refresh list and the status items.
 */
package com.lorlanex.android.tiku.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.lorlanex.android.tiku.common.base.BaseActivity;

import java.util.List;

/**
 * A concrete subclass must extend this class directly with concrete type arguments. The delegate
 * reads them through getHostClass to find T, the data type, and M, the item model built from each
 * T.
 */
public abstract class BaseLoadMoreActivity<P extends BaseLoadMorePresenter, T, M extends Visitable> extends BaseActivity implements BaseLoadMoreMvpView<T>{

    protected LoadMoreDelegate loadMoreDelegate;
    private TitleBar titleBar;
    protected abstract LoadMorelAdapter createAdapter();
    protected abstract P createPresenter();
    protected abstract void onItemClicked(T data, int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An anonymous subclass keeps the delegate bound to this activity. Its abstract factories
        // and callbacks resolve to this activity's overridable methods.
        loadMoreDelegate = new LoadMoreDelegate<P, T, M>(){

            @Override
            protected LoadMorelAdapter createAdapter() {
                return BaseLoadMoreActivity.this.createAdapter();
            }

            @Override
            protected P createPresenter() {
                return BaseLoadMoreActivity.this.createPresenter();
            }

            @Override
            protected Class getHostClass() {
                // Returns the runtime subclass, not BaseLoadMoreActivity. The reflection in
                // convertToVisitables needs that subclass's generic superclass to carry the real
                // P, T and M.
                return BaseLoadMoreActivity.this.getClass();
            }

            @Override
            public void hideLoading() {
                // The super call stops the refresh and load-more indicators before the activity
                // hides its own loading UI.
                super.hideLoading();
                BaseLoadMoreActivity.this.hideLoading();
            }

            @Override
            public boolean isActive() {
                return BaseLoadMoreActivity.this.isActive();
            }

            @Override
            public void showLoading() {
                BaseLoadMoreActivity.this.showLoading();
            }

            @Override
            protected void onItemClicked(T data, int position) {
                BaseLoadMoreActivity.this.onItemClicked(data, position);
            }

            @Override
            protected ItemNoDataAndExceptionModel createStatusModel(int status) {
                return BaseLoadMoreActivity.this.createStatusModel(status);
            }
        };
        View layout = LayoutInflater.from(this).inflate(R.layout.activity_base_load_more, null);
        ViewGroup container = (ViewGroup) layout.findViewById(R.id.container);
        // Index 1 places the list view right after the container's first child.
        container.addView(loadMoreDelegate.createView(this), 1);
        setContentView(container);
        titleBar =  (TitleBar)findViewById(com.fenqile.fql_pay.R.id.title_bar);
        if(!TextUtils.isEmpty(getTitleText())){
            titleBar.setTitle(getTitleText());
        }
        // The delegate finds fl_container and recycler_view inside the container and attaches the
        // presenter. So this must happen before loadData.
        loadMoreDelegate.initView(container);
        loadMoreDelegate.getContentView().setBackgroundColor(Color.parseColor("#F5F5F6"));
        onViewReady();
        // true asks the presenter to show its loading dialog for the very first load only.
        // Pull-to-refresh and retry pass false.
        loadMoreDelegate.loadData(true);
    }

    protected void onViewReady() {

    }

    protected String getTitleText() {
        return null;
    }

    @Override
    public void onError(boolean isFirst, Throwable throwable) {
        // The null check covers callbacks that arrive before onCreate has created the delegate.
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onError(isFirst, throwable);
        }
    }

    @Override
    public void onGetFirstListData(List<T> ts) {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onGetFirstListData(ts);
        }
    }

    @Override
    public void onGetMoreListData(List<T> ts) {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onGetMoreListData(ts);
        }
    }

    @Override
    public void onNoData() {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onNoData();
        }
    }

    @Override
    public void onNoMoreData(boolean isFirst) {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onNoMoreData(isFirst);
        }
    }

    /**
     * Returning null makes the delegate fall back to a plain ItemNoDataAndExceptionModel.
     */
    protected ItemNoDataAndExceptionModel createStatusModel(int status) {
        return null;
    }
}
