/*
 * Shows the goods groups recommended for one activity id as a list under a swipeable banner
 * header. RecommendCoursePresenter fetches the data through CommonDataLoader and reports each
 * stage to the refreshListener callbacks, which switch the LoadingLayout, build the banner pager
 * and fill the list adapter. While any listed item is a discounted limit item, a RefreshHandler
 * redraws the list every second and re-arms itself. Touch scrolling and onStop pause that loop;
 * scroll idle, onResume and fresh data restart it. onCreate must find a non-zero activityId extra,
 * otherwise the screen closes at once.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.lorlanex.android.tiku.adapter.HomeGoodsGroupRecommendAdapter;
import com.lorlanex.android.tiku.adapter.ImgPagerAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CircleIndicator.LooperCircleIndicator;
import com.lorlanex.android.tiku.common.ui.LoopViewPager.LoopViewPager;
import com.lorlanex.android.tiku.data.home.entity.GoodsGroupRecommendBean;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.RecommendActivityInfo;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.offlinecourse.LoadingLayout;
import com.lorlanex.android.tiku.offlinecourse.SignalHandler;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;

public class ExcellentRecommendCourseActivity extends BaseActivity {

    private ListView listView;
    private HomeGoodsGroupRecommendAdapter adapter;
    private LoopViewPager bannerPager;
    private LooperCircleIndicator bannerIndicator;
    private View bannerHeader;
    private LoadingLayout loadingLayout;

    private RecommendCoursePresenter presenter;
    private RefreshHandler refreshHandler;

    /**
     * Non-zero id read from the intent in onCreate, and reused when the loading layout asks for a
     * reload.
     */
    private int activityId;

    /**
     * Drives the per-second list redraw: each delivered message redraws every row and, if a
     * discounted limit item remains, queues the next one through scheduleRefresh, so the loop
     * stops by itself once no such item is left.
     */
    private static class RefreshHandler extends SignalHandler<ExcellentRecommendCourseActivity> {

        public RefreshHandler(ExcellentRecommendCourseActivity owner) {
            super(owner);
        }

        @Override
        protected void handleSignal(ExcellentRecommendCourseActivity owner, Message msg) {
            owner.adapter.notifyDataSetChanged();
            if (owner.hasDiscountedLimit()) {
                owner.scheduleRefresh();
            }
        }
    }

    /**
     * Builds the banner header from its own layout, inflated with no parent, and keeps the pager
     * and indicator for onRefreshBanner; onRefreshBanner removes the header again if no banners
     * arrive.
     */
    private void initBannerHeader() {
        bannerHeader = LayoutInflater.from(this).inflate(R.layout.layout_banner_header, null);
        bannerPager = (LoopViewPager) bannerHeader.findViewById(R.id.lvp_advertise);
        bannerIndicator = (LooperCircleIndicator) bannerHeader.findViewById(R.id.home_indicator);
        // Runs before listView.setAdapter in initViews, since older platform versions reject
        // headers added after an adapter is set; the header also shifts every list position by
        // one, which the item click handler undoes.
        listView.addHeaderView(bannerHeader);
    }

    /**
     * Wires the title bar, list, scroll handling and reload callback; the title comes from the
     * "title" extra, with a built-in default when it is missing or empty. The listeners set here
     * use refreshHandler and presenter, which onCreate assigns right after this returns.
     */
    private void initViews(){
        findViewById(R.id.tv_arrow_title).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) findViewById(R.id.tv_middle_title)).setText(
                TextUtils.isEmpty(getIntent().getStringExtra("title"))?"限时抢购":getIntent().getStringExtra("title"));
        listView = (ListView) findViewById(R.id.lv_excellent_course);
        adapter = new HomeGoodsGroupRecommendAdapter(this);
        initBannerHeader();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Touch scrolling pauses the redraw loop and reaching idle restarts it when needed;
        // SCROLL_STATE_FLING is not handled, so a fling keeps the paused state the touch scroll
        // left.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        cancelRefresh();
                        break;
                    case SCROLL_STATE_IDLE:
                        if (hasDiscountedLimit()) {
                            scheduleRefresh();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {

            @Override
            public void onReLoad(LoadingLayout parent) {
                // Retries with the same activityId; the presenter switches back to the loading
                // state before requesting.
                presenter.loadData(ExcellentRecommendCourseActivity.this,activityId);
            }
        });
    }

    /**
     * True when at least one adapter item is a discounted limit item; every item is visited
     * without stopping early, and an empty list gives false. The handler tick calls this, so it
     * runs once a second while the loop is active.
     */
    private boolean hasDiscountedLimit() {
        boolean hasDiscountedLimit = false;

        for (GoodsGroupRecommendBean bean : adapter.getDatas()) {
            if (bean.isDiscountedLimit()) {
                hasDiscountedLimit = true;
            }
        }

        return hasDiscountedLimit;
    }

    /**
     * Removes any pending message with what 0 before posting a new one, so calls from onResume,
     * scroll idle, new data and the handler itself collapse into a single tick 1000 ms later
     * instead of stacking up; resume undoes an earlier cancelRefresh pause first.
     */
    private void scheduleRefresh() {
        if (refreshHandler.hasMessages(0)) {
            refreshHandler.removeMessages(0);
        }
        refreshHandler.resume();
        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(0), 1000L);
    }

    /**
     * Only pauses the handler; a message already queued is not removed here, but the next
     * scheduleRefresh clears it before resuming.
     */
    private void cancelRefresh() {
        refreshHandler.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is the default when the extra is missing, so callers must pass a non-zero id; with 0
        // the activity finishes before any view is set up.
        activityId = getIntent().getIntExtra("activityId",0);
        if(activityId == 0){
            finish();
            return;
        }
        setContentView(R.layout.activity_excellent_recommend_course);
        initViews();
        // Created before loadData because onRefreshListData calls scheduleRefresh, which needs the
        // handler.
        refreshHandler = new RefreshHandler(this);
        presenter = new RecommendCoursePresenter(this);
        // The listener is set before loading so showLoadingDialog is delivered for the first
        // request.
        presenter.setListener(refreshListener);
        presenter.loadData(this,activityId);
        // Records a page view event with two analytics services each time the screen is created
        // with a valid id.
        MobclickAgent.onEvent(this, "Tiku_Kechengliebiao_pv");
        HiidoUtil.onEvent(this, "Tiku_Kechengliebiao_pv");
    }


    @Override
    public void onResume() {
        super.onResume();
        if (hasDiscountedLimit()) {
            scheduleRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRefresh();
    }

    /**
     * Applies the presenter's callbacks to the views; LoadingLayout.setState gets 1 for loading, 2
     * for errors and 3 for empty results, and each of these also makes the layout visible until
     * dismissLoadingDialog hides it.
     */
    private RecommendCoursePresenter.OnRefreshViewEvent refreshListener = new RecommendCoursePresenter.OnRefreshViewEvent() {
        @Override
        public void showLoadingDialog() {
            loadingLayout.setState(1);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            loadingLayout.setState(2);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNoData() {
            loadingLayout.setEmptyIconAndText(R.mipmap.icon_empty_course,R.string.no_content);
            loadingLayout.setState(3);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismissLoadingDialog() {
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onRefreshBanner(List<Banner> items) {
            try {
                ImgPagerAdapter bannerAdapter;
                if (items != null && items.size() > 0) {
                    // Wraps the list for looped paging by putting a copy of the last banner at the
                    // front and a copy of the first at the end: [A, B, C] becomes [C, A, B, C, A],
                    // and a single banner [A] becomes [A, A, A].
                    ArrayList<Banner> advertisements = new ArrayList<>();
                    Banner first = items.get(0);
                    Banner last = items.get(items.size() - 1);
                    advertisements.addAll(items);
                    advertisements.add(first);
                    advertisements.add(0, last);

                    bannerAdapter = new ImgPagerAdapter(advertisements, false, ExcellentRecommendCourseActivity.this);
                    bannerAdapter.setOnImageClickListener(new ImgPagerAdapter.OnImageClickListener() {
                        @Override
                        public void onImageClicked(View v, Banner item, int position) {
                            // position + 1 is passed as text, so position 0 is reported as "1".
                            Banner.jumpByBanner(ExcellentRecommendCourseActivity.this, item,
                                    "活动分类课程","活动分类课程轮播图", String.valueOf(position + 1));

                        }
                    });
                } else {
                    // With no banners the header is taken out of the list, so the header count
                    // drops to zero; the pager still gets a one-item adapter built from an empty
                    // Banner with the second flag set to true.
                    listView.removeHeaderView(bannerHeader);
                    items = new ArrayList<>();
                    items.add(new Banner());
                    bannerAdapter = new ImgPagerAdapter(items, true, ExcellentRecommendCourseActivity.this);
                }
                bannerAdapter.setClickEventId("Tiku_Kechengliebiaobanner_click");
                bannerAdapter.setAutoPlay(false);
                bannerPager.setAdapter(bannerAdapter);
                // items holds at least one entry after either branch, so the indicator is shown;
                // the scroll check uses the count before wrapping, so one real banner or the
                // placeholder locks paging and two or more allow it.
                if (items.size() > 0) {
                    bannerIndicator.setVisibility(View.VISIBLE);
                    bannerIndicator.setViewPager(bannerPager);
                    if (items.size() == 1) {
                        bannerPager.setScrollable(false);
                    } else {
                        bannerPager.setScrollable(true);
                    }
                } else {
                    bannerIndicator.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                YLog.error(this, "onRefreshBanner: ", e);
            }

        }

        @Override
        public void onRefreshListData(List<GoodsGroupRecommendBean> list) {
            // Replaces the adapter data with the new list, redraws, and starts the one-second loop
            // if any item is a discounted limit item.
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            if (hasDiscountedLimit()) {
                scheduleRefresh();
            }
        }
    };


    /**
     * Opens the goods detail page for the tapped row; any exception from the lookup or navigation
     * is logged and the tap is ignored, while the click is still tracked afterwards.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                case R.id.lv_excellent_course:
                    try {
                        MobclickAgent.onEvent(ExcellentRecommendCourseActivity.this, "Tiku_Kechengliebiao_click");
                        HiidoUtil.onEvent(ExcellentRecommendCourseActivity.this, "Tiku_Kechengliebiao_click");

                        // List positions count header views, so they are shifted back: with the
                        // banner header present, tapping position 1 gives item 0 and reports "1"
                        // as its slot.
                        int newPosition = position - listView.getHeaderViewsCount();
                        GoodsGroupRecommendBean bean = (GoodsGroupRecommendBean) adapter.getItem(newPosition);
                        //不响应headview和null事件
                        if (newPosition >= 0 && bean != null) {
                            GoodsDetailActivity.start(ExcellentRecommendCourseActivity.this, bean.getGoodsGroupId(),
                                    "活动分类课程", "活动分类课程列表", String.valueOf(newPosition + 1));
                        }

                    } catch (Exception e) {
                        YLog.error(this, "onItemClick: ", e);
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * Builds an explicit intent; title is added only when non-empty, which lets onCreate fall back
     * to its default title. activityId must be non-zero or the screen closes on launch.
     */
    public static Intent newIntent(Context context, int activityId, String title){
        Intent intent = new Intent(context,ExcellentRecommendCourseActivity.class);
        if(!TextUtils.isEmpty(title)){
            intent.putExtra("title",title);
        }
        intent.putExtra("activityId",activityId);
        return intent;
    }

    /**
     * Starts the screen through the router path instead of an explicit class; title is always
     * added, even when null or empty, and NEW_TASK lets the request start from a context that is
     * not an Activity.
     */
    public static void openByRouter(Context context, int activityId, String title){
        DefaultUriRequest request = new DefaultUriRequest(context, "/excellentRecommendCourse");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.putExtra("title", title);
        request.putExtra("activityId", activityId);
        request.start();
    }

    /**
     * Loads the recommendation info for one activity id and turns the outcome into
     * OnRefreshViewEvent calls; every call is guarded, so loading without a listener is allowed
     * and just drops the results.
     */
    private static class RecommendCoursePresenter {

        private Context context;
        private OnRefreshViewEvent listener;

        public RecommendCoursePresenter(Context context) {
            this.context = context;
        }

        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        /**
         * 加载数据
         */
        public void loadData(final IEnvironment environment, int activityId) {
            if (listener != null) {
                listener.showLoadingDialog();
            }

            CommonDataLoader.getInstance().loadRecommendActivityInfo(context, environment, activityId, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    // A non-null result forwards banner and classList separately, skipping
                    // whichever is null, while a null result counts as no data;
                    // dismissLoadingDialog runs after either case and hides the loading layout.
                    RecommendActivityInfo recommendInfo = (RecommendActivityInfo) object;
                    if (recommendInfo != null) {
                        if (recommendInfo.banner != null) {
                            if (listener != null) {
                                listener.onRefreshBanner(recommendInfo.banner);
                            }
                        }
                        if (recommendInfo.classList != null) {
                            if (listener != null) {
                                listener.onRefreshListData(recommendInfo.classList);
                            }
                        }
                    }else{
                        if (listener != null) {
                            listener.onNoData();
                        }
                    }
                    if (listener != null) {
                        listener.dismissLoadingDialog();
                    }
                }

                @Override
                public void onDataFail(DataFailType dataFailType) {
                    // Failures never call dismissLoadingDialog, so the loading layout stays
                    // visible showing the empty or error state.
                    if (dataFailType == DataFailType.DATA_EMPTY) {
                        if (listener != null) {
                            listener.onNoData();
                        }
                    }else{
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }
            });
        }
        /**
         * Order of calls: showLoadingDialog first, then on success the banner and list refreshes
         * or onNoData followed by dismissLoadingDialog, and on failure onNoData or onError alone.
         */
        public interface OnRefreshViewEvent {
            void showLoadingDialog();
            void onError();
            void onNoData();
            void dismissLoadingDialog();
            void onRefreshBanner(List<Banner> items);
            void onRefreshListData(List<GoodsGroupRecommendBean> list);
        }
    }
}
