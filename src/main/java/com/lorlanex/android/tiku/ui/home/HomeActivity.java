/*
 * Runs the app's main screen: three tab fragments sit in a pager that cannot be swiped and is
 * driven by a bottom tab bar, and the activity fetches and shows the popups around them. On create
 * it loads the stored question boxes for the saved second category. It then asks the presenter for
 * gift and popup-message data and for free live courses, whose callbacks feed gift, announcement,
 * daily-banner, praise and live-tip dialogs. Most of these go through one shared priority queue,
 * whose dismiss listener can refresh the home fragment. EventBus messages and a local
 * unread-message broadcast drive tab switches, box reloads, gift downloads and the mine tab's
 * badge.
 */
package com.lorlanex.android.tiku.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.msgcenter.UnReadMsgRes;
import com.edu24.data.server.newgift.entity.GiftEntranceInfo;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.whiteboard.DisplayUtils;
import com.lorlanex.android.platform.AppMessage;
import com.lorlanex.android.platform.utils.PriorityDialogQueue;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.activity.TenThousandSimExamActivity;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.BottomTabBar.BadgeBottomTabIndicator;
import com.lorlanex.android.tiku.common.ui.BottomTabBar.BottomTabFragmentPagerAdapter;
import com.lorlanex.android.tiku.common.ui.BottomTabBar.BottomTabIndicator;
import com.lorlanex.android.tiku.common.ui.IndexViewPager;
import com.lorlanex.android.tiku.common.ui.customradio.RadioBadgeView;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.msgcenter.MessageDetailActivity;
import com.lorlanex.android.tiku.net.download.UpgradePolicy;
import com.lorlanex.android.tiku.newgift.NewGiftDialog;
import com.lorlanex.android.tiku.push.HQPushClient;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.mycourse.MyCourseActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.DeviceInfo;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.URLUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.Utils;
import com.lorlanex.android.tiku.utils.helper.QrScanHelper;
import com.lorlanex.android.tiku.widgets.CourseApplyDialog;
import com.lorlanex.android.tiku.widgets.OnLiveTipsDialog;
import com.lorlanex.android.tiku.widgets.PraiseTipPopupWindow;
import com.lorlanex.android.tiku.widgets.RoundedCornersTransformation;
import com.lorlanex.android.tiku.workers.CheckKickoffWorker;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the MVP view for HomeActivityPresenter. The presenter calls back
 * onGetNewGiftAndPopMsgModel, its failure variant and onGetLiveData with the results of requests
 * started in onCreate and refreshQuestionBoxes.
 */
public class HomeActivity extends BaseActivity implements IHomeActivityContract.IHomeActivityMvpView{
    private BadgeBottomTabIndicator bottomTabIndicator;
    private IndexViewPager viewPager;
    private View rootView;

    /**
     * Built once in createFragments and returned by position from HomeBottomBarPagerAdapter, so
     * each tab shows these same instances. Other methods call into them directly.
     */
    private HomeFragmentV1 homeFragment;
    private HomeCourseFragment courseFragment;
    private MineFragment mineFragment;

    /**
     * Badge holder of tab index 1. It is set in setupBottomBar, so clearLiveBadge and
     * showLiveBadge need initViews to have run first.
     */
    private RadioBadgeView liveTab;

    /**
     * Replaced by loadQuestionBoxes and by ON_SWITCH_BOX messages. After loadQuestionBoxes it is
     * an empty list, not null, when no category or no stored boxes exist.
     */
    private List<QuestionBox> questionBoxes;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;
    /**
     * Created only in checkUpgrade, so it stays null when onCreate opened a pending page instead.
     * onDestroy releases it only when set.
     */
    private UpgradePolicy upgradePolicy;

    /**
     * First argument of dialogQueue.add is the type later passed to dismissListener: 1 new-gift, 2
     * announcement, 3 daily banner, 4 upgrade, 5 praise tip.
     */
    PriorityDialogQueue dialogQueue;
    boolean pendingFlag;
    /**
     * Set by onGetNewGiftAndPopMsgModel and read later by the gift download event handlers and
     * dialog callbacks. If a handler runs while it is still null, openGiftUrl and showGiftWindow
     * return without doing anything.
     */
    private GiftEntranceInfo giftEntranceInfo;
    /**
     * Only type 1, the queued new-gift dialog, triggers the refresh. When gift info exists,
     * onGetNewGiftAndPopMsgModel skips its own refresh, so in that path this dismissal is what
     * refreshes the home fragment.
     */
    private final PriorityDialogQueue.OnDialogDismissListener dismissListener = (PriorityDialogQueue.OnDialogDismissListener) type -> {
        // 新人礼弹窗关闭后刷新首页
        if (type == 1){
            YLog.info(this, "new gift dialog dismiss.");
            refreshHomeFragment();
        }
    };

    /**
     * Attached in onCreate before any request is made and detached in onDestroy.
     */
    private HomeActivityPresenter<IHomeActivityContract.IHomeActivityMvpView> presenter;
    /**
     * Kept as a field so the click listener built in showCourseApplyDialog can dismiss the dialog
     * it belongs to.
     */
    private CourseApplyDialog courseApplyDialog;

    /**
     * Starts this activity explicitly, with no extras and no flags.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    public static void launchWithTab(Context context, int tabPosition) {
        // Both route launchers start the "/home" route with FLAG_ACTIVITY_NEW_TASK, so a context
        // that is not an activity can call them. This one also puts the tab position under
        // "extra_tab".
        DefaultUriRequest request = new DefaultUriRequest(context, "/home");
        request.putExtra("extra_tab", tabPosition);
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.start();
    }

    public static void launchHomeRoute(Context context) {
        DefaultUriRequest request = new DefaultUriRequest(context, "/home");
        request.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        request.start();
    }

    /**
     * registerUnreadReceiver runs earlier in onCreate, so the receiver for the CHECK_UNREAD_MSG
     * action is already registered when this request starts.
     */
    private void startMessageService() {
        MyIntentService.startCheckUnreadMessage(this);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Uses isQuestionBoxEmpty, so course management opens both when no second category is stored
     * and when that category has no stored boxes. onNewIntent repeats this check.
     */
    private void openCourseManagerIfNeeded() {
        // 题库为空时需要打开课程管理界面
        if (isQuestionBoxEmpty(this)) {
            ActUtils.toCourseMangerAct(this,
                    true, true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_3_0);

        bottomTabIndicator = (BadgeBottomTabIndicator) findViewById(R.id.home_bottom_bar);
        viewPager = (IndexViewPager) findViewById(R.id.home_view_pager);
        rootView = findViewById(R.id.rlyt_home_root);

        // The queue must exist before initViews and the presenter requests, because popups from
        // callbacks and events are added to it.
        dialogQueue = new PriorityDialogQueue(5);
        dialogQueue.setEnabled(true);
        dialogQueue.setOnDialogDismissListener(dismissListener);

        // The presenter receives the server, gift and message APIs and is attached before the
        // first request further down.
        presenter = new HomeActivityPresenter<>(ApiFactory.getInstance().getServerApi(),
                DataApiFactory.getInstance().getGiftApi(), DataApiFactory.getInstance().getMessageApi());
        presenter.onAttach(this);

        // Runs before initViews, so course management can open on top while the home tabs are
        // still built from the current, possibly empty, box list.
        openCourseManagerIfNeeded();
        initViews();
        registerUnreadReceiver();
        // Registering is what makes the onEventMainThread methods receive messages. onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        // 打开待跳转的题解页、试卷详情或知识点页，都没有时才检查升级
        if (!openPendingQrSolution()
                && !openPendingPaperBrief()
                && !openPendingQrKnowledge() ) {
            // The && chain short-circuits. Once one pending page opens, the later getters are not
            // called, so their values stay stored until onNewIntent or the next onCreate. The
            // upgrade check is also skipped for this launch.
            checkUpgrade();
        }
        // Only the launching intent is handled here. Later intents to a running instance arrive
        // through onNewIntent.
        handleIntentExtras(getIntent());

        if (UserHelper.isLogined(this)) {
            MyIntentService.startUploadDeviceInfo(this, UserHelper.getUserId(),
                    DeviceInfo.getInstance(this).devId, UserHelper.getUserSecInfo());
        }

        // 延迟3000ms弹出课程申请弹窗
        if (TenThousandSimExamActivity.isLoaded) {

            // Clearing the static flag before posting means a later onCreate will not schedule the
            // dialog again. Posting to viewPager runs the Runnable on the main thread.
            TenThousandSimExamActivity.isLoaded = false;
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCourseApplyDialog();
                }
            }, 3000);

        }
        startMessageService();
        //加载弹框、数据
        presenter.getNewGiftAndPopMeg(UserHelper.getAuthorization(), UserHelper.getUserId());
        // Free live courses are requested for the stored second category. Together with the gift
        // request above, the results return through onGetNewGiftAndPopMsgModel and onGetLiveData.
        presenter.getFreeLiveClassRes(UserHelper.getAuthorization(), EduPrefStore.getInstance().getSecondCategory(this));

        MyIntentService.startSyncData(this);
        // 注册推送端
        registerPushClients();

    }

    /**
     * Undoes what onCreate set up, all before super.onDestroy. It releases the upgrade policy,
     * clears queued dialogs, unregisters the receiver and EventBus, cancels the kickoff work and
     * detaches the presenter.
     */
    @Override
    protected void onDestroy() {
        if (upgradePolicy != null) {
            upgradePolicy.release();
        }

        if (dialogQueue != null) {
            dialogQueue.clear();
        }
        // 反注册广播
        if (unreadReceiver != null) {
            LocalBroadcastManager.getInstance(HomeActivity.this)
                    .unregisterReceiver(unreadReceiver);
        }

        EventBus.getDefault().unregister(this);
        CheckKickoffWorker.cancelWork(this);

        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the fragment's method is called each time
        // the activity becomes visible.
        if (homeFragment != null) {
            homeFragment.showWeChatSaleGroundActivityIfNeed();
        }
    }

    public void onEventMainThread(AppMessage message) {
        if ("account_autologin_success".equals(message.getType())) {

        }
    }

    /**
     * Handles CommonMessage types on the main thread. Any type without a case here is ignored.
     */
    public void onEventMainThread(com.lorlanex.android.tiku.common.message.CommonMessage message) {
        switch (message.type) {
            case START_RESELECT_BOX:
                // Request code 200 matches onActivityResult, which reloads the boxes when course
                // management returns RESULT_OK with data.
                ActUtils.toCourseMangerAct(this, 200, false);
                break;
            case ON_SWITCH_BOX:
                // Only replaces the list reference; nothing is reloaded from storage or passed to
                // fragments. refreshQuestionBoxes posts this same type, so this handler also
                // receives the activity's own posts.
                List<QuestionBox> questionBoxes = (List<QuestionBox>) message.get("questionBoxes");
                setQuestionBoxes(questionBoxes);
                break;
            case ON_TO_LIVE_FRAGMENT:
                // Index 1 is the course tab, the same tab whose badge marks today's live courses.
                viewPager.setCurrentItem(1);
                break;
            case ON_SWITCH_CATEGORY:
                refreshQuestionBoxes();
                break;
            case ON_SHOW_COURSE_APPLY_DIALOG:
                showCourseApplyDialog();
                break;
            case ON_DOWNLOAD_NEW_GIFT_SUCCESS:
                Log.e("TAG", "HomeActivity onEventMainThread ON_DOWNLOAD_NEW_GIFT_SUCCESS:");
                // The instanceof check also rejects null, so a missing or non-string path shows no
                // dialog.
                Object path = message.get("down_load_json_path");
                if (path != null && path instanceof String) {
                    NewGiftDialog newGiftDialog = new NewGiftDialog(this, ((String) path));
                    newGiftDialog.setListener(new NewGiftDialog.OnNewGiftListener() {
                        @Override
                        public void onImageClicked(Dialog dialog) {
                            // Both callbacks read the giftEntranceInfo field at the time they run,
                            // not at the time the dialog was built.
                            openGiftUrl(giftEntranceInfo);
                        }

                        @Override
                        public void onLoadFailed() {
                            showGiftWindow(giftEntranceInfo);
                        }
                    });
                    // Queued as type 1 so that closing it triggers the home refresh in
                    // dismissListener.
                    dialogQueue.add(1, newGiftDialog);
                }
                break;
            case ON_DOWNLOAD_NEW_GIFT_FAILED:
                Log.e("TAG", "HomeActivity onEventMainThread ON_DOWNLOAD_NEW_GIFT_FAILED:");
                // A failed JSON download falls back to the image-only gift window.
                showGiftWindow(giftEntranceInfo);
                break;
        }
    }

    /**
     * Reloads boxes from storage. Only when some exist does it refetch live courses, push the
     * boxes to the home fragment, post ON_SWITCH_BOX and restart the category service. With no
     * boxes nothing else is refreshed.
     */
    private void refreshQuestionBoxes() {
        loadQuestionBoxes();
        if (questionBoxes != null && questionBoxes.size() > 0) {
            // 获取该考试下的直播课程
            presenter.getFreeLiveClassRes(UserHelper.getAuthorization(), EduPrefStore.getInstance().getSecondCategory(this));
            //刷新首页推荐数据
            homeFragment.setQuestionBoxes(questionBoxes);
            //刷新布局
            BaseMessage msg = new CommonMessage(CommonMessage.Type.ON_SWITCH_BOX);
            msg.put("questionBoxes", questionBoxes);
            EventBus.getDefault().post(msg);

            updateCategoryService();
        }
    }

    private void handleIntentExtras(Intent intent) {
        // When the flag is true, opens MyCourseActivity on top rather than switching tabs. A
        // missing extra counts as false.
        if (intent.getBooleanExtra("extra_switch_course_tab", false)) {
            MyCourseActivity.start(this);
        }
    }

    /**
     * 从其他页面点击课程管理进入我的题库的时候，可能需要打开课程管理界面。
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, all three pending openers run independently here and no upgrade check
        // follows, so one intent can open several stored pages.
        super.onNewIntent(intent);

        openCourseManagerIfNeeded();
        handleIntentExtras(intent);
        // 打开待跳转的题解页、试卷详情或知识点页
        openPendingQrSolution();
        openPendingPaperBrief();
        openPendingQrKnowledge();

    }

    /**
     * 200 is the request code used when START_RESELECT_BOX opens course management.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (( 200 == requestCode) &&
                (resultCode == Activity.RESULT_OK) &&
                (data != null)) {
            refreshQuestionBoxes();
        }
    }

    /**
     * Consumes only the back key's ACTION_DOWN; other keys go to super. Example: a press at time t
     * shows the hint. A press at t+1500 ms finishes the activity and exits the app. A press at
     * t+2500 ms instead shows the hint again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                ToastUtils.show(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                TikuApp.getInstance().exitApp();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order matters. Boxes load before the fragments exist, and setupBottomBar needs those
     * fragments for its adapter. setupBottomBar also sets liveTab, which the badge methods use.
     */
    private void initViews() {
        loadQuestionBoxes();
        createFragments();
        setupBottomBar();
        updateCategoryService();
    }

    // 每天最多弹一次首页banner弹窗
    public void checkDailyBanner() {

        // Returns early when the stored last show time falls on today's date according to
        // DateUtils.sameDate. This method reads that time but never writes it.
        final Calendar calendarToday = Calendar.getInstance();
        final Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(EduPrefStore.getInstance().getLastBannerShowTime(this));
        if (com.lorlanex.android.tiku.utils.DateUtils.sameDate(calendarToday, calendarLast)) {
            //当天已弹
            return;
        }

        // Requests banners for the stored second category. Only the first banner is considered,
        // and only when its url is non-empty; later entries are never shown. A failure is only
        // logged.
        CommonDataLoader.getInstance().getBanners(this, this, "1", EduPrefStore.getInstance().getSecondCategory(this), "4", new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                if (data != null) {
                    List<Banner> list = (List<Banner>) data;
                    if (list.size() > 0) {
                        if (!TextUtils.isEmpty(list.get(0).url)) {
                            showBannerDialog(list.get(0));
                        }
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                LogUtils.w("No banner with current category=" + EduPrefStore.getInstance().getSecondCategory(getApplicationContext()));
            }
        });

    }

    /**
     * The adapter's getItem returns these instances rather than creating new ones.
     */
    private void createFragments() {
        homeFragment = HomeFragmentV1.newInstance();
        courseFragment = HomeCourseFragment.newInstance();
        mineFragment = MineFragment.newInstance();
    }

    private void checkUpgrade() {
        // The policy is bound to rootView. Its callback records the latest version and hands any
        // update dialog to the queue as type 4.
        upgradePolicy = UpgradePolicy.create(this, rootView);
        UpgradePolicy.UpgradePolicyCallBack upgreadePolicyCallBack = new UpgradePolicyCallback();
        upgradePolicy.setUpgradePolicyCallBack(upgreadePolicyCallBack);
        upgradePolicy.checkUpgrade();
    }

    /**
     * 如果有待跳转的试卷详情，打开之，并清掉数据，返回 true，否则返回 false
     *
     * @return true 有待跳转的试卷详情，false 无
     */
    private boolean openPendingPaperBrief() {
        // Reads the value and clears it before use, so each pending paper brief opens at most
        // once. The value must hold at least two comma-separated parts; the first two become the
        // brief's arguments, and the title is fixed.
        String value = EduPrefStore.getInstance().getPendingPaperBrief(this);
        EduPrefStore.getInstance().setPendingPaperBrief(this, "");
        if (!TextUtils.isEmpty(value)) {
            String[] contents = value.split("[,]");
            ActUtils.toPaperBriefAct(this,
                    false,
                    contents[0],
                    contents[1],
                    "试卷详情");
            return true;
        }
        return false;
    }

    /**
     * Uses the same read-then-clear pattern as openPendingPaperBrief and passes the whole stored
     * string to the knowledge page.
     */
    private boolean openPendingQrKnowledge() {
        String value = EduPrefStore.getInstance().getPendingQrKnowledge(this);
        EduPrefStore.getInstance().setPendingQrKnowledge(this, "");
        if (!TextUtils.isEmpty(value)) {
            QrScanHelper.launchQrSolutionKnowledgeActivity(this, value, false);
            return true;
        }
        return false;
    }

    /**
     * Uses the same read-then-clear pattern. The stored string is passed on as the question id.
     */
    private boolean openPendingQrSolution() {
        String questionId = EduPrefStore.getInstance().getPendingQrSolution(this);
        EduPrefStore.getInstance().setPendingQrSolution(this, "");
        if (!TextUtils.isEmpty(questionId)) {
            QrScanHelper.launchQrSolutionActivity(this, questionId, false);
            return true;
        }
        return false;
    }

    private void setupBottomBar() {
        viewPager.setAdapter(new HomeBottomBarPagerAdapter(getSupportFragmentManager()));
        // Keeps every tab fragment alive. With scrolling turned off, pages change only through the
        // bottom bar or setCurrentItem.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setScrollable(false);

        // Starts on position 0, the home tab.
        bottomTabIndicator.setViewPager(viewPager, 0);
        bottomTabIndicator.setOnPageSelectedListener(new BottomTabIndicator.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting tab 1 records an analytics event and clears the live badge. Selecting
                // tab 2 only records an event.
                if (position == 1) {
                    // 点击直播统计一次
                    MobclickAgent.onEvent(HomeActivity.this, "Live_tab");
                    HiidoUtil.onEvent(HomeActivity.this, "Live_tab");

                    // 清除小红点
                    clearLiveBadge();
                } else if (position == 2) {
                    MobclickAgent.onEvent(HomeActivity.this, "click_exercises_report");
                    HiidoUtil.onEvent(HomeActivity.this, "click_exercises_report");
                }
            }
        });

        // The live tab's badge is styled once here. It starts cleared, so nothing shows until
        // handleLiveCourses finds a course starting today.
        liveTab = bottomTabIndicator.getTabView(1);
        liveTab.getBadgeView().setBadgeStyle(2);
        liveTab.getBadgeView().setBadgeBackground(DisplayUtils.dip2px(this, 4f), 0xFFFF3131);

        // 默认没有
        clearLiveBadge();
    }

    /**
     * Badge counts used are only 0 and 1, as off and on.
     */
    private void clearLiveBadge() {
        liveTab.getBadgeView().setBadgeCount(0);
    }

    private void showLiveBadge() {
        liveTab.getBadgeView().setBadgeCount(1);
    }

    /**
     * Parses the stored category as an int, so "12" starts the update with 12. An empty or
     * non-numeric value prints the stack trace and skips the service call.
     */
    private void updateCategoryService() {
        int catId;
        String category = EduPrefStore.getInstance().getSecondCategory(this);
        try {
            catId = Integer.parseInt(category);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        MyIntentService.startUpdateCategory(this, catId);
    }

    /**
     * Called from the gift result when no gift exists, on gift request failure, and from the
     * new-gift dismissal.
     */
    private void refreshHomeFragment() {
        if (homeFragment != null) {
            homeFragment.requestCourseAssist();
        }
    }

    private void loadQuestionBoxes() {
        // Starting from a fresh empty list means every early return leaves questionBoxes non-null.
        questionBoxes = new ArrayList<QuestionBox>();

        // 设置各题库服务的权限状态
        String categoryString = EduPrefStore.getInstance().getSecondCategory(this);
        if (TextUtils.isEmpty(categoryString)) {
            return;
        }
        List<QuestionBox> boxes = EduPrefStore.getInstance().getQuestionBoxes(this,
                Integer.parseInt(categoryString));

        // 如果存储的题库为空
        if (boxes == null
                || boxes.size() <= 0) {

            return;
        }

        // applyPermissions first clears every box's isSelected flag, so at most one box is
        // selected after the steps below.
        questionBoxes = boxes;
        applyPermissions(boxes);

        // 获取当前选中item
        String boxIdString = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);

        // Saving both ids here means later loads take the matching loop below instead of this
        // branch.
        if (TextUtils.isEmpty(boxIdString)) {
            // 默认设置第一个题库选中
            questionBoxes.get(0).setIsSelected(true);
            EduPrefStore.getInstance().setCurrentQuestionBoxId(this, questionBoxes.get(0).getId() + "");
            EduPrefStore.getInstance().setQuestionBoxCategoryId(this, questionBoxes.get(0).getCategory_id() + "");

            return;
        }
        // Matches by numeric id: a stored "42" selects the box whose id equals 42L and saves its
        // category id. If no box matches, none is selected and the stored ids stay unchanged.
        for (QuestionBox box : questionBoxes) {
            // 默认设置为当前选中题库
            if (box.getId().equals(Long.valueOf(boxIdString))) {
                box.setIsSelected(true);
                EduPrefStore.getInstance().setQuestionBoxCategoryId(this, box.getCategory_id() + "");
                break;
            }
        }
    }

    private void registerPushClients() {
        // Binds push to the current user id as an int, then subscribes to a topic formatted from
        // the stored second category.
        HQPushClient.bindUserId(getApplicationContext(),
                UserHelper.getUserId().intValue());

        String category = EduPrefStore.getInstance().getSecondCategory(this);
        HQPushClient.subscribeTopic(getApplicationContext(),
                getString(R.string.push_subscribe_examid_string, category));
    }

    /**
     * unreadReceiver is assigned by a field initializer, so it is already set when onCreate calls
     * this. It is registered with LocalBroadcastManager, so it only receives broadcasts sent
     * through that manager inside this process.
     */
    private void registerUnreadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hqwx.service.action.CHECK_UNREAD_MSG");
        if (unreadReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, intentFilter);
        }
    }

    /**
     * Reads the unread data bean from the broadcast. A positive total shows that count on the mine
     * tab; a missing bean or a total of 0 hides the badge. Nothing happens while mineFragment is
     * null.
     */
    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("hqwx.service.action.CHECK_UNREAD_MSG".equals(intent.getAction())) {
                UnReadMsgRes.DataBean bean = (UnReadMsgRes.DataBean)
                        intent.getSerializableExtra("extra_unread_data");
                if (mineFragment != null) {
                    if (bean != null && bean.total > 0) {
                        mineFragment.showMessageBadge(bean.total);
                    } else {
                        mineFragment.hideMessageBadge();
                    }
                }
            }
        }
    };

    private void showCourseApplyDialog() {
        // Shows only when a positive last exam id was recorded. A click opens goods detail for
        // that id cast to int, with two fixed label strings, then dismisses the dialog. The dialog
        // is shown directly, not through dialogQueue.
        if (TenThousandSimExamActivity.lastExamId > 0) {
            courseApplyDialog = new CourseApplyDialog(HomeActivity.this);
            courseApplyDialog.setOnViewClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GoodsDetailActivity.start(getApplicationContext(), (int) TenThousandSimExamActivity.lastExamId,
                            "\u9996\u9875",
                            "\u4e07\u4eba\u6a21\u8003\u5f39\u7a97");

                    if (!isFinishing()) {
                        courseApplyDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (!isFinishing()) {
                courseApplyDialog.showDialog();
            }
        }
    }

    /**
     * 记录每次启动的时间，连续启动达到设定天数时弹出好评引导
     */
    private void recordOpenTime() {
        // Tracks a streak of daily launches in two stored times: lastOpenTime is the previous
        // launch and contBeginTime is when the current streak began. hiddenPeriodicity sets the
        // streak length in days.
        final Long lastOpenTime = EduPrefStore.getInstance().getLastOpenTime(this);
        final Long contBeginTime = EduPrefStore.getInstance().getContBeginTime(this);
        final long currTime = System.currentTimeMillis();
        final Integer hiddenPeriodicity = EduPrefStore.getInstance().getHiddenPeriodicity(this);
        final String logInfo = String.format("lastOpenTime=%s, contBeginTime=%s, curr=%s, hiddenPeriodicity=%s",
                DateUtils.formatDateTime(this, lastOpenTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, contBeginTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, currTime, DateUtils.FORMAT_NUMERIC_DATE),
                hiddenPeriodicity);
        LogUtils.i(this, logInfo);
        // A stored zero or a clock earlier than either stored time restarts the streak at now.
        if (lastOpenTime == 0L || contBeginTime == 0L || currTime < contBeginTime || currTime < lastOpenTime) {
            // 首次启动或时间无效时，重新记录本次启动时间
            EduPrefStore.getInstance().setLastOpenTime(this, currTime);
            EduPrefStore.getInstance().setContBeginTime(this, currTime);
            return;
        }
        // Example with hiddenPeriodicity 3: the threshold is (3-1)*24 h = 48 h. Launches at the
        // same hour on three days in a row each come under 25 h apart. On the third day 48 h have
        // passed since the streak began, so the streak restarts and the praise tip is requested.
        if (currTime - lastOpenTime < 25 * 60 * 60 * 1000L) {
            // 距离上次启动未超过25小时，视为连续启动
            if (currTime - contBeginTime >= (hiddenPeriodicity - 1) * (24 * 60 * 60 * 1000L)) {
                EduPrefStore.getInstance().setContBeginTime(this, currTime);
                showPraiseTip();
            }
        } else {
            // A gap of 25 hours or more starts a new streak from this launch.
            EduPrefStore.getInstance().setContBeginTime(this, currTime);
        }
        // Updated on every path that does not reset, so the next gap is measured from this launch.
        EduPrefStore.getInstance().setLastOpenTime(this, currTime);
    }

    /**
     * Limits the praise tip to once per activity instance, whatever recordOpenTime decides.
     */
    private boolean praiseShown;

    private void showPraiseTip() {
        if (praiseShown) return;


        praiseShown = true;
        // Queued as type 5. Each button dismisses it before acting.
        final PraiseTipPopupWindow a = new PraiseTipPopupWindow(this);
        a.setPraiseListener(new PraiseTipPopupWindow.PraiseListener() {
            @Override
            public void onCloseClick(View v) {
                a.dismiss();
            }

            @Override
            public void onNoClick(View v) {
                a.dismiss();
                //跳转到意见反馈页面
                MobclickAgent.onEvent(HomeActivity.this, "feedback");
                HiidoUtil.onEvent(HomeActivity.this, "feedback");
                ActUtils.toFeedBackAct(HomeActivity.this, false);
            }

            @Override
            public void onYesClick(View v) {
                a.dismiss();
                // A yes answer stores 5 as the streak length, so a later tip needs (5-1)*24 h of
                // consecutive launches.
                EduPrefStore.getInstance().setHiddenPeriodicity(HomeActivity.this, 5);

                try {
                    MobclickAgent.onEvent(HomeActivity.this, "good_reputation");
                    HiidoUtil.onEvent(HomeActivity.this, "good_reputation");

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(getApplicationContext(), "您还未安装任何应用市场");
                    LogUtils.e(this, "feedback error", e);
                }
            }
        });
        dialogQueue.add(5, a);
    }

    /**
     * Feeds the pager and the bottom bar. Titles come from a string array; positions 0, 1 and 2
     * map to the home, course and mine fragments and icons; any other position throws.
     */
    private class HomeBottomBarPagerAdapter extends BottomTabFragmentPagerAdapter {

        String[] tabTitles;

        public HomeBottomBarPagerAdapter(FragmentManager fm) {
            super(fm);

            tabTitles = getResources().getStringArray(R.array.home_bottom_bar_tiltes);
        }

        @Override
        public int[] getTabViewIds() {
            // 第四个位置没有对应的tab
            return new int[] {
                    R.id.tab1,
                    R.id.tab2,
                    R.id.tab3,
                    0
            };
        }

        @Override
        public int getCount() {
            // The count follows the title array's length, so that array and the three cases in
            // getItem and getPageIcon must match in size.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            Log.i("HomeBottomBarPagerAdapt", "getItem: " + position);

            switch (position) {
                case 0:
                    return homeFragment;
                case 1:
                    return courseFragment;
                case 2:
                    return mineFragment;
                default:
                    throw new IllegalArgumentException("Unknown page adapter position:" + position);
            }
        }

        @Override
        public int getPageIcon(int position) {
            switch (position) {
                case 0:
                    return R.drawable.selector_home_bottom_bar_home;
                case 1:
                    return R.drawable.selector_home_bottom_bar_course;
                case 2:
                    return  R.drawable.selector_home_bottom_bar_mine;
                default:
                    throw new IllegalStateException("Unexpected value: " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Shows only the first message of type 1. A null or empty list, or one without that type,
     * shows nothing.
     */
    private void showPopupMessage(List<HQMessage> hqMessageList) {
        if (hqMessageList != null && hqMessageList.size() > 0) {
            for (HQMessage hqMessage : hqMessageList) {
                //获取公告消息
                if (hqMessage.type == 1) {
                    showAnnounceDialog(hqMessage);
                    break;
                }
            }
        }
    }

    /**
     * Null info opens nothing. Otherwise the gift url, with a source-type parameter added by
     * URLUtils, opens in BrowseActivity.
     */
    private void openGiftUrl(GiftEntranceInfo giftEntranceInfo) {
        if (giftEntranceInfo == null) return;
        String url = giftEntranceInfo.getUrl();

        this.startActivity(BrowseActivity.buildIntent(this, URLUtils.addNewGiftSourceTypeParameter(this, url, true)));
    }

    /**
     * Does nothing unless item.isAvailable() is true. The Glide get() call blocks, so the load
     * runs on the io scheduler and the bitmap is delivered on the main thread. There it becomes a
     * DailyBannerDialog queued as type 3; load errors are only logged.
     */
    private void showBannerDialog(final Banner item) {
        YLog.error(this, "showBannerDialog");

        if (item.isAvailable()) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(final Subscriber<? super Bitmap> subscriber) {
                    try {
                        BitmapTypeRequest btr = Glide.with(HomeActivity.this)
                                .load(item.path)
                                .asBitmap();
                        btr.skipMemoryCache(true);
                        btr.transform(new BitmapTransformation[]{new RoundedCornersTransformation(HomeActivity.this,8, 1, RoundedCornersTransformation.CornerType.ALL)});
                        final Bitmap result = (Bitmap) btr.into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            YLog.error(HomeActivity.this, "get banner bitmap error.", e);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            DailyBannerDialog dlg = new DailyBannerDialog(HomeActivity.this, bitmap, item.url);
                            dlg.setBtnListener(new DailyBannerDialog.OnDailyBannerListener() {
                                @Override
                                public void onImgListener(Dialog dialog, String url, String from) {
                                    ActUtils.goToWebView(HomeActivity.this, url);
                                    dialog.dismiss();
                                }
                            });
                            dialogQueue.add(3, dlg);
                        }
                    });

        }
    }

    /**
     * Messages that are null or report no body show no dialog.
     */
    private void showAnnounceDialog(final HQMessage message) {
        if ((message == null) || (!message.haveBody)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View v = inflater.inflate(R.layout.announcedialog, null);
        builder.setView(v);
        final Dialog b = builder.create();
        b.setCanceledOnTouchOutside(false);
        b.setCancelable(true);
        TextView  title = (TextView) v.findViewById(R.id.dialog_title);
        TextView  btn = (TextView) v.findViewById(R.id.dialog_btn);
        title.setText(message.title);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // bodyType 1 opens the message detail by id, and 2 and 3 redirect using the
                // message body. Any other type navigates nowhere, but the message is still marked
                // read, both locally and through the service, and the dialog closes.
                switch (message.bodyType) {
                    case 1:
                        //  纯文本，跳转到消息详情页面
                        MessageDetailActivity.start(v.getContext(), message.id);
                        break;
                    case 2:
                    case 3:
                        // 跳转页面
                        AppRedirecter.redirect(v.getContext(), message.body, null, "消息中心页", "消息详情", null);
                        break;
                }

                // 修改消息状态
                message.setReaded();
                MyIntentService.startMarkRead(v.getContext(), String.valueOf(message.id));
                b.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (!isFinishing()) {
            // Width is the display width minus 100 pixels, so a 1080-pixel-wide display gives a
            // 980-pixel dialog. It is queued as type 2 only while the activity is not finishing.
            int windowwidth = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams params = b.getWindow().getAttributes();
            params.width = windowwidth - 100;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            b.getWindow().setAttributes(params);
            dialogQueue.add(2, b);
        }
    }

    private class UpgradePolicyCallback implements UpgradePolicy.UpgradePolicyCallBack {
        @Override
        public void latestVersion(int versonCode, String versionName) {
            // Stores whether the server's version code is higher than the installed one. For
            // example, 120 against 118 stores true, and an equal code stores false.
            int Code = Manifest.getVersionCode(TikuApp.getInstance());
            boolean update = versonCode > Code;
            EduPrefStore.getInstance().setHasNewVersion(HomeActivity.this, update);
        }

        @Override
        public void showUpdateDialog(Dialog dialog) {
            dialogQueue.add(4, dialog);
        }

        @Override
        public void onDownloadFinish() {
        }

        @Override
        public void onDownloadFileError() {
        }
    }

    /**
     * Ignores a null response, a non-zero status or null data.
     */
    private void handleLiveCourses(FreeOnLiveCourseResponse response) {
        if (response == null ||
                response.status != 0 ||
                response.data == null) {
            return;
        }

        List<FreeOnLiveCourseResponse.CourseBean> todayCourses = new ArrayList<FreeOnLiveCourseResponse.CourseBean>();
        List<FreeOnLiveCourseResponse.CourseBean> onLiveCourses = new ArrayList<FreeOnLiveCourseResponse.CourseBean>();
        // Start and end times are in seconds. They are multiplied by 1000 for isToday and compared
        // with nowTime, also in seconds, for the live check. Example: start 1000, end 2000, now
        // 1500 and isBook "1" make the course live and booked.
        for (int i = 0; i < response.data.size(); i++) {
            FreeOnLiveCourseResponse.CourseBean bean = (FreeOnLiveCourseResponse.CourseBean)response.data.get(i);

            // 当前时间（秒）
            long nowTime = System.currentTimeMillis()/1000;

            // 筛选今日听课
            if (Utils.isToday(bean.startTime * 1000L)) {
                todayCourses.add(bean);
            }

            // 筛选正在直播的课程,且选中"开课提醒"的
            if (bean.startTime < nowTime && bean.endTime > nowTime && (bean.isBook != null && bean.isBook.equals("1"))) {
                onLiveCourses.add(bean);
            }
        }

        // 筛选出的正在直播课中，提示弹窗
        if (onLiveCourses.size() > 0) {
            // Each live booked course gets its own tip, subject to the shown-once check in
            // showLiveTipDialog.
            for (FreeOnLiveCourseResponse.CourseBean bean: onLiveCourses) {
                showLiveTipDialog(bean);
            }
        }

        if (todayCourses.size() > 0) {
            // 显示"直播"小红点
            showLiveBadge();
        }
    }

    private void showLiveTipDialog(FreeOnLiveCourseResponse.CourseBean bean) {
        // Section ids already shown are kept in PrefStore, so each section's tip appears at most
        // once across launches. An id is stored only when the dialog was actually shown.
        Set<String> idSet = PrefStore.getInstance().getShownLiveSectionIds();
        if (idSet != null && idSet.contains("" + bean.sectionId)) {
            return;
        }

        final OnLiveTipsDialog disturbTipsDialog = new OnLiveTipsDialog(
                this, bean.image, bean.teacherName, bean.overview,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // 切换到直播tab
                        viewPager.setCurrentItem(1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        if (!isFinishing()) {
            disturbTipsDialog.showDialog();
            if (idSet == null) {
                idSet = new HashSet<>();
            }
            idSet.add("" + bean.sectionId);
            PrefStore.getInstance().setShownLiveSectionIds(idSet);
        }
    }

    @Override
    public void onGetNewGiftAndPopMsgModel(NewGiftAndPopMsgModel model) {
        // When gift info exists, the gift flow starts and the home refresh is left to the new-gift
        // dialog's dismissal; a model without gift info, or a null model, refreshes at once. The
        // banner check and launch-time record run only on this success path, never in the failure
        // callback.
        if(model != null) {
            giftEntranceInfo = model.getGiftEntranceInfo();
            List<HQMessage> messages = model.getHqMessages();
            if (giftEntranceInfo != null) {
                showGiftEntrance(giftEntranceInfo);
            } else {
                refreshHomeFragment();
            }
            showPopupMessage(messages);
        } else {
            refreshHomeFragment();
        }
        checkDailyBanner();
        recordOpenTime();
    }

    /**
     * A failed request only refreshes the home fragment. No gift, announcement, banner or praise
     * popup follows.
     */
    @Override
    public void onGetNewGiftAndPopMsgModelFailure(Throwable e) {
        YLog.error(this, "onGetNewGiftAndPopMsgModelFailure: ", e);
        refreshHomeFragment();
    }

    @Override
    public void onGetLiveData(FreeOnLiveCourseResponse freeOnLiveCourseRes) {
        handleLiveCourses(freeOnLiveCourseRes);
    }

    /**
     * Loads the gift image on an io thread and shows it as a DailyBannerDialog directly, outside
     * dialogQueue. A failed load emits null, which shows nothing. Tapping the image opens the gift
     * url.
     */
    private void showGiftWindow(GiftEntranceInfo giftEntranceInfo) {
        if (!isFinishing()) {
            if (giftEntranceInfo != null) {
                if (!TextUtils.isEmpty(giftEntranceInfo.getImgUrl())) {
                    try {
                        compositeSubscription.add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(final Subscriber<? super Bitmap> subscriber) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Glide.with(HomeActivity.this)
                                            .load(giftEntranceInfo.getImgUrl())
                                            .asBitmap()
                                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bitmap = null;
                                }
                                subscriber.onNext(bitmap);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Bitmap>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        YLog.error(HomeActivity.this, "onError failed", e);
                                    }

                                    @Override
                                    public void onNext(Bitmap bitmap) {

                                        if (bitmap != null) {
                                            DailyBannerDialog dlg = new DailyBannerDialog(HomeActivity.this, bitmap, giftEntranceInfo.getUrl());
                                            dlg.setBtnListener(new DailyBannerDialog.OnDailyBannerListener() {
                                                @Override
                                                public void onImgListener(Dialog dialog, String url, String from) {
                                                    openGiftUrl(giftEntranceInfo);
                                                    dialog.dismiss();
                                                }
                                            });

                                            dlg.show();
                                        }
                                    }
                                }));
                    } catch (Exception e) {
                        YLog.error(this, "showXinRenGiftWindow failed", e);
                    }

                }
            }
        }

    }

    /**
     * Without a JSON url the image window is shown at once; otherwise the ON_DOWNLOAD_NEW_GIFT
     * events continue the flow.
     */
    public void showGiftEntrance(GiftEntranceInfo giftEntranceInfo) {
        if(giftEntranceInfo == null) {
            return;
        }
        String giftJsonUrl = giftEntranceInfo.getJsonUrl();
        if(TextUtils.isEmpty(giftJsonUrl)){
            showGiftWindow(giftEntranceInfo);
        } else {
            // 下载json文件，下载结果通过事件通知后再显示新人礼弹窗
            MyIntentService.startDownloadGiftJson(this, giftJsonUrl);
        }
    }

    /**
     * Stores the given list as is, including null.
     */
    private void setQuestionBoxes(List<QuestionBox> boxes) {
        this.questionBoxes = boxes;
    }

    /**
     * Clears selection, then sets each box's permission from the stored record for this user and
     * box. No record, or a non-null getPermisson value, gives 0. With several subscriptions the
     * result is 2 only when the first two are both false, otherwise 1; with one subscription it is
     * 2 when false, otherwise 1. For example, [false, true] gives 1.
     */
    private void applyPermissions(List<QuestionBox> questionBox) {
        int userId = UserHelper.getUserId(this);
        for (QuestionBox box : questionBox) {
            // 首选全部选择为false
            box.setIsSelected(false);
            String questionBoxId = StringUtils.intToString(userId,
                    box.getId());
            Permission mPermission = null;
            mPermission = PermissionStorage.getInstance().getPermission(questionBoxId);
            //获取值
            if (mPermission != null) {
                if (mPermission.getPermisson() != null) {
                    //普通题库
                    box.setPermission(0);
                    continue;
                }

                List<PermissionTwo> list = mPermission.getPermissionTwos();
                // PermissionTwo 代表各订阅服务
                if (list.size() > 1) {
                    // 有混合订阅
                    if (list.get(0).getPermission() == false &&
                            list.get(1).getPermission() == false
                            ) {
                        // 两种题库都不能用
                        box.setPermission(2);
                        continue;
                    }
                    //可以用题库
                    box.setPermission(1);
                    continue;
                }

                // 只有一种订阅
                if (list.get(0).getPermission() == false) {
                    box.setPermission(2);
                    continue;
                }
                box.setPermission(1);
                continue;
            }

            box.setPermission(0);
        }
    }

    /**
     * 判断题库组是否为空
     */
    private boolean isQuestionBoxEmpty(Context context) {
        // Performs the same lookup as loadQuestionBoxes without changing any state. An empty
        // category, a null list or an empty list all count as empty.
        String categoryString = EduPrefStore.getInstance().getSecondCategory(context);
        if (TextUtils.isEmpty(categoryString)) {
            return true;
        }
        List<QuestionBox>  boxes = EduPrefStore.getInstance().getQuestionBoxes(context,
                Integer.parseInt(categoryString));
        // 如果存储的题库为空
        if (boxes == null
                || boxes.size() <= 0) {
            return true;
        }
        return false;
    }

}
