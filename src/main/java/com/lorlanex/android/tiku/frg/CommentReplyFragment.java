/*
 * Shows the user's replied goods comments in a pull-to-refresh list that pages through the server
 * 20 items at a time. A CommentPresenter asks CommonDataLoader for a window given by offset and
 * pageSize and keeps every returned item in its own list. It reports each outcome through the
 * OnRefreshViewEvent callbacks in refreshListener. Those callbacks update the adapter, the loading
 * state, the empty view and the load-more control, and forward page sizes to an optional count
 * listener. Tapping a row marks it read locally, posts an EventBus message, tells the server and
 * opens the detail screen.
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
import com.lorlanex.android.tiku.activity.GoodsCommentDetailActivity;
import com.lorlanex.android.tiku.activity.MyCommentActivity;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：已回复界面
 */
public class CommentReplyFragment extends ViewPagerBaseFragment {

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;

    CommentAdapter adapter;

    /**
     * Created once in initPresenter and kept in the fragment, so its comment list and offset
     * outlive a recreated view.
     */
    CommentPresenter presenter;

    /**
     * Optional; set through setCommentCountChangeListener and told how many comments each
     * successful load returned.
     */
    private MyCommentActivity.OnCommentCountChangeListener commentCountListener;

    /**
     * Holds the paging state and accumulated comments for one list; it touches no views and
     * reaches the screen only through listener.
     */
    public static class CommentPresenter {

        private OnRefreshViewEvent listener;
        private List<GoodsComment> comments = new ArrayList<>();

        /**
         * offset is where the most recent request started, not how many comments are held;
         * pageSize is how many rows to request.
         */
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
         * Reloads from the start but asks for enough rows to cover what was loaded. After loads at
         * offsets 0 and 20, offset is 20, so pageSize becomes 40 and the list is refetched as one
         * 40-row request. Clearing comments before reading its size is what puts offset back to 0.
         */
        public void refresh(IEnvironment environment) {
            pageSize = offset + 20;
            comments.clear();

            offset = comments.size();
            loadData(environment, false, true);
        }

        /**
         * Asks for the next 20 rows after everything already held; with 40 comments stored, offset
         * becomes 40.
         */
        public void loadMore(IEnvironment environment) {
            offset = comments.size();
            pageSize = 20;

            loadData(environment, comments.size() == 0, false);
        }

        /**
         * Results arrive in the IBaseLoadHandler callbacks, and the refresh flag picks which list
         * callback fires. A null result object calls no listener method at all.
         */
        private void loadData(IEnvironment environment, boolean show, boolean refresh) {
            CommonDataLoader.getInstance().loadGoodsComments(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    if(null != object) {
                        List<GoodsComment> commentList = (List<GoodsComment>)object;

                        // 读取成功
                        if(null != commentList && commentList.size() > 0) {
                            // New rows are appended after those already kept; a refresh cleared
                            // the list first, so the list then holds just this response.
                            comments.addAll(commentList);

                            if(null != listener) {
                                if(refresh) {
                                    listener.onRefreshListData(commentList);
                                } else {
                                    // load more
                                    listener.onGetListDataBack(commentList);

                                    // A page shorter than the fixed 20 means nothing follows it,
                                    // so loading more is switched off.
                                    if(commentList.size() < 20) {
                                        listener.onNoMoreData();
                                    }
                                }
                            }
                        } else {
                            // 无数据
                            if(null != listener) {
                                // An empty response after at least 20 stored comments is the end
                                // of a longer list. With fewer stored comments, including right
                                // after a refresh cleared the list, the screen shows the empty
                                // state instead.
                                if(comments.size() >= 20) {
                                    listener.onNoMoreData();
                                }else {
                                    listener.onNoData();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType dataFailType) {
                    // DATA_EMPTY is handled like an empty list with the same 20-item threshold;
                    // every other failure type is reported as an error.
                    if(dataFailType == DataFailType.DATA_EMPTY) {
                        if(comments.size() >= 20) {
                            listener.onNoMoreData();
                        }else {
                            listener.onNoData();
                        }
                    } else {
                        listener.onError();
                    }
                }
            }, 1, UserHelper.getUserPassport(context), offset, pageSize);
        }

        /**
         * Tells the server that a comment was read; both callbacks are empty, so neither success
         * nor failure is reported anywhere.
         */
        public void markRead(IEnvironment environment, String qid, final int type) {
            CommonDataLoader.getInstance().setGoodsCommentRead(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                }

                @Override
                public void onDataFail(DataFailType dataFailType) {
                }
            }, qid, type, UserHelper.getUserPassport(context));
        }
    }

    public interface OnRefreshViewEvent {
        void onNoData();
        void onNoMoreData();
        void onError();

        void onGetListDataBack(List<GoodsComment> commentList);
        void onRefreshListData(List<GoodsComment> commentList);
    }

    @Override
    protected String getPageName() {
        return "已评价页";
    }

    public static CommentReplyFragment newInstance() {
        CommentReplyFragment fragment = new CommentReplyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_comment_not_remark, container, false);

        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this, view);

        // The presenter has to exist before loadData calls into it; the first loadMore then starts
        // at offset 0 with an empty list.
        initPresenter();
        initViews();

        setLoading(true);
        loadData();

        return view;
    }

    private void initPresenter() {
        // Guarded so that a second onCreateView keeps the existing presenter and its loaded
        // comments instead of starting over.
        if(presenter == null) {
            presenter = new CommentPresenter(getActivity());
            presenter.setListener(refreshListener);
        }
    }

    private void initViews() {
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hides the error page and retries the initial load.
                mErrorPage.show(false);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new CommentAdapter(getContext());
        adapter.setItemClickListener(itemClickListener);
        adapter.setReplyMode(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(loadMoreListener);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();
    }

    private PullLoadMoreRecyclerView.PullLoadMoreListener loadMoreListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Offline, no request is made, so the load-more indicator is stopped here; online, it
            // is stopped in the presenter's callbacks.
            if(NetUtils.isNetConnected(getActivity())) {
                presenter.loadMore(CommentReplyFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }

        @Override
        public void onRefresh() {
            if(NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(CommentReplyFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setRefreshing(false);
            }
        }
    };

    /**
     * Used for the first load and for the error-page retry. It goes through loadMore, so it
     * continues after any comments the presenter already holds.
     */
    private void loadData() {
        if(NetUtils.isNetConnected(getActivity())) {
            presenter.loadMore(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The adapter stores each row's position as the view tag. The item is flagged read in
            // memory, announced over EventBus and sent to the server as type 1. The list is
            // redrawn after the detail screen is started.
            int position = (Integer)v.getTag();
            GoodsComment comment = adapter.getItem(position);
            comment.isRead = 1;
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_READ_GOODS_COMMENT));
            presenter.markRead(CommentReplyFragment.this, ""+comment.id, 1);

            GoodsCommentDetailActivity.start(getActivity(), comment);
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Receives every outcome of the presenter's loads; each handler first clears the loading state
     * that onCreateView set.
     */
    private OnRefreshViewEvent refreshListener = new OnRefreshViewEvent() {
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

            if(null != mRecyclerView) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                // Turns off pull-up loading for this list once the end has been reached.
                mRecyclerView.setPushRefreshEnable(false);
            }
        }

        @Override
        public void onError() {
            dismissLoading();
            setLoading(false);

            if(null != mRecyclerView) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }

            // Errors show the same empty view as an empty result, not mErrorPage.
            empty_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGetListDataBack(List<GoodsComment> commentList) {
            dismissLoading();
            setLoading(false);

            if(null != mRecyclerView) {
                adapter.addData(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setPullLoadMoreCompleted();
            }

            if(null != commentCountListener) {
                // Reports the size of this page only, not the number of comments the presenter
                // holds in total.
                commentCountListener.onCommentCountReturn(commentList.size());
            }
        }

        @Override
        public void onRefreshListData(List<GoodsComment> commentList) {
            dismissLoading();
            setLoading(false);

            if(null != mRecyclerView) {
                // Replaces the rows rather than appending them, matching the presenter clearing
                // its list before a refresh.
                adapter.clearData();
                adapter.setData(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
            }

            if(null != commentCountListener) {
                commentCountListener.onCommentCountReturn(commentList.size());
            }
        }
    };

    /**
     * Delivered by EventBus on the main thread. When a goods comment has been committed, the whole
     * list is reloaded through refresh, but only while a network connection exists.
     */
    public void onEventMainThread(CommonMessage msg) {
        if(msg.type == CommonMessage.Type.ON_COMMIT_GOODS_COMMENT) {
            if(NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(this);
            }
        }
    }

    public void setCommentCountChangeListener(MyCommentActivity.OnCommentCountChangeListener listener) {
        this.commentCountListener = listener;
    }
}
