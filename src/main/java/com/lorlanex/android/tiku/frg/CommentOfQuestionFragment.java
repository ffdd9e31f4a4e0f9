/*
 * Lists question comments in a pull-to-refresh recycler list, paged 20 at a time. It follows the
 * same structure as the goods-comment fragment: the nested presenter holds the loaded list and
 * offset, calls the question comment loader, and reports through OnRefreshViewEvent, whose
 * handlers fill the adapter and stop the spinners. Unlike that fragment, a refresh reloads
 * everything loaded so far in one request. A tapped item is marked read, announced on the event
 * bus, and opened in the reading screen when it has a topic.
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
import com.lorlanex.android.tiku.activity.MyCommentActivity;
import com.lorlanex.android.tiku.activity.QuestionReadingActivity;
import com.lorlanex.android.tiku.adapter.CommentOfQuestionAdapter;
import com.lorlanex.android.tiku.common.base.ViewPagerBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentOfQuestionFragment extends ViewPagerBaseFragment {

    @BindView(R.id.comment_recycler_view)
    PullLoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;

    CommentOfQuestionAdapter adapter;
    CommentPresenter presenter;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The view's tag holds the position of the tapped item in the adapter.
            int postion = (int) view.getTag();
            QuestionComment questionComment = adapter.getItem(postion);
            // The read flag is changed on the adapter's item itself and the list is redrawn, so
            // the row updates at once. ON_READ_QUESTION_COMMENT is posted on the default EventBus.
            questionComment.is_read = 1;
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_READ_QUESTION_COMMENT));
            adapter.notifyDataSetChanged();
            // Only the first topic's q_id is opened. With no obj_info or an empty topic list, the
            // item is marked read but nothing opens.
            if (questionComment.obj_info != null
                    && questionComment.obj_info.topic_list != null
                    && questionComment.obj_info.topic_list.size() > 0) {
                QuestionReadingActivity.start(getActivity(), new long[]{questionComment.obj_info.topic_list.get(0).q_id});
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected String getPageName() {
        return "题目点评页";
    }

    public static CommentOfQuestionFragment newInstance() {
        CommentOfQuestionFragment fragment = new CommentOfQuestionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_comment_not_remark, container, false);
        // Views must be bound before initRecyclerView uses them. The first page goes through
        // loadMore because the presenter's list starts empty.
        ButterKnife.bind(this,view);
        initPresenter();
        initRecyclerView();
        setLoading(true);
        loadData();
        return view;
    }

    private void initPresenter() {
        // Created once per fragment instance, so the loaded list and offset survive view
        // recreation.
        if (presenter == null) {
            presenter = new CommentPresenter(getActivity());
            presenter.setListener(refreshEvent);
        }
    }

    private void initRecyclerView() {
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mErrorPage.show(false);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter = new CommentOfQuestionAdapter(getContext());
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
                presenter.refresh(CommentOfQuestionFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                // No presenter callback follows an offline pull, so the spinner is stopped here.
                mRecyclerView.setRefreshing(false);
            }
        }

        @Override
        public void onLoadMore() {
            if (NetUtils.isNetConnected(getActivity())) {
                presenter.loadMore(CommentOfQuestionFragment.this);
            } else {
                ToastUtils.showLong(getActivity(), getString(R.string.no_net_please_check_net_connection));
                // Ends the load-more footer for the same reason.
                mRecyclerView.setPullLoadMoreCompleted();
            }
        }
    };

    private OnRefreshViewEvent refreshEvent = new OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<QuestionComment> recentQuestions) {
            setLoading(false);
            if (mRecyclerView != null) {
                adapter.clearData();
                adapter.addData(recentQuestions);
                adapter.notifyDataSetChanged();
                mRecyclerView.setRefreshing(false);
            }
        }

        @Override
        public void onError() {
            setLoading(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
            }
            empty_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGetListDataBack(List<QuestionComment> question) {
            setLoading(false);
            if (mRecyclerView != null) {
                adapter.addData(question);
                adapter.notifyDataSetChanged();
                mRecyclerView.setPullLoadMoreCompleted();

            }
        }

        @Override
        public void onNoData() {
            setLoading(false);
            empty_view.setVisibility(View.VISIBLE);
            mRecyclerView.setRefreshing(false);
            mRecyclerView.setPullLoadMoreCompleted();
        }

        @Override
        public void onNoMoreData() {
            setLoading(false);
            if (mRecyclerView != null) {
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setPullLoadMoreCompleted();
                mRecyclerView.setPushRefreshEnable(false);
            }
        }

    };

    /**
     * Holds every loaded comment in questions, and the list's size gives the next offset. pageSize
     * is normally 20 but grows on refresh.
     */
    public static class CommentPresenter {

        private OnRefreshViewEvent listener;

        private List<QuestionComment> questions = new ArrayList<>();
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
         * pageSize must be computed before offset is reset, since it reads the offset of the last
         * load-more. After pages at offsets 0 and 20, offset is 20, so the refresh asks for 40
         * items from offset 0.
         */
        public void refresh(IEnvironment environment) {
            // reload from the start, as many items as were loaded before
            pageSize = offset + 20;
            questions.clear();
            offset = questions.size();
            loadPage(environment, false, true);
        }

        public void loadMore(IEnvironment environment) {
            // With 25 comments held, the next request asks for 20 items from offset 25.
            offset = questions.size();
            pageSize = 20;
            loadPage(environment, questions.size() == 0, false);
        }

        private void loadPage(IEnvironment environment, boolean isIndicator, boolean isRefresh) {
            // Sends offset and pageSize along with fixed arguments to the question comment loader;
            // results come back in the handler below.
            QuestionDataLoader.getInstance().loadQuestionComments(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object data) {
                    // A null result is dropped without any listener call.
                    if(data != null) {
                        List<QuestionComment> commentList = (List<QuestionComment>) data;
                        // A non-empty page joins the running list. For load-more, a page under 20
                        // items also triggers onNoMoreData, so 12 items give onGetListDataBack and
                        // then onNoMoreData. Refresh results skip that check.
                        if (commentList != null && commentList.size() > 0) {
                            questions.addAll(commentList);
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
                                // An empty page ends paging once 20 or more comments are held;
                                // with fewer, the list counts as empty.
                                if (questions.size() >= 20) {
                                    listener.onNoMoreData();
                                } else {
                                    listener.onNoData();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    // DATA_EMPTY is handled like an empty page, and any other failure type reaches
                    // onError.
                    if (failType == DataFailType.DATA_EMPTY) {
                        if (questions.size() >= 20) {
                            listener.onNoMoreData();
                        } else {
                            listener.onNoData();
                        }
                    } else {
                        listener.onError();
                    }
                }
            }, -1L, 2, offset, pageSize, 1);
        }

    }

    /**
     * Presenter-to-view callbacks: one for a refreshed list, one for an appended page, and three
     * end states.
     */
    public interface OnRefreshViewEvent {
        void onRefreshListData(List<QuestionComment> recentQuestions);

        void onError();

        void onGetListDataBack(List<QuestionComment> question);

        void onNoData();

        void onNoMoreData();
    }

    public void setCommentCountChangeListener(MyCommentActivity.OnCommentCountChangeListener commentCountChangeListener) {
    }
}
