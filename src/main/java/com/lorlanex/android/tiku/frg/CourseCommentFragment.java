/*
 * Lists the comments for one course group in a pull-to-refresh list inside a scrolling parent,
 * paging by a page counter in steps of 20. The group id comes from the fragment arguments or saved
 * state in onCreate, and it must be set before onCreateView builds the CommentPresenter with it.
 * The presenter turns page numbers into offset and pageSize, fetches through CommonDataLoader, and
 * passes each result and the server's total to dataListener. dataListener fills the adapter and
 * tells an optional count listener the total. canScrollVertically and onFlingOver let the parent
 * layout hand scrolling over to the inner RecyclerView.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.CourseCommentAdapter;
import com.lorlanex.android.tiku.common.base.ScrollLayoutViewPagerFragment;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.widgets.pullrefreshlist.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：课程评论界面
 */
public class CourseCommentFragment extends ScrollLayoutViewPagerFragment {

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.no_data_view)
    View no_data_view;

    CourseCommentAdapter adapter;

    CommentPresenter presenter;

    OnCommentCountChangeListener commentCountListener;

    int groupId;//课程组ID

    /**
     * Stores groupId in the arguments; onCreate moves it into the field.
     */
    public static CourseCommentFragment newInstance(int groupId) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("groupId", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_course_comment, container, false);

        ButterKnife.bind(this, view);
        adapter = new CourseCommentAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        // Comes after the adapter is set and before loadData, which calls the presenter.
        initPresenter();
        mRecyclerView.setOnPullLoadMoreListener(loadMoreListener);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLinearLayout();

        loadData();

        return view;
    }

    private void initPresenter() {
        if(presenter == null) {
            presenter = new CommentPresenter(getActivity(), groupId);
            presenter.setListener(dataListener);
        }
    }

    private PullLoadMoreRecyclerView.PullLoadMoreListener loadMoreListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if(NetUtils.isNetConnected(getActivity())) {
                presenter.loadMore(CourseCommentFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }

        @Override
        public void onRefresh() {
            if(NetUtils.isNetConnected(getActivity())) {
                presenter.refresh(CourseCommentFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                mRecyclerView.setRefreshing(false);
            }
        }
    };

    /**
     * Offline, this stops the refresh indicator that onCreateView turned on and makes no request.
     */
    private void loadData() {
        if(NetUtils.isNetConnected(getActivity())) {
            presenter.loadMore(this);
        } else {
            ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
            mRecyclerView.setRefreshing(false);
        }
    }

    /**
     * page counts the pages requested so far, so the next load starts at offset page times 20.
     */
    public static class CommentPresenter {

        private OnRefreshViewEvent listener;
        private List<CourseComent.GoodsEvalsBean> comments = new ArrayList<>();

        //page 页码
        private int page = 0;
        //offset 偏移量
        private int offset = 0;
        //单页最多显示评论条数
        private int pageSize = 20;

        private Context context;

        private int groupId;

        public CommentPresenter(Context context, int groupId) {
            this.context = context;
            this.groupId = groupId;
        }

        /**
         * Read by onNoMoreData to decide whether to show the no-more toast.
         */
        public int getPage() {
            return page;
        }

        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        /**
         * Reloads every page fetched so far in one request from offset 0; with page 3, pageSize is
         * 60. page is raised to at least 1, so a refresh before any load still asks for 20 rows.
         */
        public void refresh(IEnvironment environment) {
            page = Math.max(page, 1);
            pageSize = page * 20;
            offset = 0;
            comments.clear();
            loadData(environment, false, true);
        }

        /**
         * page is advanced before the request, so the callbacks see the number of the page in
         * flight. The first call loads offset 0 and leaves page at 1; the second loads offset 20
         * and leaves page at 2.
         */
        public void loadMore(IEnvironment environment) {
            offset = page * 20;
            pageSize = 20;
            page++;
            loadData(environment, comments.size() == 0, false);
        }

        /**
         * show is true when nothing was held at the load-more call. The loader gets groupId,
         * offset and pageSize.
         */
        private void loadData(IEnvironment environment, boolean show, boolean refresh) {
            CommonDataLoader.getInstance().getCourseComments(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    if(null != object) {
                        CourseComent coment = (CourseComent)object;
                        List<CourseComent.GoodsEvalsBean> commentList = coment.goodsEvals;
                        // 读取成功
                        if(null != commentList && commentList.size() > 0) {
                            comments.addAll(coment.goodsEvals);

                            if(null != listener) {
                                if(refresh) {
                                    listener.onRefreshListData(coment.goodsEvals, coment.total);
                                } else {
                                    // load more
                                    listener.onGetListDataBack(coment.goodsEvals, coment.total);
                                    // A short page ends the list. The toast in onNoMoreData
                                    // appears only once page exceeds 1, so a single short first
                                    // page ends quietly.
                                    if(coment.goodsEvals.size() < 20) {
                                        listener.onNoMoreData();
                                    }
                                }
                            }
                        } else {
                            // 无数据
                            if(null != listener) {
                                // Because loadMore already advanced page, an empty first load sees
                                // page 1 and shows the empty state, while an empty later page only
                                // stops loading.
                                if(page > 1) {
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
                    // Every failure, whatever its type, ends in onError, after
                    // dismissLoadingDialog when show was set.
                    LogUtils.e(this, dataFailType.toString());
                    if(null != listener) {
                        if(show) {
                            listener.dismissLoadingDialog();
                        }
                    }

                    if(null != listener) {
                        listener.onError();
                    }
                }
            }, groupId, offset, pageSize);
        }
    }

    public interface OnRefreshViewEvent {
        void onNoData();
        void onNoMoreData();
        void onError();
        void showLoadingDialog();
        void dismissLoadingDialog();

        void onGetListDataBack(List<CourseComent.GoodsEvalsBean> commentList, int total);
        void onRefreshListData(List<CourseComent.GoodsEvalsBean> commentList, int total);
    }

    /**
     * Applies presenter results to the views; showLoadingDialog and dismissLoadingDialog do
     * nothing here.
     */
    private OnRefreshViewEvent dataListener = new OnRefreshViewEvent() {
        @Override
        public void onNoData() {
            no_data_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void onNoMoreData() {
            if(null != mRecyclerView) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                mRecyclerView.setPushRefreshEnable(false);
                if (presenter.getPage() > 1) {
                    ToastUtils.showShort(getActivity(), "没有更多评论了");
                }
            }
        }

        @Override
        public void onError() {
            if(null != mRecyclerView) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }

            no_data_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void showLoadingDialog() {

        }

        @Override
        public void dismissLoadingDialog() {

        }

        @Override
        public void onGetListDataBack(List<CourseComent.GoodsEvalsBean> commentList, int total) {
            if(null != mRecyclerView) {
                adapter.addData(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setPullLoadMoreCompleted();
            }

            if(null != commentCountListener) {
                // Passes the server's total rather than the page size; onRefreshListData does not
                // notify this listener.
                commentCountListener.onCommentCountReturn(total);
            }
        }

        @Override
        public void onRefreshListData(List<CourseComent.GoodsEvalsBean> commentList, int total) {
            if(null != mRecyclerView) {
                adapter.clearData();
                adapter.setData(commentList);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
            }
        }
    };

    public void setCommentCountChangeListener(OnCommentCountChangeListener listener) {
        this.commentCountListener = listener;
    }

    public interface OnCommentCountChangeListener {
        void onCommentCountReturn(int count);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first and arguments second, so a groupId from newInstance wins.
        // Clearing the arguments afterwards leaves later re-creations to the value saved in
        // onSaveInstanceState.
        if(savedInstanceState != null) {
            groupId = savedInstanceState.getInt("groupId", groupId);
        }
        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey("groupId")) {
                groupId = getArguments().getInt("groupId");
                bundle.clear();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("groupId", groupId);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Tells the scrolling parent whether the inner list can still move in this direction;
        // false while no view is bound.
        return mRecyclerView != null && mRecyclerView.getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if(mRecyclerView != null) {
            // Carries on a fling that the parent passed down by scrolling the inner list y pixels.
            mRecyclerView.getRecyclerView().smoothScrollBy(0, y);
        }
    }

}
