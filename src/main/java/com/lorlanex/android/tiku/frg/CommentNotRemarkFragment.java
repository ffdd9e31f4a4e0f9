/*
 * Lists goods comments still awaiting review in a pull-to-refresh recycler list, paged 20 at a
 * time. The fragment owns the views and an adapter. The nested presenter keeps the running list,
 * computes the offset and calls the comment loader, then reports back through the
 * OnRefreshViewEvent callbacks, which fill the adapter and stop the spinners. The first load and
 * scrolling to the bottom go through loadMore, pulling down goes through refresh, and each path
 * checks the network first. Tapping an item opens the commit screen, and a later commit message
 * removes that item.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.activity.CommentCommitActivity;
import com.lorlanex.android.tiku.adapter.CommentAdapter;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentNotRemarkFragment extends ViewPagerBaseFragment {

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;

    CommentAdapter adapter;
    CommentPresenter presenter;
    /**
     * Remembered from the last item tap so that onEventMainThread can remove the same comment once
     * it has been committed.
     */
    private GoodsComment selectedComment;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The view's tag is read as the item position used to look up the tapped comment.
            int postion = (int) view.getTag();
            selectedComment = adapter.getItem(postion);
            CommentCommitActivity.start(getActivity(), selectedComment);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected String getPageName() {
        return "待评价页";
    }

    public static CommentNotRemarkFragment newInstance() {
        CommentNotRemarkFragment fragment = new CommentNotRemarkFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_comment_not_remark, container, false);
        // Binding must happen before initRecyclerView, which uses the bound views. loadData then
        // fetches the first page through loadMore, since the presenter's list is still empty.
        ButterKnife.bind(this,view);
        initPresenter();
        initRecyclerView();
        setLoading(true);
        loadData();
        return view;
    }

    private void initPresenter() {
        // Guarded so that a recreated view reuses the existing presenter and keeps its accumulated
        // list and offset.
        if (presenter == null) {
            presenter = new CommentPresenter(getActivity());
            presenter.setListener(refreshEvent);
        }
    }

    private void initRecyclerView() {
        // Tapping the error page hides it and retries the same load as the first page.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mErrorPage.show(false);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new CommentAdapter(getContext());
        adapter.setItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(loadMoreListener);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
    }

    private void loadData() {
        // When offline, only a toast is shown and no request is made.
        if (NetUtils.isNetConnected(getActivity())) {
            presenter.loadMore(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
        }
    }

    private PullLoadMoreRecyclerView.PullLoadMoreListener loadMoreListener
            = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onRefresh() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(CommentNotRemarkFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                // An offline pull must stop the refresh spinner here, because no presenter
                // callback will come to do it.
                mRecyclerView.setRefreshing(false);
            }
        }

        @Override
        public void onLoadMore() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.loadMore(CommentNotRemarkFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                // Likewise ends the load-more footer, because no presenter callback will follow.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    };

    private OnRefreshViewEvent refreshEvent = new OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<GoodsComment> commentList) {
            dismissLoading();
            setLoading(false);
            if (mRecyclerView != null) {
                adapter.clearData();
                adapter.addData(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
            }
        }

        @Override
        public void onError() {
            dismissLoading();
            setLoading(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
            empty_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGetListDataBack(List<GoodsComment> commentList) {
            setLoading(false);
            if (mRecyclerView != null) {
                adapter.addData(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setPullLoadMoreCompleted();

            }
        }

        @Override
        public void onNoData() {
            dismissLoading();
            setLoading(false);
            empty_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void onNoMoreData() {
            dismissLoading();
            setLoading(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                mRecyclerView.setPushRefreshEnable(false);
            }
        }

    };

    /**
     * Keeps every comment loaded so far in comments, and the list's size is the offset of the next
     * page. Results reach the fragment only through the listener given to setListener.
     */
    public static class CommentPresenter {

        private OnRefreshViewEvent listener;

        private List<GoodsComment> comments = new ArrayList<>();
        private int offset = 0;
        private int pageSize = 20;
        private Context context;

        public CommentPresenter(Context context) {
            this.context = context;
        }


        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        /**
         * Starts over from offset 0 after clearing the list, and marks the request as a refresh so
         * that the fragment replaces its adapter contents.
         */
        public void refresh(IEnvironment environment) {
            comments.clear();
            offset = 0;
            loadPage(environment, false, true);
        }

        public void loadMore(IEnvironment environment) {
            // The next page starts right after what is held: with 40 comments, the request asks
            // for 20 items from offset 40.
            offset = comments.size();
            pageSize = 20;
            loadPage(environment, comments.size() == 0, false);
        }

        private void loadPage(IEnvironment environment, boolean isIndicator, boolean isRefresh) {
            // Passes the current offset and pageSize together with the user's passport; the
            // handler below runs when the loader answers.
            CommonDataLoader.getInstance().loadGoodsComments(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object data) {
                    List<GoodsComment> commentList = (List<GoodsComment>) data;
                    // A non-empty page is added to the running list before the listener is told.
                    // For load-more, a page shorter than 20 also signals the end, so a page of 15
                    // gives onGetListDataBack and then onNoMoreData. A refresh result gets no such
                    // check.
                    if (commentList != null && commentList.size() > 0) {
                        comments.addAll(commentList);
                        if (listener != null) {
                            if (isRefresh)
                                listener.onRefreshListData(commentList);
                            else {
                                listener.onGetListDataBack(commentList);
                                if (commentList.size() < 20) {
                                    listener.onNoMoreData();
                                }
                            }
                        }
                    } else {
                        if (listener != null) {
                            // An empty page means the end if at least 20 comments are already
                            // held; otherwise the list is treated as empty. With 40 held this
                            // calls onNoMoreData, and with 0 held it calls onNoData.
                            if (comments.size() >= 20) {
                                listener.onNoMoreData();
                            } else {
                                listener.onNoData();
                            }
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    // A DATA_EMPTY failure is treated like an empty page, and every other failure
                    // type goes to onError.
                    if (failType == DataFailType.DATA_EMPTY) {
                        if (comments.size() >= 20) {
                            listener.onNoMoreData();
                        } else {
                            listener.onNoData();
                        }
                    } else {
                        listener.onError();
                    }
                }
            }, 0, UserHelper.getUserPassport(context), offset, pageSize);
        }

    }

    /**
     * Callbacks from the presenter to the view: one for a refreshed list, one for an appended
     * page, and three end states (error, nothing at all, no further pages).
     */
    public interface OnRefreshViewEvent {
        void onRefreshListData(List<GoodsComment> commentList);

        void onError();

        void onGetListDataBack(List<GoodsComment> commentList);

        void onNoData();

        void onNoMoreData();
    }

    public void onEventMainThread(CommonMessage message) {
        // Only the commit message is handled. It removes the comment chosen by the last tap, so
        // the reviewed item leaves the list without a reload.
        if (message.type == CommonMessage.Type.ON_COMMIT_GOODS_COMMENT) {
            adapter.removeItem(selectedComment);
            adapter.notifyDataSetChanged();
        }
    }

}
