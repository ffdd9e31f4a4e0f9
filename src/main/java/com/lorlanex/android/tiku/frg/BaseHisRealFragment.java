/*
 * Shows a paged list of past exam papers for one question box; subclasses supply the paper type,
 * the adapter and the hooks that render the list. onCreateView binds the views, takes the box id
 * from the preferences if none was set, works out the user's permission, attaches the adapter and
 * asks for the first page of 15 when online. Each response is added to papers, the subclass gets
 * the whole list, and offset becomes the list size so the next page starts there. A click on a
 * paper checks its lock state, the permission and the network before opening it. A pay event that
 * finishes updating permissions starts a full reload.
 */
package com.lorlanex.android.tiku.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.widgets.HackLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年真题列表
 */
public abstract class BaseHisRealFragment extends AppBaseFragment {
    /**
     * Text for the middle title; null is shown as an empty string.
     */
    protected String title;

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.pull_recycler_view)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    @BindView(R.id.title_view)
    View titleView;

    /**
     * Number of papers held so far, sent as "from" when loading more.
     */
    private int offset = 0;
    /**
     * Question box id as a string. An empty value means no list is requested, and code that parses
     * it with Long.valueOf throws if it is not numeric.
     */
    private String boxId;
    private List<PaperInfo> papers = new ArrayList<>();
    /**
     * True when the stored permission for this user and box grants access; it is passed to
     * createAdapter and checked when a locked paper is clicked.
     */
    protected boolean hasPermission = false;
    private String courseId = "775";

    /**
     * The back arrow calls the activity's onBackPressed, and the whole title view is then hidden.
     */
    private void initTitleBar() {
        mTvMiddleTitle.setText(title == null ? "" : title);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleView.setVisibility(View.GONE);
    }

    /**
     * The adapter receives hasPermission at this moment, so the permission must be computed before
     * this call.
     */
    private void setupRecyclerView() {
        mPullLoadMoreRecyclerView.getRecyclerView().setAdapter(createAdapter(hasPermission, itemClickListener));
        mErrorPage.setImageRes(getErrorIconRes());
    }

    /**
     * Recomputes the permission and reloads the first page, for example after a payment. Any
     * exception, including one from parsing boxId, is printed and swallowed, which leaves the list
     * unchanged.
     */
    private void checkPermissionAndLoad() {
        try {
            String key = StringUtils.intToString(UserHelper.getUserId(getActivity()), Long.valueOf(boxId));
            hasPermission = hasAccess(PermissionStorage.getInstance().getPermission(key));
            if (NetUtils.isNetConnected(getActivity())) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    papers.clear();
                    loadData("0");
                } else {
                    dismissLoading();
                }
            } else {
                showErrorPage(getString(R.string.common_no_net));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出激活提示框
     */
    private void showActivateDialog() {
        // Records that the activation prompt was shown, then asks for confirmation. Confirming
        // sends analytics events and opens the pay web page; cancelling only sends an event.
        GlobalUtils.onEventProxy(getContext(), "Other_BUY_Active");
        EduPrefStore.getInstance().markActivatePrompted(getContext());
        DialogUtil.showAlertDialog(getActivity(), "提示",
                "该题库未激活,确定激活吗？",
                "确定", "取消", new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(getContext(), "Activate_4");
                        HiidoUtil.onEvent(getContext(), "Activate_4");

                        GlobalUtils.onEventProxy(getContext(), "POP_BUY_Activate");
                        ActUtils.toPayWebAct(getActivity(), false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(getContext(), "POP_BUY_Cancel");
                    }
                });
    }

    /**
     * Each item view's tag must hold its PaperInfo: a null tag or an unopened paper is ignored,
     * and any other tag type fails the cast.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object == null) {
                return;
            }
            PaperInfo paperInfo = (PaperInfo) object;

            if (paperInfo.isUnOpen()) {
                return;
            }
            // 加锁的试卷需要题库权限
            if (1 == paperInfo.is_lock) {
                if (hasPermission) {
                    if (!NetUtils.isNetConnected(getActivity())) {
                        ToastUtils.showShort(getContext(), getString(R.string.common_no_net));
                        return;
                    }
                    openPaper(paperInfo);
                } else {
                    showActivateDialog();
                }
            } else {
                if (!NetUtils.isNetConnected(getContext())) {
                    ToastUtils.showShort(getContext(), getString(R.string.common_no_net));
                    return;
                }
                openPaper(paperInfo);
            }
        }
    };

    protected long getBoxId() {
        // Returns 0 for an empty id, for example before any box has been resolved.
        return TextUtils.isEmpty(boxId) ? 0 : Long.valueOf(boxId);
    }

    protected CharSequence getEmptyMessage() {
        return getContext() != null ? getContext().getString(R.string.common_no_content) : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root gets no layout params from the container.
        View v = inflater.inflate(R.layout.act_history_real, null);
        ButterKnife.bind(this, v);

        mPullLoadMoreRecyclerView.getRecyclerView()
                .setLayoutManager(new HackLinearLayoutManager(getContext(), HackLinearLayoutManager.VERTICAL, false));
        mPullLoadMoreRecyclerView.setColorSchemeResources(R.color.theme_primary_color);

        initTitleBar();
        initPullLoadMore();
        initExtraViews();
        // An id set earlier through setBoxId takes precedence over the current box stored in the
        // preferences.
        if (TextUtils.isEmpty(boxId)) {
            boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity());
        }
        if (!TextUtils.isEmpty(boxId)) {
            String key = StringUtils.intToString(UserHelper.getUserId(getActivity()), Long.valueOf(boxId));
            hasPermission = hasAccess(PermissionStorage.getInstance().getPermission(key));
        }

        setupRecyclerView();

        // When offline only the error page is shown. When online with no box id, neither a loading
        // view nor a request is started.
        if (NetUtils.isNetConnected(getActivity())) {
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                loadData("0");
            }
        } else {
            showErrorPage(getString(R.string.common_no_net));
        }
        // Registered on every view creation and unregistered in onDestroyView, so each
        // registration has one matching removal.
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(updateReceiver);
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                // Notifies whatever adapter createAdapter returns for the current permission
                // value.
                createAdapter(hasPermission, itemClickListener).notifyDataSetChanged();
            }
        }
    };

    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                // Shows a loading view while the permission update that follows a payment is still
                // pending.
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                // 权限更新后重新加载列表
                checkPermissionAndLoad();
                break;
            case WX_PAY_FAIL:
            case PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;
            default:
                break;
        }
    }

    protected void initPullLoadMore() {
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts from 0, which makes onDataLoaded clear the list and call
                // onListReset.
                loadData(String.valueOf(0));
            }

            @Override
            public void onLoadMore() {
                loadData(String.valueOf(offset));
            }
        });
    }

    protected void loadData(final String from) {
        // A page holds 15 rows; onDataLoaded compares against this number to decide whether more
        // pages exist.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHelper.getUser(getContext()).getPassport());
        params.put("boxId", boxId);
        params.put("paper_type", getPaperType());
        params.put("from", from);
        params.put("rows", String.valueOf(15));
        CourseDataLoader.getInstance().getPaperList(getContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                // A response that arrives after the fragment is detached is dropped. Failures are
                // passed on either way.
                if (isAdded()) {
                    onDataLoaded(object, from);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                onDataFailed(failType);
            }
        }, params);
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    private void openPaper(PaperInfo paperInfo) {
        // Resumes directly when the paper stored for this box and paper type has this paper's id,
        // reusing the saved record and its exercise mode. Any other paper opens the brief page.
        // Paper type "7" is passed on as a flag in both cases.
        if (EduPrefStore.getExercisePaperId(getContext(), Long.valueOf(boxId), paperInfo.type) == Long.valueOf(paperInfo.id)) {
            // 如果考试记录是当前试卷 直接开始考试
            PaperExerciseRecord paperExerciseRecord = EduPrefStore.getPaperExerciseRecord(getContext(),
                    Long.valueOf(boxId), paperInfo.type);
            ActUtils.toPaperAct(getActivity(), false, Long.parseLong(paperInfo.id), paperInfo.type, paperInfo.sch_id,
                    paperExerciseRecord.exerciseMode, getPaperType().equals("7"), paperExerciseRecord);
        } else {
            ActUtils.toPaperBriefAct(getActivity(), false, paperInfo, getPaperType().equals("7"),
                    getDetailTitle());
        }
    }

    /**
     * Supplies the list adapter; it is called again each time the update broadcast arrives.
     */
    protected abstract RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener itemClickListener);

    /**
     * Grants access when the primary permission is present, or else when any secondary entry has
     * lock_type 0 and its permission flag set. A null permission or list grants nothing.
     */
    private boolean hasAccess(Permission permission) {
        boolean hasAccess = false;
        if (permission != null) {
            if (permission.getPermisson() != null) {
                hasAccess = true;
            } else {
                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                if (permissionTwos != null) {
                    for (int i = 0; i < permissionTwos.size(); i++) {
                        PermissionTwo permissionTwo = permissionTwos.get(i);
                        if (permissionTwo.getLock_type() == 0 && permissionTwo.getPermission()) {
                            hasAccess = true;
                            break;
                        }
                    }
                }
            }

        }
        return hasAccess;
    }

    /**
     * 子类根据 from 修改列表 如果 需要清除列表 则在UI 部分 直接清除
     *
     * @param object 数据
     * @param from   0 或者 offset
     */
    protected void onDataLoaded(Object object, java.lang.String from) {
        // A page of 15 means more may follow. For example, a refresh that returns 15 papers sets
        // offset to 15 with more available; a next page of 7 makes 22 with no more. A null result
        // also stops paging. An empty total shows the empty message.
        dismissDialogFragment(BaseFullLoadingFragment.class);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if (object != null) {
            List<PaperInfo> currentList = (List<PaperInfo>) object;
            if (from.equals("0")) {
                papers.clear();
                onListReset();
            }
            papers.addAll(currentList);
            updatePapers(papers);
            if (currentList.size() == 15) {
                mPullLoadMoreRecyclerView.setHasMore(true);
            } else {
                mPullLoadMoreRecyclerView.setHasMore(false);
            }
        } else {
            mPullLoadMoreRecyclerView.setHasMore(false);
        }
        offset = papers.size();

        if (papers.size() == 0) {
            showErrorPage(getEmptyMessage());
        }
    }

    protected void onDataFailed(DataFailType failType) {
        dismissLoading();
        // Keeps any papers already loaded, and shows the error page only when nothing has loaded
        // at all.
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if (papers.size() == 0) {
            showErrorPage(getEmptyMessage());
        }
    }

    private void showErrorPage(CharSequence message) {
        // Hides the list so the error page takes its place.
        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
        mErrorPage.setErrorDest(message).show(true);
    }

    /**
     * Sent as paper_type in the request and compared with "7" when a paper is opened.
     */
    protected abstract String getPaperType();

    /**
     * Receives the whole accumulated list each time, not only the page that was just loaded.
     */
    protected abstract void updatePapers(List<PaperInfo> papers);

    protected void initExtraViews() {
    }

    /**
     * Called when a page starting at "0" arrives, after papers is cleared and before the new items
     * are added.
     */
    protected abstract void onListReset();

    protected int getErrorIconRes() {
        return R.mipmap.common_error_icon;
    }

    protected String getDetailTitle() {
        return "试卷详情";
    }
}
