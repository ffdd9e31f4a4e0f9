package com.lorlanex.android.tiku.msgcenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24lib.common.util.TimeUtils;
import com.edu24lib.common.widget.LoadMoreRecyclerView;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.yy.android.educommon.log.YLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MessageFragment extends AppBaseFragment implements MessageFragmentContract.View{

    private List<HQMessage> messages = new ArrayList<>(0);
    private boolean hasMore = false;
    private Set<Integer> unreadPositions = new HashSet<>();
    private MessageAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private com.edu24lib.common.widget.LoadMoreRecyclerView recyclerView;

    private long lastId;
    private int type;

    private MessageFragmentPresenter presenter;

    private void loadMessages(){
        presenter.getMsgList(UserHelper.getUserId().intValue(), UserHelper.getAuthorization(), type, lastId, 10);
    }

    @Override
    protected String getPageName() {
        if (type == 1) {
            return "消息中心通知页";
        } else {
            return "消息中心优惠页";
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        markSelectedAsRead();
    }

    public boolean markSelectedAsRead(){
        if(unreadPositions.size() > 0){
            List<Long> ids = new ArrayList<>(unreadPositions.size());
            for (Integer i: unreadPositions) {
                ids.add(messages.get(i).id);
                messages.get(i).setReaded();
            }
            MyIntentService.startMarkRead(getContext(), TextUtils.join(",", ids));
            unreadPositions.clear();
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("args_type");
        }
        presenter = new MessageFragmentPresenter(this, DataApiFactory.getInstance().getMsgCenterApi());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int horizontalMargin = DisplayUtils.dpToPx(parent.getContext(), 15);
                outRect.set(horizontalMargin, DisplayUtils.dpToPx(parent.getContext(), 10), horizontalMargin, 0);
            }
        });
        adapter = new MessageAdapter(type, unreadPositions);
        adapter.setMessages(messages);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lastId = 0;
                loadMessages();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView) {
                if (hasMore) {
                    loadMessages();
                }
            }
        });

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadMessages();
            }
        }, 300);
        return view;
    }

    static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int TYPE_EMPTY = 1;
        static final int TYPE_NORMAL = 2;

        private List<HQMessage> messages;
        private Set<Integer> unreadPositions;
        private int type;

        MessageAdapter(int type, Set<Integer> unreadPositions) {
            this.type = type;
            this.unreadPositions = unreadPositions;
        }

        public void setMessages(List<HQMessage> messages) {
            this.messages = messages;
        }

        @Override
        public int getItemCount() {
            return messages != null && !messages.isEmpty() ? messages.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                if (messages == null || messages.isEmpty()) {
                    return TYPE_EMPTY;
                } else {
                    return TYPE_NORMAL;
                }
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder) {
                MessageViewHolder vh = (MessageViewHolder) holder;
                HQMessage message = messages.get(position);
                if (type == 1) {
                    vh.mTypeIv.setVisibility(View.GONE);
                    vh.mTypeTv.setVisibility(View.VISIBLE);
                    vh.mTypeTv.setText(message.subTypeStr);
                } else if (type == 2) {
                    vh.mTypeIv.setVisibility(View.VISIBLE);
                    vh.mTypeTv.setVisibility(View.GONE);
                    vh.mTypeIv.setImageResource(R.mipmap.ic_msg_coupon);
                } else {
                    vh.mTypeIv.setVisibility(View.VISIBLE);
                    vh.mTypeTv.setVisibility(View.GONE);
                    vh.mTypeIv.setImageResource(R.mipmap.ic_msg_course);
                }
                vh.mTitle.setText(message.title);
                vh.mSummary.setText(message.summary);
                if (message.haveBody) {
                    vh.mDetail.setVisibility(View.VISIBLE);
                    vh.itemView.setTag(message);
                } else {
                    vh.mDetail.setVisibility(View.GONE);
                    // a recycled view must not keep the previous message
                    vh.itemView.setTag(null);
                }
                if (!TextUtils.isEmpty(message.cover)) {
                    vh.mCover.setVisibility(View.VISIBLE);
                    DrawableRequestBuilder<String> request = Glide.with(vh.mCover.getContext()).load(message.cover);
                    request.centerCrop();
                    request.into(vh.mCover);
                } else {
                    vh.mCover.setVisibility(View.GONE);
                }
                if (message.isReaded()) {
                    vh.mNew.setVisibility(View.GONE);
                } else {
                    unreadPositions.add(position);
                    vh.mNew.setVisibility(View.VISIBLE);
                }
                vh.mTime.setText(formatTime(message.ctime * 1000L));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == TYPE_NORMAL) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notify, parent, false);
                return new MessageViewHolder(itemView);
            } else {
                TextView textView = new TextView(parent.getContext());
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_message_empty, 0, 0);
                textView.setText("您还没有收到消息哦~");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(0xFF171920);
                textView.setGravity(Gravity.CENTER);
                textView.setCompoundDrawablePadding(DisplayUtils.dpToPx(parent.getContext(), 20));
                textView.setPadding(0, DisplayUtils.dpToPx(parent.getContext(), 66), 0, 0);
                return new EmptyViewHolder(textView);
            }
        }

        private String formatTime(long millis) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            if (TimeUtils.isToday(calendar)) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                return format.format(new Date(millis));
            } else if (TimeUtils.isYesterday(calendar)) {
                return "昨天";
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                return format.format(new Date(millis));
            }
        }

        static class MessageViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_type)
            TextView mTypeTv;
            @BindView(R.id.iv_type)
            ImageView mTypeIv;
            @BindView(R.id.tv_title)
            TextView mTitle;
            @BindView(R.id.iv_cover)
            ImageView mCover;
            @BindView(R.id.tv_summary)
            TextView mSummary;
            @BindView(R.id.divider)
            View mDivider;
            @BindView(R.id.tv_detail)
            TextView mDetail;
            @BindView(R.id.iv_new)
            ImageView mNew;
            @BindView(R.id.tv_time)
            TextView mTime;

            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //消息中心模块_点击消息卡片次数
                        StatAgent.onEvent(v.getContext(), "My_Message_clickMessageCard");
                        HQMessage message = (HQMessage) v.getTag();
                        if (message != null && message.haveBody) {
                            switch (message.bodyType) {
                                case 1:
                                    MessageDetailActivity.start(v.getContext(), message.id);
                                    break;
                                case 2:
                                case 3:
                                    AppRedirecter.redirect(v.getContext(), message.body, null, "消息中心页", "消息详情", null);
                                    break;
                            }
                            message.setReaded();
                            mNew.setVisibility(View.GONE);
                            MyIntentService.startMarkRead(v.getContext(), String.valueOf(message.id));
                        }
                    }
                });
            }
        }

        static class EmptyViewHolder extends RecyclerView.ViewHolder {

            public EmptyViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void setPresenter(MessageFragmentContract.Presenter presenter) {

    }

    @Override
    public void onGetMsgListSuccess(List<HQMessage> result) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.finishLoadMore();
        if (lastId == 0) {
            unreadPositions.clear();
            messages.clear();
        }
        if (result != null && result.size() > 0) {
            messages.addAll(result);
            lastId = result.get(result.size() - 1).id;
            hasMore = result.size() == 10;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMsgListFailure(Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
        YLog.error(this, t);
        ToastUtil.showMessage(getContext(), t.getMessage());
    }

    @Override
    public void updateUserReadSuccess() {

    }

    @Override
    public void updateUserReadFailure(Throwable t) {
        YLog.error(this, t);
        ToastUtil.showMessage(getContext(), t.getMessage());
    }

    public static MessageFragment newInstance(int type) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putInt("args_type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
