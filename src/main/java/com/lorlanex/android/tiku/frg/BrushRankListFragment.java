/*
 * Shows a question box's brush-question ranking: a header with the signed-in user's avatar, name,
 * streak and best counts, a ranked list, and a footer, and builds a shareable image of the user's
 * result. onCreateView wires the views and the presenter, then calls requestRankData; the
 * presenter answers through loadHandler, which fills the adapter, the error page and the header
 * from the returned BrushRankList. userInfo from the last successful load is what later share
 * calls render, so sharing before a load passes null and leaves the per-user text blank.
 * createShareBitmap loads the avatar on an IO thread, then inflates, lays out and draws a share
 * layout into a bitmap on the main thread before handing it to a listener.
 */
package com.lorlanex.android.tiku.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.evernote.android.state.State;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.activity.brushquestion.BrushQuestionActivity;
import com.lorlanex.android.tiku.activity.brushquestion.BrushQuestionRecordListActivity;
import com.lorlanex.android.tiku.activity.brushquestion.BrushRankListAdapter;
import com.lorlanex.android.tiku.activity.brushquestion.BrushRankListPresenter;
import com.lorlanex.android.tiku.activity.brushquestion.ChooseUserHeaderActivity;
import com.lorlanex.android.tiku.activity.brushquestion.IBrushRankListPrestener;
import com.lorlanex.android.tiku.activity.brushquestion.WXApi;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.BrushRankList;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.QuestionBoxStorage;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.FileUtil;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.Utils;
import com.livefront.bridge.Bridge;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 刷题榜单
 */
public class BrushRankListFragment extends AppBaseFragment implements IBrushRankListPrestener.IBrushRankView,
        View.OnClickListener {

    /**
     * Saved and restored through Bridge; set from arguments on first creation, and from the
     * preference store in onCreateView when still 0.
     */
    @State
    long mBoxId;
    /**
     * The category id from the arguments, kept as the decimal string of an int so it can key
     * MaterialeStorage lookups.
     */
    @State
    String mCurrentCategoryId;

    /**
     * Id of the first material of the current category, passed to BrushQuestionActivity; stays 0
     * when the category has no materials or no category id was given.
     */
    private long materialId;

    private View rootView;

    private View footerView; // 底部的 view

    private IBrushRankListPrestener presenter;

    private BrushRankList rankList;          // 刷题排行榜列表

    /**
     * User row of the last loaded ranking; read by bindUserInfo and by every share path.
     */
    private BrushRankList.BrushUserInfo userInfo;

    /**
     * The same list instance is handed to the adapter in onCreateView; loads replace it with the
     * server list.
     */
    private List<BrushRankList.BrushList> brushList = new ArrayList<>();

    private BrushRankListAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    private TextView noticeText; // 提示 text

    public View enterLayout; // 进入刷题挑战

    private ImageView ownImage; // 用户的头像

    private TextView ownName; // 用户的名称

    private TextView ownRankNumber; // 用户的排名位置

    private TextView ownAnswerNumber; // 用户的答题数量

    private TextView ownLastDay; // 用户连续打卡的天数

    private TextView ownHistoryBest; // 用户的最好成绩

    private WXApi wxApi; // 微信接口

    private CryErrorPage errorPage; // 加载错误的页面

    private ListView listView; // 排行榜列表

    private View popupView; // 弹出头像选择框

    private PopupWindow popupWindow; // 弹出头像选择框.

    private View chooseHeaderView; // 选择头像

    /**
     * Callback for createShareBitmap; receives null when loading the avatar failed, otherwise the
     * rendered share image on the main thread.
     */
    public interface OnLoadBitMapListener {

        void onBitmapBack(Bitmap bitmap);
    }

    /**
     * Receives the presenter's result for requestRankData, for both the first load and swipe or
     * event refreshes.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            // 避免 closed 之后崩溃问题
            if(getContext() == null) {
                return;
            }
            // Both the swipe indicator and the loading dialog are cleared, since either kind of
            // request can be the one finishing.
            refreshLayout.setRefreshing(false);
            dismissLoading();

            if(null == data) {
                // A null payload is treated the same as an empty ranking rather than a network
                // error.
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }

            rankList = (BrushRankList) data;
            if(null != rankList.brush_list && rankList.brush_list.size() > 0) {
                // 说明有数据
                errorPage.setVisibility(View.GONE);
                brushList = rankList.brush_list;
                adapter.setItems(brushList);
            } else {
                // A fresh empty list is set instead of clearing brushList, so the previous ranking
                // never stays on screen under the empty page.
                adapter.setItems(new ArrayList<BrushRankList.BrushList>());
                // 显示空页面
                showEmptyPage();
            }

            // Header values keep their last text when the response has no user row.
            if(null != rankList.user_info) {
                userInfo = rankList.user_info;
                bindUserInfo();
            }

            // time_mark is unboxed here, so a null mark is mapped to 0 first; 0 matches no case
            // and leaves the notice text unchanged.
            if(null == rankList.time_mark) {
                showTimeMarkNotice(0);
            } else {
                showTimeMarkNotice(rankList.time_mark);
            }

        }

        @Override
        public void onDataFail(DataFailType type) {
            refreshLayout.setRefreshing(false);
            dismissLoading();

            // Failing loads also empty the list, so stale rows from an earlier load disappear.
            adapter.setItems(new ArrayList<BrushRankList.BrushList>());
            if(type == DataFailType.DATA_EMPTY) {
                showEmptyPage();
            } else {
                showErrorPage();
            }
        }
    };

    @Override
    public IBaseLoadHandler getBaseLoadHandler() {
        return loadHandler;
    }

    /**
     * Shares the result image through the system chooser: renders it, writes it to a file, then
     * sends the file's URI with ACTION_SEND.
     */
    private void shareOutImage() {
        showLoading();
        createShareBitmap(getActivity(), mBoxId, userInfo, new OnLoadBitMapListener() {
            @Override
            public void onBitmapBack(Bitmap bitmap) {
                // Avatar loading failed in createShareBitmap; only the loading dialog is dismissed
                // and nothing is shared.
                if (bitmap == null) {
                    dismissLoading();
                    return;
                }
                File file = null;
                try {
                    // The dialog is dismissed in finally so it closes whether writing the file
                    // succeeds or throws.
                    file = Utils.bitMap2File(bitmap);
                } catch (Exception e) {
                    YLog.error(this, "share out img error " + e);
                } finally {
                    dismissLoading();
                }

                // Nothing is shared when writing failed, so a failed write ends silently after
                // logging.
                if(file != null && file.exists() &&
                        file.isFile()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    Uri uri = FileUtil.getFileUri(getActivity(), file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
                }
            }
        });
    }

    private void showEmptyPage() {
        errorPage.setErrorDest(getString(R.string.brush_rank_empty_notice));
        errorPage.setImageRes(R.mipmap.icon_brush_rank_empty);
        errorPage.setVisibility(View.VISIBLE);
    }

    private void showErrorPage() {
        errorPage.setErrorDest(getString(R.string.brush_rank_empty_notice));
        errorPage.setImageRes(R.mipmap.icon_brush_rank_empty);
        errorPage.setVisibility(View.VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch breaks out of the switch instead of returning, so the click tracking call
        // below runs for all clicks.
        switch (v.getId()) {
            // 进入刷题挑战
            case R.id.brush_rank_enter_layout:
                // 判断用户用没有选择头像
                User user = UserHelper.getUser(getContext());
                // A challenge needs a remote avatar: a missing user, an empty face, or a face not
                // starting with "http" (for example a local file path) opens the avatar popup
                // instead.
                if(null == user ||
                        TextUtils.isEmpty(user.getFace()) ||
                        !user.getFace().startsWith("http")) {
                    showChooseHeaderPopup();
                    break;
                }

                MobclickAgent.onEvent(getContext(), "Shuatitiaozhan_kaishitiaozhan");
                HiidoUtil.onEvent(getContext(), "Shuatitiaozhan_kaishitiaozhan");
                BrushQuestionActivity.start(getActivity(), mBoxId, materialId);
                break;

            // 我的刷题记录, 跳转到详细记录页面
            case R.id.brush_record:
                BrushQuestionRecordListActivity.start(getActivity(), mBoxId);
                break;

            // 选择头像
            case R.id.choose_header_view:
                // The popup is dismissed after starting the chooser; popupWindow is null when the
                // popup was never shown.
                ChooseUserHeaderActivity.start(getActivity());

                if(null != popupWindow) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments carry the ids only on first creation; they are cleared after reading, so when
        // the fragment is recreated the key is absent and the saved state is restored instead.
        Bundle args = getArguments();
        if (args == null || !args.containsKey("extra_arg_box_id")) {
            Bridge.restoreInstanceState(this, savedInstanceState);
        } else {
            mBoxId = args.getLong("extra_arg_box_id");
            // The category arrives as an int and is kept as its string form, e.g. 42 becomes "42".
            mCurrentCategoryId = String.valueOf(args.getInt("extra_arg_category_id"));
            args.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_brush_question_rank_list, container, false);

        rootView = view.findViewById(R.id.root_question_rank_view);

        // listView must be found before initHeaderAndFooter, which adds the header and footer to
        // it.
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        listView = (ListView)view.findViewById(R.id.brush_rank_listview);

        ownRankNumber = (TextView)view.findViewById(R.id.brush_rank_own_rank_number);
        ownAnswerNumber = (TextView)view.findViewById(R.id.brush_rank_own_answer_number);

        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions; this also makes getAdapter return a wrapping adapter that counts them.
        initHeaderAndFooter();

        adapter = new BrushRankListAdapter(getContext(), brushList);
        listView.setAdapter(adapter);

        // Reveals the footer only when the list is longer than the screen and the user has
        // scrolled to its last row.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listView.getAdapter() == null) {
                    return;
                }
                // The count includes the header and footer rows, e.g. 1 header + 3 rankings + 1
                // footer gives 5.
                int itemsLastIndex = listView.getAdapter().getCount();
                int lastIndex = itemsLastIndex;
                // When every row is already on screen (5 children for a count of 5) the list does
                // not scroll, so the footer stays hidden.
                if (listView.getChildCount() == lastIndex) {
                    return;
                }
                // 显示 footer
                if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                    footerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        // The presenter must exist before requestRankData below, which calls it.
        presenter = new BrushRankListPresenter(this);

        if(mBoxId == 0) {
            // Without a box id from arguments or saved state, the box currently selected in
            // preferences is used.
            mBoxId = Long.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext()));
        }

        if(!TextUtils.isEmpty(mCurrentCategoryId)) {
            List<Materiale> materiales = MaterialeStorage.getInstance().getMateriales(mCurrentCategoryId);
            if(null != materiales && materiales.size() > 0) {
                materialId = materiales.get(0).getId();
            }
        }
        // The first request shows the loading dialog; later refreshes rely on the swipe indicator
        // instead.
        requestRankData(true);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRankData(false);
            }
        });

        wxApi = new WXApi(getActivity(), Constants.WX_APP_ID);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bridge.clear(this);
    }

    /**
     * Refreshes the ranking when a brush-info refresh message arrives; ignored while the fragment
     * is not attached, since loadHandler would touch views.
     */
    public void onEvent(CommonMessage event) {
        if (!isAdded()) {
            return;
        }

        if (event.type == CommonMessage.Type.ON_REFRESH_BRUSH_INFO) {
            requestRankData(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bridge.saveInstanceState(this, outState);
    }

    /**
     * loadData selects whether the loading dialog is shown; the result always arrives in
     * loadHandler through the presenter.
     */
    private void requestRankData(boolean loadData) {
        if(loadData) {
            showLoading();
        }

        // Requests the ranking for the current box, passing 100 as the presenter's second
        // argument.
        presenter.getBrushRankData(mBoxId, 100);
    }

    /**
     * Enlarges the leading digits of the view's current text to 39 dip; the span length is
     * whatever Utils.getCountOfNumber returns for the value, so the text must already start with
     * that number, e.g. "12名" with 12.
     */
    private static void setSmallNumberSpan(TextView targetText, int day) {
        int offsetProgress = Utils.getCountOfNumber(day);

        // Works on the view's existing text, so callers set the text first and then call this.
        SpannableStringBuilder builder = new SpannableStringBuilder(targetText.getText().toString());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(39, true);
        builder.setSpan(sizeSpan, 0, offsetProgress, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetText.setText(builder);
    }

    /**
     * Builds the list header holding the user summary, the notice text and the error page, and a
     * footer that starts hidden and is revealed by the scroll listener.
     */
    private void initHeaderAndFooter() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.act_brush_question_rank_header, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.brush_rank_list_footer_layout, null);

        ownLastDay = (TextView)headerView.findViewById(R.id.brush_rank_own_last_day);
        ownHistoryBest = (TextView)headerView.findViewById(R.id.brush_rank_own_history_best_view);

        View recordView = headerView.findViewById(R.id.brush_record);
        recordView.setOnClickListener(this);

        ownImage = (ImageView)headerView.findViewById(R.id.brush_rank_own_img);

        ownName = (TextView)headerView.findViewById(R.id.brush_rank_own_name);

        noticeText = (TextView)headerView.findViewById(R.id.common_listview_header_footer_text_view);

        // The error page lives inside the header, so empty and error states appear below the user
        // summary while the list itself is empty.
        errorPage = (CryErrorPage)headerView.findViewById(R.id.brush_rank_error_layout);

        // Runs here because ownImage and ownName are assigned just above.
        loadUserProfile();

        enterLayout = headerView.findViewById(R.id.brush_rank_enter_layout);
        enterLayout.setOnClickListener(this);

        setSmallNumberSpan(ownLastDay, 0);
        setSmallNumberSpan(ownHistoryBest, 0);

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Copies userInfo into the header; the text is set before each span call because the span is
     * applied to the existing text.
     */
    private void bindUserInfo() {
        if(null == userInfo) {
            return;
        }

        ownLastDay.setText(userInfo.getSerialCnt() + "");
        ownHistoryBest.setText(userInfo.getSafeHistoryBestCnt() + "");

        setSmallNumberSpan(ownLastDay, userInfo.getSerialCnt());
        setSmallNumberSpan(ownHistoryBest, userInfo.getSafeHistoryBestCnt());

        // A ranking of 0 means no challenge today; any other value is shown as a week position,
        // e.g. 3 gives "本周第3名".
        if(userInfo.getTodayRanking() == 0) {
            ownRankNumber.setText("今日未挑战");
        } else {
            ownRankNumber.setText("本周第" + userInfo.today_ranking + "名");
        }

        // A null best count leaves the previous answer count on screen.
        if(null != userInfo.today_best_cnt) {
            ownAnswerNumber.setText(userInfo.today_best_cnt + "");
        }
    }

    /**
     * Fills the header avatar and nickname from the stored user; Glide shows the default image
     * until the face URL loads or when it fails.
     */
    private void loadUserProfile() {
        User user = UserHelper.getUser(getContext());
        DrawableRequestBuilder<String> mModelLoader = Glide.with(getContext())
                .load(user.getFace());
        mModelLoader.placeholder(R.mipmap.icon_brush_rank_user_default_img);
        mModelLoader.into(ownImage);

        ownName.setText(user.getNickName());
    }

    /**
     * Builds a new full-screen popup each time it is called; its only clickable view is handled by
     * onClick, which starts the avatar chooser and dismisses the popup.
     */
    private void showChooseHeaderPopup() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.choose_user_header_pop_window_layout, null);
        chooseHeaderView = popupView.findViewById(R.id.choose_header_view);
        chooseHeaderView.setOnClickListener(this);

        popupWindow = new PopupWindow(popupView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable, together with outside-touchable and focusable, lets a
        // touch outside or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Showing is posted so rootView is attached and has a window token when showAtLocation
        // runs.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * channel is the id of the chosen share view; the two chat targets differ only in the int
     * passed to shareImage, 1 or 0, and the third goes through the system chooser.
     */
    public void shareToChannel(int channel) {
        switch (channel) {
            case R.id.share_friend_circle:
                createShareBitmap(getActivity(), mBoxId, userInfo, new OnLoadBitMapListener() {
                    @Override
                    public void onBitmapBack(Bitmap bitmap) {
                        // A null bitmap means the avatar failed to load; nothing is shared in that
                        // case.
                        if (bitmap != null) {
                            wxApi.shareImage(getActivity(), 1, bitmap);
                        }
                    }
                });
                break;

            case R.id.share_wechat:
                createShareBitmap(getActivity(), mBoxId, userInfo, new OnLoadBitMapListener() {
                    @Override
                    public void onBitmapBack(Bitmap bitmap) {
                        if (bitmap != null) {
                            wxApi.shareImage(getActivity(), 0, bitmap);
                        }
                    }
                });
                break;

            case R.id.share_more:
                shareOutImage();
                break;

            default:
                break;
        }

    }

    /**
     * Picks the notice string by time mark: 1 uses the day notice, 2 the week notice, 3 the month
     * notice; other values keep the current text.
     */
    private void showTimeMarkNotice(int mark) {
        switch (mark) {
            case 1:
                noticeText.setText(getResources().getString(R.string.brush_rank_day_notice));
                break;
            case 2:
                noticeText.setText(getResources().getString(R.string.brush_rank_week_notice));
                break;
            case 3:
                noticeText.setText(getResources().getString(R.string.brush_rank_month_notice));
                break;
            default:
                break;
        }
    }

    /**
     * Maps today's best count to one of five level strings: 0–10 gives index 0, 11–25 index 1,
     * 26–40 index 2, 41–55 index 3, above 55 index 4; e.g. 30 selects index 2.
     */
    private static void setLevelText(Activity activity, TextView targetText, BrushRankList.BrushUserInfo userInfo) {
        int number = 0;
        // A missing user row or count counts as 0, which selects the first level.
        if(null == userInfo || null == userInfo.today_best_cnt) {
            number = 0;
        } else {
            number = userInfo.today_best_cnt;
        }

        if(number >= 0 && number <= 10) {
            targetText.setText(activity.getResources().getStringArray(R.array.share_brush_level_string)[0]);
        } else if(number > 10 && number <= 25) {
            targetText.setText(activity.getResources().getStringArray(R.array.share_brush_level_string)[1]);
        } else if(number > 25 && number <= 40) {
            targetText.setText(activity.getResources().getStringArray(R.array.share_brush_level_string)[2]);
        } else if(number > 40 && number <= 55) {
            targetText.setText(activity.getResources().getStringArray(R.array.share_brush_level_string)[3]);
        } else if(number > 55){
            targetText.setText(activity.getResources().getStringArray(R.array.share_brush_level_string)[4]);
        }
    }

    /**
     * Same as setSmallNumberSpan but with a 135 dip size, used for the headline answer count on
     * the share image.
     */
    private static void setLargeNumberSpan(TextView targetText, int day) {
        int offsetProgress = Utils.getCountOfNumber(day);

        SpannableStringBuilder builder = new SpannableStringBuilder(targetText.getText().toString());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(135, true);
        builder.setSpan(sizeSpan, 0, offsetProgress, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetText.setText(builder);
    }


    /**
     * Builds the fragment with its box and category ids in the arguments, which onCreate reads
     * once and then clears.
     */
    public static BrushRankListFragment newInstance(long boxId, int categoryId) {

        BrushRankListFragment fragment = new BrushRankListFragment();
        Bundle args = new Bundle();
        args.putLong("extra_arg_box_id", boxId);
        args.putInt("extra_arg_category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders the share image for the given box and user row, loading the avatar on an IO thread
     * and drawing the layout on the main thread; listener receives the bitmap, or null when
     * loading fails.
     */
    public static void createShareBitmap(final Activity activity, final long boxId,
                                          final BrushRankList.BrushUserInfo userInfo,
                                          final OnLoadBitMapListener listener) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    User user = UserHelper.getUser(activity);
                    Bitmap resizebitmap = null;
                    BitmapTypeRequest<String> mModelLoader = Glide.with((Activity)activity).load(user.getFace()).asBitmap();
                    // The memory cache is skipped, so each call fetches a fresh bitmap rather than
                    // one possibly shared with on-screen image views.
                    mModelLoader.skipMemoryCache(true);

                    // 按原始尺寸同步加载头像
                    resizebitmap = mModelLoader.into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    subscriber.onNext(resizebitmap);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any failure, including a missing user or a failed load, reaches onError on
                    // the main thread and is reported as a null bitmap.
                    subscriber.onError(e);
                }
            }

        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Bitmap>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.logException(this, e);
                        if (listener != null) {
                            listener.onBitmapBack(null);
                        }
                    }

                    // Inflates the share layout off-screen, fills it, lays it out at screen size
                    // and draws it into a new bitmap.
                    @Override
                    public void onNext(Bitmap bitmap) {
                        User user = UserHelper.getUser(activity);
                        View shareContentView = LayoutInflater.from(activity).inflate(R.layout.share_brush_content_layout, null, false);

                        TextView boxIdInfoView = (TextView)shareContentView.findViewById(R.id.share_brush_box_id_info_view);
                        TextView userNameView = (TextView)shareContentView.findViewById(R.id.share_brush_user_name_view);
                        ImageView userImg = (ImageView)shareContentView.findViewById(R.id.share_brush_user_img);
                        TextView rightQuestionCountView = (TextView)shareContentView.findViewById(R.id.share_brush_right_question_count_view);
                        TextView rankingView = (TextView)shareContentView.findViewById(R.id.share_brush_rank_view);
                        TextView lastDayView = (TextView)shareContentView.findViewById(R.id.share_brush_last_day_count_view);
                        TextView levelView = (TextView)shareContentView.findViewById(R.id.share_brush_user_level_view);
                        TextView downloadNoticeView = (TextView)shareContentView.findViewById(R.id.share_brush_user_download_notice_view);
                        TextView downloadTips = (TextView)shareContentView.findViewById(R.id.share_brush_download_tips);

                        String dateString = new SimpleDateFormat("M月dd日").format(new Date(System.currentTimeMillis()));
                        QuestionBox questionBox = QuestionBoxStorage.getInstance().loadById(boxId);
                        // The box name is looked up from storage; an unknown box leaves the
                        // parentheses empty.
                        boxIdInfoView.setText(dateString + "( " + (null == questionBox ? "" : questionBox.getName() )+ " ) 刷题挑战");

                        userNameView.setText(user.getNickName());
                        userImg.setImageBitmap(bitmap);

                        // Without a user row only the date, name, avatar and download texts are
                        // filled.
                        if(null != userInfo) {
                            // Each text is set before its span call, since the spans cover the
                            // leading digits of the current text.
                            rightQuestionCountView.setText(userInfo.getTodayBestCnt() + "题");
                            rankingView.setText(userInfo.getTodayRanking() + "名");
                            lastDayView.setText(userInfo.getSerialCnt() + "天");

                            setLargeNumberSpan(rightQuestionCountView, userInfo.getTodayBestCnt());
                            setSmallNumberSpan(rankingView, userInfo.getTodayRanking());
                            setSmallNumberSpan(lastDayView, userInfo.getSerialCnt());

                            setLevelText(activity, levelView, userInfo);
                        }

                        String appName = activity.getString(R.string.tiku_app_name);
                        downloadTips.setText(activity.getString(R.string.share_brush_bottom_string, appName));

                        setDownloadNotice(activity, downloadNoticeView);

                        // The share image takes the screen's pixel size from the activity's
                        // display metrics.
                        DisplayMetrics dm = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int defaultWidth = dm.widthPixels;
                        int defaultHeight = dm.heightPixels;
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(defaultWidth, defaultHeight);
                        shareContentView.setLayoutParams(params);
                        shareContentView.measure(defaultWidth, defaultHeight);
                        shareContentView.layout(0, 0, shareContentView.getMeasuredWidth(), shareContentView.getMeasuredHeight());

                        int w = shareContentView.getMeasuredWidth();
                        int h = shareContentView.getMeasuredHeight();
                        // The bitmap is filled white first so transparent parts of the layout come
                        // out white instead of transparent.
                        final Bitmap shareBgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(shareBgBitmap);
                        c.drawColor(Color.WHITE);
                        shareContentView.layout(0, 0, w, h);
                        shareContentView.draw(c);
                        if (listener != null) {
                            listener.onBitmapBack(shareBgBitmap);
                        }
                    }

                });

    }


    /**
     * Colors two parts of the courage text: from index 3 up to 4 plus the app name length, e.g. 3
     * to 8 for a four-character name, and the third- and second-to-last characters.
     */
    private static void setDownloadNotice(Activity activity, TextView downloadNoticeView) {
        String appName = activity.getString(R.string.tiku_app_name);
        String coureageString = activity.getString(R.string.share_brush_courage_view, appName);

        SpannableStringBuilder builder = new SpannableStringBuilder(coureageString);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(activity.getResources().
                getColor(R.color.share_brush_download_text_color));
        ForegroundColorSpan orangeSpanEnd = new ForegroundColorSpan(activity.getResources().
                getColor(R.color.share_brush_download_text_color));
        builder.setSpan(orangeSpan, 3, 4 + appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(orangeSpanEnd, builder.length() - 3, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadNoticeView.setText(builder);
    }

    @Override
    public IEnvironment getEnvironment() {
        return this;
    }

}
