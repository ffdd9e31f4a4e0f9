/*
 * Abstract screen that lists the papers of the current question box page by page, with
 * pull-to-refresh and load-more. onCreate reads the box id, derives hasPermission from the cached
 * permission, installs the subclass's adapter, and requests the first page when online. loadData
 * asks for 15 rows starting at an offset; onDataLoaded appends the rows, decides whether more
 * pages exist, and advances loadedCount. A tap on a paper opens it, unless it is locked and the
 * user lacks permission, in which case an activation dialog appears. A successful payment,
 * reported through EventBus, re-reads permission and reloads the list. Subclasses supply the paper
 * type, the adapter, and how the accumulated list is shown.
 */
package com.lorlanex.android.tiku.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.common.base.BaseActivity;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHisRealActivity extends BaseActivity {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.pull_recycler_view)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Offset of the next page; set to paperList.size() after each successful load.
     */
    private int loadedCount = 0;
    private List<PaperInfo> paperList = new ArrayList<>();
    private String boxId;
    /**
     * Passed to the adapter when it is created, and used to decide whether locked papers may be
     * opened.
     */
    private boolean hasPermission = false;

    private String defaultType = "775";

    /**
     * Registered in onCreate and unregistered in onDestroy; it reacts only to the paper-list
     * update action.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {

                BaseHisRealActivity.this.createAdapter(hasPermission, paperClickListener).notifyDataSetChanged();
            }
        }
    };

    /**
     * The tapped view's tag carries its PaperInfo. Papers with no tag and unopened papers are
     * ignored, and a network check comes before any opening. Every exit path reports the click to
     * the Sensors tracker.
     */
    private View.OnClickListener paperClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            PaperInfo paperInfo = (PaperInfo) v.getTag();
            if (paperInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (paperInfo.isUnOpen()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A locked paper opens only with permission; without it, the activation dialog is
            // shown and no network check is made.
            if (1 == paperInfo.is_lock) {
                if (hasPermission) {
                    if (!NetUtils.isNetConnected(getApplicationContext())) {
                        ToastUtils.showShort(getApplicationContext(), getString(R.string.common_no_net));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    openPaper(paperInfo);
                } else {
                    showActivateDialog();
                }
            } else {
                if (!NetUtils.isNetConnected(getApplicationContext())) {
                    ToastUtils.showShort(getApplicationContext(), getString(R.string.common_no_net));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                openPaper(paperInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void initTitle() {
        mTvMiddleTitle.setText(getIntent().getStringExtra("arrow_title"));
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BaseHisRealActivity.this.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRecyclerView() {
        mPullLoadMoreRecyclerView.getRecyclerView().setAdapter(createAdapter(hasPermission, paperClickListener));
        mErrorPage.setImageRes(getErrorIcon());
    }

    private void refreshData() {

        try {
            // The permission cache key combines the user id and the box id. A parse failure on
            // boxId here is caught below, and then the refresh stops.
            String cacheKey = StringUtils.intToString(UserHelper.getUserId(this).intValue(), Long.valueOf(boxId));
            updatePermission(PermissionStorage.getInstance().getPermission(cacheKey));
            initRecyclerView();
            if (NetUtils.isNetConnected(this)) {

                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    // From "0" requests the first page, and the callback clears the old list
                    // before adding the new rows.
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

    private void showActivateDialog() {
        GlobalUtils.onEventProxy(getApplicationContext(), "Other_BUY_Active");
        EduPrefStore.getInstance().recordActivatePrompt(this);
        // Confirming logs the activation event to three analytics channels and opens the payment
        // web page; cancelling only logs.
        DialogUtil.showAlertDialog(this, "提示",
                "该题库未激活,确定激活吗？", "确定", "取消",
                new Runnable() {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(BaseHisRealActivity.this, "Activate_4");
                        HiidoUtil.onEvent(BaseHisRealActivity.this, "Activate_4");
                        GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Activate");
                        ActUtils.toPayWebAct(BaseHisRealActivity.this, false);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Cancel");
                    }
                });
    }

    protected long getBoxId() {
        // Returns 0 when no box is selected; otherwise it parses the stored id.
        return TextUtils.isEmpty(boxId) ? 0 : Long.valueOf(boxId);
    }

    protected CharSequence getEmptyText() {
        return getString(R.string.common_no_content);
    }

    protected abstract String getPaperType();

    protected void setupPullListener() {
        //listen refresh/load more events
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at 0, while load-more continues from loadedCount. For
                // example, after two full pages loadedCount is 30, so the next request sends
                // from=30.
                loadData(String.valueOf(0));
            }

            @Override
            public void onLoadMore() {
                loadData(String.valueOf(loadedCount));
            }
        });

    }

    protected void loadData(final String from) {

        Map<String, String> params = new HashMap<>();
        params.put("token", UserHelper.getUser(this).getPassport());
        params.put("boxId", boxId);
        params.put("paper_type", getPaperType());
        params.put("from", from);
        // The page size must match the 15 checked in onDataLoaded, which decides whether more
        // pages remain.
        params.put("rows", String.valueOf(15));

        CourseDataLoader.getInstance().getPaperList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // The list is cleared only once the first page arrives, so old rows stay on screen
                // while a refresh is in flight.
                if ("0".equals(from)) {
                    paperList.clear();
                }
                onDataLoaded(data);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                onLoadFailed(failType);
            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_real);
        ButterKnife.bind(this);

        // The layout manager is set before initRecyclerView installs the adapter.
        mPullLoadMoreRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPullLoadMoreRecyclerView.setColorSchemeResources(R.color.theme_primary_color);
        initTitle();

        setupPullListener();
        // Runs before the box id is read, so subclasses can take their intent extras first.
        initExtra();

        boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        if (!TextUtils.isEmpty(boxId)) {
            String cacheKey = StringUtils.intToString(UserHelper.getUserId(this).intValue(), Long.valueOf(boxId));

            // Permission is resolved before initRecyclerView, because the adapter receives
            // hasPermission when it is created.
            updatePermission(PermissionStorage.getInstance().getPermission(cacheKey));
        }

        initRecyclerView();

        if (NetUtils.isNetConnected(this)) {

            // With no box selected nothing is requested, and no error page is shown either.
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                loadData("0");
            }
        } else {
            showErrorPage(getString(R.string.common_no_net));
        }


        EventBus.getDefault().register(this);
        //刷新历年真题列表界面
        registerReceiver(updateReceiver, new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A payment success shows the loading view; the later permission-update event then re-reads
     * permission and reloads from the first page. Failures are only logged.
     */
    public void onEventMainThread(PayMessage event) {
        switch (event.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.d(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                refreshData();
                break;
            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.d(this, "onEventMainThread, PAY_FAIL");
                break;
        }
    }

    @SuppressWarnings("UnnecessaryBoxing")
    private void openPaper(PaperInfo paperInfo) {

        // If this paper is the one last exercised for this box and type, it resumes with the
        // stored record and its exercise mode; otherwise the paper brief screen opens. A paper
        // type of "7" is passed on as a flag in both cases.
        if (EduPrefStore.getExercisePaperId(this, Long.valueOf(boxId), paperInfo.type) ==
                Long.valueOf(paperInfo.id)) {

            PaperExerciseRecord record = EduPrefStore.getPaperExerciseRecord(this, Long.valueOf(boxId), paperInfo.type);

            ActUtils.toPaperAct(this, false, Long.parseLong(paperInfo.id),
                    paperInfo.type, paperInfo.sch_id, record.exerciseMode,
                    getPaperType().equals("7"), record);
        } else {

            ActUtils.toPaperBriefAct(this, false, paperInfo,
                    getPaperType().equals("7"), getPaperDetailTitle());
        }
    }

    /**
     * A null permission grants access, and so does a direct permission object. Otherwise, with two
     * or more entries, either of the first two grants access; with one entry, its own flag
     * decides. For example, entries false, true, false give true.
     */
    private void updatePermission(Permission permission) {
        if (permission != null) {
            if (permission.getPermisson() != null) {
                hasPermission = true;
            } else {
                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                int size = permissionTwos.size();
                if (size > 1) {
                    if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
                        hasPermission = true;
                    } else {
                        hasPermission = false;
                    }
                } else {
                    PermissionTwo permissionTwo = permissionTwos.get(0);
                    hasPermission = permissionTwo.getPermission();
                }
            }
        } else {
            hasPermission = true;
        }
    }

    protected void onDataLoaded(Object data) {
        // 关闭loading
        dismissDialogFragment(BaseFullLoadingFragment.class);
        // Stops the refresh and load-more spinners on both the data and the no-data paths.
        mPullLoadMoreRecyclerView.completeLoading();
        if (data != null) {
            List<PaperInfo> paperInfoList = (List<PaperInfo>) data;
            //更新list
            paperList.addAll(paperInfoList);
            // Subclasses always receive the whole accumulated list, not just the new page.
            fillPaperList(paperList);
            // A full page of 15 means more may follow. For example, 15 rows keep load-more on,
            // while 9 rows turn it off.
            mPullLoadMoreRecyclerView.setHasMore(paperInfoList.size() == 15);
        } else {
            mPullLoadMoreRecyclerView.setHasMore(false);
        }
        loadedCount = paperList.size();
        // An empty result after loading replaces the list with the empty-content page.
        if (paperList.size() == 0) {
            showErrorPage(getEmptyText());
        } else {
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mErrorPage.setVisibility(View.GONE);
        }
    }


    /**
     * On failure, rows already shown stay visible; the error page appears only when nothing has
     * loaded.
     */
    protected void onLoadFailed(DataFailType dataFailType) {
        // 关闭loading
        dismissLoading();

        mPullLoadMoreRecyclerView.completeLoading();
        if (paperList.size() == 0) {
            showErrorPage(getEmptyText());
        }
    }

    /**
     * Hides the list and shows the error page with the given message.
     */
    private void showErrorPage(CharSequence errDest) {
        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
        mErrorPage.setErrorDest(errDest).show(true);
    }

    /**
     * Hook for subclasses, called in onCreate before the box id is read; it does nothing here.
     */
    protected void initExtra() {

    }

    protected int getErrorIcon() {
        return R.mipmap.common_error_icon;
    }

    protected String getPaperDetailTitle() {
        return "试卷详情";
    }

    /**
     * Called with the current permission and the shared click listener; the listener expects each
     * item view's tag to be its PaperInfo.
     */
    protected abstract RecyclerView.Adapter createAdapter(boolean hasPermission, View.OnClickListener paperClickListener);

    /**
     * Receives the accumulated list after each successful load, so the subclass can refresh what
     * it shows.
     */
    protected abstract void fillPaperList(List<PaperInfo> paperList);
}
