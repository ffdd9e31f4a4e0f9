/*
 * Shows a paged list of challenge results for one box id, under a header that shows the
 * consecutive-day count and the best count, and above a footer that shows load-more progress.
 * onCreate wires the views and makes the first request. loadData asks QuestionDataLoader for 15
 * records starting at offset pageIndex * 15. loadHandler handles the result: it fills the header
 * on page 0 and passes the records to appendRecords, which merges them into recordDays, the same
 * list the adapter renders. Pull-to-refresh resets pageIndex to 0, and scrolling to the end
 * increments it; the loading and noMore flags gate further requests.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.WaveView;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.BrushRecordList;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 刷题闯关结果列表界面
 */

public class BrushQuestionRecordListActivity extends BaseActivity implements View.OnClickListener {

    private View leftTitleView;
    private WaveView waveView;
    private TextView loadingFooterView;
    private LinearLayout footerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CryErrorPage errorPage;

    private ListView listView;
    private TextView lastDayView;
    private TextView historyBestView;
    private BrushQuestionRecordListAdapter adapter;
    private BrushRecordList.BrushRecordUserInfo brushUserInfo;
    private BrushRecordList recordList;

    /**
     * Box id read from the launching intent; it is 0 when the extra is missing.
     */
    private long boxId;
    /**
     * Zero-based page number; the request offset is pageIndex * 15, so page 2 starts at record 30.
     */
    private int pageIndex = 0;
    /**
     * Set only on the scroll-to-end path and cleared by both callbacks, so a second bottom scroll
     * during a request only shows a toast.
     */
    private boolean loading = false;
    /**
     * True once a page comes back shorter than 15 or a later page fails; loadData clears it before
     * every request.
     */
    private boolean noMore = false;
    /**
     * Backing list shared with the adapter; page 0 clears it before adding, and later pages append
     * to it.
     */
    private List<BrushRecordList.BrushRecordDay> recordDays = new ArrayList<>();

    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            // Flags and spinners are cleared first so a null result, routed to onDataFail, still
            // leaves the screen able to refresh.
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            dismissLoading();
            if (data == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            recordList = (BrushRecordList) data;
            // Header data is only read from the first page, so later pages never overwrite the
            // header counts.
            if (pageIndex == 0 && recordList.brush != null) {
                brushUserInfo = recordList.brush;
                waveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waveView.readyToStartAnim();
                    }
                }, 50);
                // The header text is the number plus a unit; highlightCount then bolds and
                // enlarges the leading characters, counted by Utils.getCountOfNumber on the safe
                // value.
                if (brushUserInfo.serial_cnt != null) {
                    lastDayView.setText(brushUserInfo.serial_cnt + "天");
                    highlightCount(lastDayView, brushUserInfo.getSafeSerialCnt());
                }
                if (brushUserInfo.history_best_cnt != null) {
                    historyBestView.setText(brushUserInfo.history_best_cnt + "道");
                    // Tells the adapter which count earns the crown; this also resets which row
                    // holds it, so the crown is assigned again after a refresh.
                    adapter.setTopNum(brushUserInfo.history_best_cnt);
                    highlightCount(historyBestView, brushUserInfo.getSafeHistoryBestCnt());
                }
            }
            // A present list is merged; a missing list on page 0 shows the empty page; a missing
            // list on a later page only shows a toast and leaves noMore unchanged.
            if (recordList.recordList != null && recordList.recordList.list != null) {
                appendRecords(recordList.recordList.list);
            } else if (pageIndex == 0) {
                // 没有记录
                swipeRefreshLayout.setVisibility(View.GONE);
                errorPage.setErrorDest("当前无挑战记录");
                errorPage.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showShort(getApplicationContext(), "没有更多挑战记录");
            }
        }

        @Override
        public void onDataFail(DataFailType type) {
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            dismissLoading();
            // With rows already shown, a failed later page marks the end of the list, and a failed
            // refresh (page 0) empties the list. With no rows, the error page replaces the list.
            if (!isCollectionEmpty(recordDays)) {
                if (pageIndex > 0) {
                    ToastUtils.showShort(getApplicationContext(), "没有更多挑战记录");
                    noMore = true;
                    updateFooterState(UPDATE_FOOTER_STATE_NO_DATA);
                } else {
                    // 刷新
                    if (!isCollectionEmpty(recordDays)) {
                        recordDays.clear();
                    }
                    if (adapter != null) {
                        adapter.setRecords(recordDays);
                    }
                    updateFooterState(UPDATE_FOOTER_STATE_NO_DATA);
                }
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
                errorPage.setErrorDest("当前无挑战记录");
                errorPage.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_question_record_list);
        leftTitleView = findViewById(R.id.left_title_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listView = (ListView) findViewById(R.id.brush_record_listview);
        errorPage = (CryErrorPage) findViewById(R.id.error_page);

        // The id is sent with every page request in loadData.
        boxId = getIntent().getLongExtra(EXTRA_BOX_ID, 0);


        // Header and footer are added before setAdapter because older ListView releases reject a
        // header added after an adapter is set.
        initHeaderFooter();

        adapter = new BrushQuestionRecordListAdapter(this, recordDays);
        listView.setAdapter(adapter);
        // Only this first request passes true to show the blocking loading view; refresh and
        // paging rely on the swipe spinner or the footer instead.
        loadData(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 0 so appendRecords replaces the list instead of appending to it.
                pageIndex = 0;
                loadData(false);
            }
        });
        leftTitleView.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops on the last row. view.getCount() and the wrapped
                // adapter count both include the one header and one footer, so getCount() - 2 > 0
                // means at least one record: 3 records give 5 items and 3 > 0.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1 &&
                        view.getAdapter().getCount() - 2 > 0) {
                    if (!noMore) {
                        if (loading) {
                            ToastUtils.showShort(getApplicationContext(), "正在加载，请稍等...");
                        } else {
                            // Shows the footer progress, advances the page, then sets loading
                            // before the request so repeated scrolls are refused.
                            updateFooterState(UPDATE_FOOTER_STATE_LOADING);
                            pageIndex++;
                            loading = true;
                            loadData(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the header wave animation when the screen closes.
        if (waveView != null) {
            waveView.cancelAnimator();
        }
    }

    private void initHeaderFooter() {
        // init headerView & footerView
        View headerView = LayoutInflater.from(this).inflate(R.layout.brush_question_record_list_header_layout, null);
        lastDayView = (TextView) headerView.findViewById(R.id.brush_record_last_day_view);
        historyBestView = (TextView) headerView.findViewById(R.id.brush_record_history_best_view);
        waveView = (WaveView) headerView.findViewById(R.id.brush_record_wave);

        View footerView = LayoutInflater.from(this).inflate(R.layout.article_list_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.article_listview_footer_layout);
        loadingFooterView = (TextView) footerView.findViewById(R.id.loading_more_footer_view);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // The footer stays hidden until a load-more starts.
        footerLayout.setVisibility(View.GONE);
    }

    /**
     * Footer states: BEGIN, NO_DATA and any unknown value hide the footer, and LOAD and LOADING
     * show it with different text.
     */
    private static final int UPDATE_FOOTER_STATE_BEGIN = 0;
    private static final int UPDATE_FOOTER_STATE_LOAD = 1;
    private static final int UPDATE_FOOTER_STATE_LOADING = 2;
    private static final int UPDATE_FOOTER_STATE_NO_DATA = 3;

    private void updateFooterState(int state) {
        switch (state) {
            case UPDATE_FOOTER_STATE_BEGIN:
                footerLayout.setVisibility(View.GONE);
                break;
            case UPDATE_FOOTER_STATE_LOAD:
                footerLayout.setVisibility(View.VISIBLE);
                loadingFooterView.setText("加载更多 >");
                break;
            case UPDATE_FOOTER_STATE_LOADING:
                footerLayout.setVisibility(View.VISIBLE);
                loadingFooterView.setText("正在加载...");
                break;
            case UPDATE_FOOTER_STATE_NO_DATA:
                footerLayout.setVisibility(View.GONE);
                break;
            default:
                footerLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears noMore and requests 15 records at offset pageIndex * 15; with refresh true it also
     * shows the loading view first.
     */
    private void loadData(boolean refresh) {
        noMore = false;
        if (refresh) {
            showLoading();
        }
        QuestionDataLoader.getInstance().loadBrushRecordList(BrushQuestionRecordListActivity.this,
                BrushQuestionRecordListActivity.this, loadHandler,
                boxId, pageIndex * 15, 15);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_title_view:
                finish();
                break;
        }
    }

    /**
     * Intent extra key shared by start and onCreate.
     */
    private static final String EXTRA_BOX_ID = "extra_box_id";

    /**
     * Launches this screen for the given box id.
     */
    public static void start(Context context, long boxId) {
        Intent intent = new Intent(context, BrushQuestionRecordListActivity.class);
        intent.putExtra(EXTRA_BOX_ID, boxId);
        context.startActivity(intent);
    }

    /**
     * Treats null and size zero alike.
     */
    private boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * An empty first page shows the empty-state page and keeps the list unchanged. An empty later
     * page continues below as a short page.
     */
    private void appendRecords(List<BrushRecordList.BrushRecordDay> records) {
        if (pageIndex == 0 && isCollectionEmpty(records)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            errorPage.setErrorDest("当前无挑战记录");
            errorPage.setVisibility(View.VISIBLE);
            return;
        }

        // Fewer than 15 records marks the last page: 15 records leave paging open, while 7 (or 0
        // on a later page) set noMore and hide the footer.
        if (records.size() < 15) {
            if (pageIndex == 0) {
                updateFooterState(UPDATE_FOOTER_STATE_BEGIN);
            } else {
                ToastUtils.showShort(getApplicationContext(), "没有更多记录");
                updateFooterState(UPDATE_FOOTER_STATE_NO_DATA);
            }
            noMore = true;
        } else {
            noMore = false;
        }
        // Page 0 replaces the contents so a refresh doesn't duplicate rows.
        if (pageIndex == 0) {
            recordDays.clear();
        }
        recordDays.addAll(records);
        if (adapter != null) {
            adapter.setRecords(recordDays);
        }
        // Hides an empty-state page left over from an earlier empty result.
        errorPage.setVisibility(View.GONE);
    }

    /**
     * Makes the first getCountOfNumber(number) characters bold at 39 dp; it must run after the
     * plain text is set, because it restyles the current text.
     */
    private void highlightCount(TextView countView, int number) {
        int length = Utils.getCountOfNumber(number);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(countView.getText().toString());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(39, true);

        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(sizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countView.setText(stringBuilder);
    }

}
