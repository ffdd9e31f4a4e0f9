/*
 * Drives a paged RecyclerView list for whichever host supplies the adapter, presenter and
 * item-click handling. createView must run first, since it stores the Context that toasts and
 * network checks use. initView then wires the list and attaches the presenter to this delegate.
 * The presenter reports results through the BaseLoadMoreMvpView methods. Those results replace or
 * extend the adapter data, or swap it for a single status item. Each data object T becomes an item
 * model M through reflection on the host class's generic superclass.
 */
package com.lorlanex.android.tiku.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.base.model.BaseModel;
import com.lorlanex.android.tiku.base.model.BaseNoMoreModel;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.lorlanex.android.tiku.utils.NetworkUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreDelegate<P extends BaseLoadMorePresenter, T, M extends Visitable> implements BaseLoadMoreMvpView<T>{

    private View contentView;
    private Context context;
    protected PullLoadMoreRecyclerView recyclerView;
    protected LoadMorelAdapter adapter;
    P presenter;

    /**
     * Saves the context for later toasts, network checks and resource lookups.
     */
    public View createView(Context context) {
        this.context = context;
        return LayoutInflater.from(context).inflate(R.layout.fragment_base_load_more, null);
    }

    /**
     * Expects rootView to contain fl_container and recycler_view. The presenter exists only after
     * this runs, so loadData must come later.
     */
    protected void initView(View rootView) {
        contentView = rootView.findViewById(R.id.fl_container);
        recyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setOnPullLoadMoreListener(pullListener);
        // createItemDecoration is called twice. The default returns null, so no decoration is
        // added.
        if(createItemDecoration() != null) {
            recyclerView.addItemDecoration(createItemDecoration());
        }
        adapter = createAdapter();
        recyclerView.initLayoutManager();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AbstractBaseRecycleViewAdapter.BaseOnItemClickListener<Visitable>() {
            @Override
            public void onItemClick(Visitable item, int position) {
                try {
                    // Only BaseModel items carry data. The no-more footer and status items are
                    // ignored. Exceptions from the handler are printed and swallowed.
                    if (item != null && item instanceof BaseModel) {
                        T t = (T) ((BaseModel) item).getData();
                        onItemClicked(t, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        presenter = createPresenter();
        // The presenter reports to this delegate, not to the host.
        presenter.onAttach(this);
    }

    public View getContentView() {
        return contentView;
    }

    protected abstract LoadMorelAdapter createAdapter();
    protected abstract P createPresenter();
    protected abstract void onItemClicked(T data, int position);
    protected abstract Class getHostClass();

    protected RecyclerView.ItemDecoration createItemDecoration(){
        return null;
    }

    protected abstract ItemNoDataAndExceptionModel createStatusModel(int status);

    private PullLoadMoreRecyclerView.PullLoadMoreListener pullListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {
            // Offline: shows a toast and stops the refresh spinner, so it does not spin forever.
            if (NetworkUtil.isNetworkAvailable(context)) {
                loadData(false);
            } else {
                ToastUtil.showMessage(context, context.getResources().getString(R.string.network_not_available));
                recyclerView.setRefreshing(false);
            }

        }

        @Override
        public void onLoadMore() {
            if (NetworkUtil.isNetworkAvailable(context)) {
                // Offline: shows a toast and ends the load-more state so paging can be tried
                // again.
                presenter.loadMoreData(false);
            } else {
                ToastUtil.showMessage(context, context.getResources().getString(R.string.network_not_available));
                recyclerView.finishLoadMore();
            }

        }
    };

    /**
     * true shows the presenter's loading dialog. Refresh and retry pass false.
     */
    public void loadData(boolean showLoadingDialog) {
        presenter.loadFirstData(showLoadingDialog);
    }

    protected void appendNoMore() {
        // The footer is added only when the list already has at least 10 items. With 9 items
        // nothing is added. With 10 items the footer becomes the 11th.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() >= 10) {
            BaseNoMoreModel baseNoMoreModel = new BaseNoMoreModel();
            adapter.addItem(baseNoMoreModel);
        }

    }

    @Override
    public void hideLoading() {
        if (recyclerView != null) {
            recyclerView.finishLoadMore();
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onError(boolean isFirst, Throwable throwable) {
        recyclerView.setRefreshing(false);
        recyclerView.finishLoadMore();
        if (isFirst) {
            // On a first-page failure, if the only item is a status item or the list is empty, the
            // error status (2) replaces the list. If real content is showing, it stays and a toast
            // appears. On a later-page failure, a toast appears only when data exists.
            if (adapter.getData() != null && adapter.getData().size() > 0) {
                if(adapter.getData().size() == 1 && adapter.getData().get(0) instanceof ItemNoDataAndExceptionModel) {
                    showStatus(2);
                }else {
                    ToastUtil.showMessage(context, "刷新失败，请重试");
                }

            } else {
                showStatus(2);
            }
        } else if (adapter.getData() != null && adapter.getData().size() > 0) {
            //加载更多

            ToastUtil.showMessage(context, "加载更多失败，请重试");
        }

    }

    @Override
    public void onGetFirstListData(List<T> ts) {
        recyclerView.setRefreshing(false);
        // A fresh first page turns load-more back on after an earlier onNoMoreData.
        recyclerView.setHasMore(true);
        adapter.setData(convertToVisitables(ts));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMoreListData(List<T> ts) {
        recyclerView.finishLoadMore();
        // Appends the next page to the existing items.
        adapter.addData(convertToVisitables(ts));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoData() {
        recyclerView.setRefreshing(false);
        showStatus(1);
    }

    @Override
    public void onNoMoreData(boolean isFirst) {
        // The footer goes in before paging is switched off, so it ends up as the last item.
        appendNoMore();
        recyclerView.setRefreshing(false);
        recyclerView.finishLoadMore();
        recyclerView.setHasMore(false);
    }


    private void showStatus(int status) {
        if (adapter == null) {
            return;
        }
        // Clears the list so the status model is its only item. onNoData passes 1 and onError
        // passes 2.
        adapter.clearData();
        ItemNoDataAndExceptionModel model = createStatusModel(status);
        if(model == null) {
            model = new ItemNoDataAndExceptionModel();
        }
        model.status = status;
        //点击后重新加载
        if (retryClickListener == null) {
            // A single retry listener is shared by all later status items. It reloads without the
            // loading dialog.
            retryClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    loadData(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
        }
        model.setRetryListener(retryClickListener);
        model.setLoading(true);

        adapter.addItem(model);
        adapter.notifyDataSetChanged();
    }

    private View.OnClickListener retryClickListener;

    /**
     * Returns null, not an empty list, when responses is null or empty. Example: a host declared
     * as BaseLoadMoreActivity<FooPresenter, Foo, FooModel> produces new FooModel(foo) for each
     * Foo. An item whose construction fails is logged and skipped.
     */
    protected List<Visitable> convertToVisitables(List<T> responses) {
        List<Visitable> result = null;
        if (responses != null && responses.size() > 0) {
            Class<? extends Visitable> visitableClass = null;
            Constructor<? extends Visitable> modelConstructor = null;
            result = new ArrayList<>();

            for (T response : responses) {
                Visitable visitable = null;
                // The class and constructor are looked up on the first iteration and reused for
                // the rest of this call. If the lookup fails, every item fails and the list comes
                // back empty.
                try {
                    if (visitableClass == null) {
                        visitableClass = getVisitableClass(getHostClass());
                    }
                    // getDeclaredConstructor needs a parameter type that exactly matches the T
                    // class. A constructor that takes a supertype is not found.
                    if (modelConstructor == null) {
                        // 通过反射获取以数据类型为参数的构造函数
                        modelConstructor = visitableClass.getDeclaredConstructor(getDataClass(getHostClass()));
                        modelConstructor.setAccessible(true);
                    }
                    visitable = modelConstructor.newInstance(response);
                    if (visitable instanceof Visitable) {
                        result.add(visitable);
                    }
                } catch (Exception e) {
                    YLog.error(this, "BaseLoadMoreFragment onGetListVisitableData exception", e);
                }
            }
        }

        return result;
    }

    /**
     * Returns the first type argument of clz's direct superclass that implements Visitable, or
     * null. Every argument must be a plain Class, or the cast fails.
     */
    public Class getVisitableClass(Class clz) {
        Type type = clz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {//判断有泛型
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();//获得泛型参数
            for (int i = 0, len = types.length; i < len; i++) {
                Class<?> cls = (Class<?>) types[i];
                if (Visitable.class.isAssignableFrom(cls)) {
                    return cls;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first type argument that is neither a Visitable nor a BaseLoadMorePresenter. For
     * <P, T, M> that is T. If T implemented Visitable it would be skipped.
     */
    public Class getDataClass(Class clz) {
        Type type = clz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {//判断有泛型
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();//获得泛型参数
            for (int i = 0, len = types.length; i < len; i++) {
                Class<?> cls = (Class<?>) types[i];
                if (!Visitable.class.isAssignableFrom(cls) && !BaseLoadMorePresenter.class.isAssignableFrom(cls)) {
                    return cls;
                }
            }
        }
        return null;
    }

}
