/*
 * Shows a paged list of papers for one question box, fetched from CourseDataLoader 15 rows at a
 * time. onCreateView resolves boxId, either from setBoxId or from the stored current box. It then
 * works out hasPermission from the stored permission record, binds the adapter and, when online,
 * loads the first page. pageOffset is shared by the pull-to-refresh listener and the loader
 * callbacks: a refresh resets it to 0, each successful load sets it to the number of papers held,
 * and a load-more asks from that row. Pay events can re-check permission and reload. A broadcast
 * only re-notifies the adapter, and row clicks either open a paper or prompt activation.
 */
package com.lorlanex.android.tiku.ui.essence;

import android.app.Activity;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.MyDividerItemDecoration;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.adapter.HistoryRealAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EssenceChapterFragment extends AppBaseFragment {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.pull_recycler_view)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    private Activity activity;
    /**
     * Row index sent as "from". When it is 0, the next result replaces the list instead of being
     * appended.
     */
    private int pageOffset = 0;
    /**
     * Holds every page loaded so far. It is cleared only when a result arrives while pageOffset is
     * 0.
     */
    private List<PaperInfo> papers = new ArrayList<>();
    /**
     * Created once by getOrCreateAdapter. Its permission flag is set at creation and changed later
     * only through updateAdapter.
     */
    private HistoryRealAdapter adapter;
    private boolean hasPermission = false;
    /**
     * Parsed with Long.valueOf wherever it is used, so it must hold a numeric string. When it is
     * empty, no list is loaded.
     */
    private String boxId;
    private String paperType = "775";

    protected void initHeader() {
    }

    /**
     * Sent as paper_type and compared with "7" in openPaper. With "5" that comparison is false.
     */
    protected String getPaperType() {
        return "5";
    }

    private void setupViews() {
    }

    /**
     * The arguments bundle is empty, so the box comes from setBoxId or, failing that, from the
     * stored current box in onCreateView.
     */
    public static EssenceChapterFragment newInstance() {
        Bundle args = new Bundle();
        EssenceChapterFragment fragment = new EssenceChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindAdapter() {
        // The flag only matters when the adapter does not exist yet. Afterwards the cached adapter
        // is returned unchanged.
        mPullLoadMoreRecyclerView.setAdapter(getOrCreateAdapter(hasPermission));
    }

    /**
     * Runs after a payment has updated permissions. It refreshes hasPermission and then reloads
     * the first page when online. Any exception, such as one from parsing boxId, is printed and
     * the method returns without showing anything.
     */
    private void checkPermissionAndLoad() {
        try {
            // The permission key is built from the user id and the numeric box id.
            Permission permission = PermissionStorage.getInstance().getPermission(
                    StringUtils.intToString(UserHelper.getUserId(activity), Long.valueOf(boxId)));
            hasPermission = hasPermission(permission);
            if (NetUtils.isNetConnected(activity)) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    reloadFirstPage();
                } else {
                    dismissLoading();
                }
            } else {
                showErrorPage(R.string.common_no_net);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadFirstPage() {
        // Resetting to 0 makes handleLoadedData clear the old list before adding the new page.
        pageOffset = 0;
        loadPapers(String.valueOf(pageOffset));
    }

    protected void bindLoadMoreListener() {
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageOffset equals the number of papers already held, so this asks for the rows
                // that follow them.
                loadPapers(String.valueOf(pageOffset));
            }


            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as an Activity for the loader, receiver, dialogs and navigation. This
        // cast assumes the host is an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_essence_chapter, container, false);
        ButterKnife.bind(this, view);
        mPullLoadMoreRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        mPullLoadMoreRecyclerView.getRecyclerView().addItemDecoration(new MyDividerItemDecoration(getContext(),
                1));
        mPullLoadMoreRecyclerView.setColorSchemeResources(R.color.theme_primary_color);
        setupViews();
        bindLoadMoreListener();
        initHeader();

        // A box set through setBoxId wins. Only an empty value falls back to the stored current
        // box.
        if (TextUtils.isEmpty(boxId)) {
            boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(activity);
        }
        // The adapter is bound only when a box id exists, because building the adapter parses
        // boxId.
        if (!TextUtils.isEmpty(boxId)) {
            Permission permission = PermissionStorage.getInstance().getPermission(
                    StringUtils.intToString(
                            UserHelper.getUserId(activity), Long.valueOf(boxId)));
            hasPermission = hasPermission(permission);
            bindAdapter();
        }
        // With no network, the error page replaces the list and no load is attempted.
        if (NetUtils.isNetConnected(activity)) {
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                reloadFirstPage();
            }
        } else {
            showErrorPage(R.string.common_no_net);
        }
        // Registered on every onCreateView and unregistered in onDestroyView, so each registration
        // is paired with exactly one unregistration.
        activity.registerReceiver(
                updateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(updateReceiver);
    }

    /**
     * On the update-paper-list action it re-notifies the adapter without refetching. If no adapter
     * exists yet, one is created but not bound to the view.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                RecyclerView.Adapter adapter = getOrCreateAdapter(hasPermission);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Handles payment events on the main thread. A successful payment only shows the loading
     * state; the reload waits for PAY_SUCCESS_PERMISSION_UPDATE_DONE, so that permission is read
     * after it has been stored. Failures are only logged.
     */
    public void onEventMainThread(PayMessage message) {
        switch (message.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                checkPermissionAndLoad();
                break;
        }
    }

    /**
     * The method parameter shadows the field, so callers choose the offset. The 15 rows requested
     * here match the full-page check in handleLoadedData.
     */
    protected void loadPapers(String pageOffset) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHelper.getUser(activity).getPassport());
        params.put("boxId", boxId);
        params.put("paper_type", getPaperType());
        params.put("from", pageOffset);
        params.put("rows", String.valueOf(15));
        CourseDataLoader.getInstance().getPaperList(
                activity,
                this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object result) {
                        // Results that arrive after the fragment is detached are dropped, so views
                        // are not touched.
                        if (isAdded()) {
                            handleLoadedData(result);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType remark) {
                        handleLoadFailure(remark);
                    }
                },
                params
        );
    }

    /**
     * Returns the cached adapter whatever flag is passed. The click listener reads the fragment's
     * current hasPermission, not this argument.
     */
    protected RecyclerView.Adapter getOrCreateAdapter(boolean hasPermission) {
        if (adapter != null) {
            return adapter;
        }
        adapter = new HistoryRealAdapter(
                activity,
                hasPermission,
                Long.valueOf(boxId),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The clicked row's tag is cast to the PaperInfo it shows.
                        PaperInfo paper = (PaperInfo) v.getTag();
                        // A locked paper needs permission, otherwise the activation dialog is
                        // shown. Locked papers with permission and all unlocked papers also need a
                        // network connection before they open.
                        if (1 == paper.is_lock) {
                            if (EssenceChapterFragment.this.hasPermission) {
                                if (!NetUtils.isNetConnected(activity)) {
                                    ToastUtils.showShort(activity,
                                        getString(R.string.common_no_net));
                                    // The click is tracked before each early return as well as at
                                    // the end, so every path records it once.
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                openPaper(paper);
                            } else {
                                showActivateDialog();
                            }
                        } else {
                            if (!NetUtils.isNetConnected(activity)) {
                                ToastUtils.showShort(activity,
                                    getString(R.string.common_no_net));
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            openPaper(paper);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }
        );
        return adapter;
    }

    protected void updateAdapter(List<PaperInfo> papers) {
        // Passes the latest permission to the adapter, because the flag given at creation can be
        // out of date after a payment.
        adapter.setActive(hasPermission);
        adapter.setPaperList(papers);
        adapter.notifyDataSetChanged();
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    private void openPaper(PaperInfo paper) {
        // If the paper saved as in progress for this box and type is this paper, the exercise
        // resumes with its saved record and mode. Otherwise the brief screen opens for the paper.
        if (EduPrefStore.getExercisePaperId(activity, Long.valueOf(boxId), paper.type)
                == Long.valueOf(paper.id)) {
            PaperExerciseRecord record = EduPrefStore.getPaperExerciseRecord(activity, Long.valueOf(boxId), paper.type);
            ActUtils.toPaperAct(
                    activity,
                    false,
                    Long.parseLong(paper.id),
                    paper.type,
                    paper.sch_id,
                    record.exerciseMode,
                    getPaperType().equals("7"),
                    record
            );
        } else {
            ActUtils.toPaperBriefAct(
                    activity,
                    false,
                    paper,
                    getPaperType().equals("7"),
                    "精讲章节"
            );
        }
    }

    /**
     * Records that the activation prompt was shown, then asks for confirmation. Confirming logs
     * analytics events and opens the pay web page; cancelling only logs an event.
     */
    private void showActivateDialog() {
        GlobalUtils.onEventProxy(activity, "Other_BUY_Active");
        EduPrefStore.getInstance().markActivatePrompted(activity);
        DialogUtil.showAlertDialog(
                activity,
                "提示",
                "该题库未激活,确定激活吗？",
                "确定",
                "取消",
                new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(activity, "Activate_4");
                        HiidoUtil.onEvent(activity, "Activate_4");
                        GlobalUtils.onEventProxy(activity, "POP_BUY_Activate");
                        ActUtils.toPayWebAct(activity, false);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(activity, "POP_BUY_Cancel");
                    }
                }
        );
    }

    /**
     * Hides the list so that only the error page with the given string resource is visible.
     */
    private void showErrorPage(int errorText) {
        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
        mErrorPage.setErrorDest(getResources().getString(errorText)).show(true);
    }

    // Granted by a direct permission, or by any unlocked second-level permission.
    private boolean hasPermission(Permission permission) {
        // For example, a null record gives false. A record with no direct permission and two
        // entries, one with lock type 1 and one with lock type 0 and permission true, gives true
        // at the second entry.
        if (permission != null) {
            if (permission.getPermisson() != null) {
                return true;
            } else {
                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                if (permissionTwos != null) {
                    for (int i = 0; i < permissionTwos.size(); i++) {
                        PermissionTwo permissionTwo = permissionTwos.get(i);
                        if (permissionTwo.getLock_type() == 0
                                && permissionTwo.getPermission()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Example: a first page of 15 papers sets hasMore to true and pageOffset to 15. A second page
     * of 7 then makes 22 papers, with hasMore false and pageOffset 22.
     */
    protected void handleLoadedData(Object result) {
        dismissDialogFragment(BaseFullLoadingFragment.class);
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        if (result != null) {
            List<PaperInfo> currentPapers = (List<PaperInfo>) result;
            if (pageOffset == 0) {
                papers.clear();
            }
            papers.addAll(currentPapers);
            updateAdapter(papers);
            mPullLoadMoreRecyclerView.setHasMore(currentPapers.size() == 15);
        } else {
            mPullLoadMoreRecyclerView.setHasMore(false);
        }
        // Set even when the result is null, so the offset always tracks the papers held.
        pageOffset = papers.size();
        // If nothing is held after the load, the no-content page replaces the empty list.
        if (papers.size() == 0) {
            showErrorPage(R.string.common_no_content);
        }
    }

    /**
     * Papers already loaded stay visible. Load-more is turned off, and the error page appears only
     * when nothing has been loaded. pageOffset is left unchanged.
     */
    protected void handleLoadFailure(DataFailType remark) {
        dismissLoading();
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        mPullLoadMoreRecyclerView.setHasMore(false);
        if (papers.size() == 0) {
            showErrorPage(R.string.common_no_content);
        }
    }
}
