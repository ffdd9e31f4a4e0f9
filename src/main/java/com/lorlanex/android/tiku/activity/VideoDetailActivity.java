/*
 * Shows a course's video lessons in an embedded player, loading the course details, price and
 * per-lesson play URLs through CommonDataLoader, and lets the user play lessons they have bought
 * or that are free previews. onCreate wires the views and player, then loadCourseDetail fills
 * allLessons and chains into loadLessonUrls, which attaches download URLs, filters visibleLessons
 * by tab and starts the first playable lesson. Playback progress lives in a TimeKeeper that is
 * written to TimeKeeperStorage on pause and on lesson change, and a bound TimeKeeperService
 * receives it through an EventBus message. Controller clicks, back presses, sensor readings and
 * onConfigurationChanged all drive screen orientation and share orientationState, isExpanded and
 * needSensorSnapshot. A PayMessage on the EventBus unlocks every lesson after purchase.
 */
package com.lorlanex.android.tiku.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.adapter.LessonListAdapter;
import com.lorlanex.android.tiku.common.base.BasePermissionivity;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.message.VideoUploadMessage;
import com.lorlanex.android.tiku.common.ui.ScrollListView;
import com.lorlanex.android.tiku.common.ui.ijk.MediaController;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;
import com.lorlanex.android.tiku.common.ui.ijk.VitamioLayout;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.CourseDetail;
import com.lorlanex.android.tiku.model.GoodDetails;
import com.lorlanex.android.tiku.model.TempLesson;
import com.lorlanex.android.tiku.model.wrapper.LessonCategory;
import com.lorlanex.android.tiku.service.TimeKeeperService;
import com.lorlanex.android.tiku.storage.TimeKeeperStorage;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.MiscUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements SensorEventListener so that large tilt changes can hand rotation over to the sensor.
 * Implements VitamioLayout.OnSizeChangeListener so the video is re-fitted whenever its container
 * is resized.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class VideoDetailActivity extends BasePermissionivity implements SensorEventListener,
        VitamioLayout.OnSizeChangeListener {
    private static final String TAG = VideoDetailActivity.class.getName();
    TextView introView;
    TextView introDetailView;
    View dividerView;
    ImageView coverView;
    LinearLayout lessonHeader;
    TextView newTab;
    TextView oldTab;
    TextView nameView;
    RelativeLayout consultLayout;
    TextView buyView;
    TextView priceView;
    VideoView videoView;
    MediaController mediaController;
    VitamioLayout videoContainer;
    ScrollListView lessonListView;
    private LessonListAdapter lessonAdapter;
    RelativeLayout bottomLayout;

    private Uri videoUri;
    /**
     * Old-version lessons come first, then new-version ones flagged isNewVersionLesson. The
     * adapter is built over this list, and filterLessons copies one version's lessons out of it
     * into visibleLessons.
     */
    private List<TempLesson> allLessons;//全部的课程
    /**
     * This one instance is cleared and refilled by filterLessons and handed to the adapter, so
     * playIndex and the onCompletion search both index into whatever tab was filtered last.
     */
    private List<TempLesson> visibleLessons = new ArrayList<>();//当前可见的课程
    private boolean isExpanded = false;//视频容器是否为拉伸状态
    /**
     * Holds the tab that was current when playback last started, or -1 before anything has played.
     * The lesson click handler compares it with currentTab to tell whether playIndex still points
     * into the list now on screen.
     */
    public int pendingTab = -1;

    /**
     * Position in the adapter's current list, not a lesson id. onCompletion advances it and clicks
     * overwrite it.
     */
    private int playIndex = -1;//正在播放的集

    /**
     * Filled by loadLessonUrls from the server response, keyed by lesson_id, so its URLs can be
     * copied onto the matching entries of allLessons.
     */
    private Map<Integer, TempLesson> downloadUrlMap = new HashMap<>();//下载地址&lessonID

    private int courseId;
    private TimeKeeper timeKeeper;
    private TimeKeeperService keeperService;
    private TimeKeeperBean timeKeeperBean;
    private ServiceConnection keeperConnection;
    private String goodId;


    /**
     * These values equal ActivityInfo's SCREEN_ORIENTATION_PORTRAIT (1), LANDSCAPE (0),
     * REVERSE_LANDSCAPE (8) and SENSOR (4). That is why onLockScreen can pass orientationState
     * straight to setRequestedOrientation.
     */
    private static final int PORTRAIT = 1;//竖向
    private static final int LANDSCAPE = 0;//横向
    private static final int REVERSE_LANDSCAPE = 8;//反转横向
    private static final int SENSOR = 4;//传感器

    private int orientationState;
    /**
     * Threshold, in the sensor's own units, that any one axis must move away from the baseline
     * reading before rotation is handed back to the sensor.
     */
    private static final long VIBRATION_MAXIMUM_VALUE = 8L;//抖动时的极值
    public int currentTab;
    private SensorManager sensorManager;
    private Sensor gravitySensor;
    private Sensor accelerometerSensor;
    /**
     * Baseline captured on the first reading after a forced orientation change. onSensorChanged
     * measures drift against it.
     */
    private float[] baseSensorValues;
    /**
     * Latest raw reading on all three axes. checkReverseLandscape uses it to decide which way the
     * landscape turn went.
     */
    private float[] lastSensorValues;
    /**
     * Set by the controller's lock button. While it is true, onSensorChanged never re-enables
     * sensor rotation.
     */
    private boolean orientationLocked;
    /**
     * Every place that forces an orientation sets this, so the next sensor event becomes the new
     * baseline rather than immediately counting as a large tilt.
     */
    private boolean needSensorSnapshot;//判断是否需要记录sensor当前参数---在横竖屏切换时
    private boolean isReverseLandscape;
    private boolean expandedByUser;//是否被用户主动点击全屏

    /**
     * Captured in onPause and used by onResume to seek back to the same spot.
     */
    private int savedPosition;//当前视频位置
    /**
     * Starts from the "is_right" extra and can become true later from courseDetail.right or from a
     * pay-success message. It never goes back to false except in loadCourseDetail's not-owned
     * branch.
     */
    private boolean isPurchased;//是否购买过此课
    private boolean hasPrelisten;//是否有试听的集

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_detail);
        introView = (TextView) findViewById(R.id.tv_video_introduce);
        introDetailView = (TextView) findViewById(R.id.tv_video_introduce_detail);
        dividerView = (View) findViewById(R.id.v_dirver_middle);
        coverView = (ImageView) findViewById(R.id.iv_video_bg);
        lessonHeader = (LinearLayout) findViewById(R.id.ll_lv_header);
        newTab = (TextView) findViewById(R.id.tv_new);
        oldTab = (TextView) findViewById(R.id.tv_old);
        nameView = (TextView) findViewById(R.id.tv_name);
        consultLayout = (RelativeLayout) findViewById(R.id.rl_consult);
        buyView = (TextView) findViewById(R.id.tv_buy);
        priceView = (TextView) findViewById(R.id.tv_price);
        videoView = (VideoView) findViewById(R.id.vv_videoview);
        mediaController = (MediaController) findViewById(R.id.mc_mediacontroller);
        videoContainer = (VitamioLayout) findViewById(R.id.rl_video_container);
        lessonListView = (ScrollListView) findViewById(R.id.slv_course_list);
        findViewById(R.id.v_dirver_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlyt_bottom);
        // A missing "course_id" extra gives 0. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException here.
        courseId = getIntent().getStringExtra("course_id") == null ? 0 : Integer.valueOf(getIntent().getStringExtra("course_id"));
        isPurchased = getIntent().getBooleanExtra("is_right", false);

        // Builds whose package unique name is "union" receive the goods id from the launching
        // intent. Other builds look it up in video_good_id.properties, keyed by the course id as a
        // string.
        if (Manifest.getPackageUniqueName(getApplicationContext()).equals("union")) {
            goodId = getIntent().getStringExtra("good_id");
        } else {
            goodId = PropertiesUtils.getInstance().getProperties(this, "video_good_id.properties").getProperty(String.valueOf(courseId));
        }

        //设置 视频播放器所需要的参数
        videoView.setMediaController(mediaController);
        // The controller reports back/expand/lock clicks to controllerListener. setMode(1) is the
        // same mode onConfigurationChanged restores for portrait.
        mediaController.setMcListener(controllerListener);
        videoContainer.setMode(1);
        videoContainer.setOnSizeChangeListener(this);


        // Order matters here. initLessonList must create allLessons and the adapter before
        // loadCourseDetail's callback appends to them, and initSensors must set orientationState
        // before any listener reads it.
        keepScreenOn();
        setFullScreenFlag(false);
        initSensors();
        setPlayerListeners();
        initLessonList();
        loadCourseDetail();//关于课程
        loadPrice();//价格

        // The matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     *  视频详情控制区
     */
    MediaController.OnMediaControllerClickListener controllerListener = new MediaController.OnMediaControllerClickListener() {
        @Override
        public boolean iScreenHorizontal() {
            return orientationState == LANDSCAPE || orientationState == REVERSE_LANDSCAPE;
        }

        @Override
        public void onBackClick() {
            // In landscape, back only rotates to portrait and re-arms the sensor baseline. Only in
            // portrait does it stop playback and close the screen.
            if (orientationState == LANDSCAPE || orientationState == REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                needSensorSnapshot = true;
                orientationState = PORTRAIT;
            } else {
                videoView.stopPlayback();
                VideoDetailActivity.this.finish();
            }
        }

        @Override
        public void onExpandOrCollapseClick() {
            // Collapsing forces portrait. Expanding forces reverse landscape and marks
            // expandedByUser, so onConfigurationChanged keeps REVERSE_LANDSCAPE instead of reading
            // the sensors.
            if (isExpanded) {//需要退出全屏
                if (videoView != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationState = PORTRAIT;
                    isExpanded = false;
                }
            } else {//要全屏展示
                if (videoView != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    orientationState = REVERSE_LANDSCAPE;
                    expandedByUser = true;
                    isExpanded = true;
                }
            }
            // Whichever way the toggle went, the forced rotation changes the resting sensor
            // values, so a fresh baseline is required.
            needSensorSnapshot = true;
        }

        @Override
        public void onLockScreen(boolean screenLocked) {
            orientationLocked = screenLocked;

            if (screenLocked) {
                // Locking pins the current orientation, which works because the state constants
                // are valid ActivityInfo values. Unlocking returns rotation to the sensor.
                setRequestedOrientation(orientationState);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    };

    // 请求购买地址并跳转到购买页面
    Runnable buyRunnable = new Runnable() {
        @Override
        public void run() {
            // The loading indicator is shown first and dismissed on every exit path: the empty
            // goodId check, success and failure.
            showLoading();
            if (TextUtils.isEmpty(goodId)) {
                dismissLoading();
                ToastUtils.showShort(getApplicationContext(), "无法购买");
                return;
            }

            CommonDataLoader.getInstance().getBuyUrl(goodId, VideoDetailActivity.this, VideoDetailActivity.this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    dismissLoading();

                    try {
                        // A non-String result throws ClassCastException. It is caught below and
                        // reported like an empty URL.
                        String url = (String) object;
                        if(!TextUtils.isEmpty(url)) {
                            GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Activate");
                            ActUtils.toPayWebAct(VideoDetailActivity.this, url,1,false);
                        } else {
                            onDataFail(DataFailType.DATA_FAIL);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // this is the anonymous handler, so the failure path shows the same
                        // dismiss-and-toast as a network failure.
                        this.onDataFail(DataFailType.DATA_FAIL);
                    }
                }

               @Override
               public void onDataFail(DataFailType type) {
                    dismissLoading();
                    ToastUtils.showShort(getApplicationContext(), type.getMessage());
                }
            });
        }
    };


    private TimeKeeperBean loadTimeKeeperBean(){
        // Reads the stored record for the current lessonId field and the user, so callers must set
        // lessonId first. When nothing is stored, it returns a zeroed bean tagged with this lesson
        // and course.
        TimeKeeperBean timeKeeperBean = TimeKeeperStorage.getInstance().getTimeKeeperBean(lessonId, UserHelper.getUserId(this));
        if(timeKeeperBean == null){
            timeKeeperBean = new TimeKeeperBean();
            timeKeeperBean.setCompleted(0);
            timeKeeperBean.setCurrent_time(0);
            timeKeeperBean.setCurrent_position(0);
            timeKeeperBean.setTotal_play_time(0);
            timeKeeperBean.setLesson_id(lessonId);
            timeKeeperBean.setCourse_id(courseId);
        }
        return timeKeeperBean;
    }

    private void bindClickListeners() {
        // Only loadCourseDetail's not-purchased branch calls this, so the buy and consult buttons
        // get listeners only while the bottom panel is visible.
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(VideoDetailActivity.this, "buy_course");
                HiidoUtil.onEvent(VideoDetailActivity.this, "buy_course");
                // Confirming the dialog runs buyRunnable, which fetches the pay URL and opens the
                // pay page.
                DialogUtil.showAlertDialog(VideoDetailActivity.this,
                        "提示", "您还没有购买，确定跳到购买页面？",
                        "确定", "取消", buyRunnable, null);
            }
        });

        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The phone call starts only after the user confirms, and the analytics events
                    // are sent inside that confirmation.
                    DialogUtil.showAlertDialog(VideoDetailActivity.this,
                            "提示", "确定拨打咨询电话吗？",
                            "确定", "取消", new Runnable() {
                                @Override
                                public void run() {
                                    MobclickAgent.onEvent(VideoDetailActivity.this, "tel_course");
                                    HiidoUtil.onEvent(VideoDetailActivity.this, "tel_course");
                                    checkPermissionAndCallPhone();
                                }
                            }, null);
            }
        });
    }

    private void initSensors() {
        // Both arrays have three slots, one per axis of a gravity or accelerometer event, and
        // start at zero until readings arrive.
        baseSensorValues = new float[3];
        lastSensorValues = new float[3];

        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // The accelerometer is looked up only when there is no gravity sensor. Registration in
        // onResume and onPause follows the same rule.
        if (gravitySensor == null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        orientationState = PORTRAIT;
    }


    private void bindKeeperService() {
        // A new connection object is created on each call and stored in keeperConnection, which
        // onDestroy later unbinds.
        keeperConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                keeperService = ((TimeKeeperService.KeeperInner) service).getService();
                EventBus bus = EventBus.getDefault();
                BaseMessage message = new VideoUploadMessage(VideoUploadMessage.Type.VIDEO_ACTIVITY_PASS_DATA);
                // The service gets the current TimeKeeper and lesson id through EventBus rather
                // than through the binder, so both fields must be set before the bind completes.
                message.put("timekeeper", timeKeeper);
                message.put("lid", Integer.valueOf(lessonId));
                bus.post(message);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running, so it lives at least
        // as long as this binding.
        bindService(new Intent(this, TimeKeeperService.class), keeperConnection, Context.BIND_AUTO_CREATE);
    }


    private void setPlayerListeners() {


        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // 恢复为小屏状态
                isExpanded = false;
                mediaController.setOnPrepared();
            }
        });
        // 701 开始缓存， 702 结束缓存
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mediaController.showLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mediaController.hideLoading();
                        break;
                    default:
                        break;
                }

                // Returning true marks every info event as handled after the buffering indicator
                // has been toggled.
                return true;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // what and extra are logged as raw player codes. Playback is then stopped and the
                // error is reported as handled.
                LogUtils.e(TAG, "mIjkVideoView onError, what=" + what + ", extra=" + extra);
                if (videoView != null) {
                    videoView.stopPlayback();
                }

                return true;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.i(TAG, "mIjkVideoView onCompletion");
                // Example with 5 lessons, playIndex 2 and the user owning the course: lesson 3
                // plays next. Without ownership, the search starts at index 3 and plays the first
                // lesson with is_prelisten > 0. If lessons 3 and 4 have 0 and 1, index 4 plays.
                if (playIndex + 1 < lessonAdapter.getCount()) {
                    playIndex += 1;
                    if (!isPurchased) {
                        hasPrelisten = false;
                        for (int i = playIndex; i < visibleLessons.size(); i++) {
                            if(visibleLessons.get(i).is_prelisten > 0){
                                hasPrelisten = true;
                                playIndex = i;
                                playLesson(playIndex);
                                break;
                            }
                        }
                        //没有试听的播放，回到竖屏
                        if(!hasPrelisten){
                            if (orientationState == LANDSCAPE || orientationState == REVERSE_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                needSensorSnapshot = true;
                                orientationState = PORTRAIT;
                            }
                            if (videoView != null) {
                                mediaController.pausePlayer();
                            }
                        }
                    }else {
                        playLesson(playIndex);
                    }
                } else {
                    if (orientationState == LANDSCAPE || orientationState == REVERSE_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        needSensorSnapshot = true;
                        orientationState = PORTRAIT;
                    }
                    
                    if (videoView != null) {
                        mediaController.pausePlayer();
                    }
                }
            }
        });

    }

    private void initLessonList() {
        allLessons = new ArrayList<>();
        lessonAdapter = new LessonListAdapter(this, allLessons);
        lessonAdapter.setOnClickListener(new LessonListAdapter.OnClickListener() {
            @Override
            public void onRlContainerClick(int position, TempLesson lesson) {
                // Owners may play any lesson. Non-owners may play only lessons with is_prelisten
                // == 1, and any other click offers the purchase dialog.
                if (isPurchased || lesson.is_prelisten == 1) {
                    // A tab switch since the last play means position belongs to a different list.
                    // The lesson is replayed even if position equals playIndex, and stale
                    // selection flags are cleared across both versions.
                    if (pendingTab != currentTab && pendingTab != -1) {
                        // 之前切换标签的后未播放，现在直接切换播放按钮
                        pendingTab = currentTab;
                        playIndex = position;
                        for (TempLesson l : allLessons) {
                            // 清除播放状态
                            l.isSelected = false;
                        }
                        playLesson(playIndex);
                    } else {
                        // On the same tab, clicking the lesson already playing does nothing.
                        if (playIndex != position) {
                            playIndex = position;
                            pendingTab = currentTab;
                            playLesson(playIndex);
                        }
                    }
                } else {
                    DialogUtil.showAlertDialog(VideoDetailActivity.this,
                            "提示", "您还没有购买，确定跳到购买页面？",
                            "确定", "取消", buyRunnable, null);
                }
            }
        });

        lessonListView.setAdapter(lessonAdapter);
        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 shows new-version lessons and tab 2 shows old ones. Switching only
                // re-filters the list and does not change what is playing.
                currentTab = 1;
                updateTabs();
            }
        });

        oldTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 2;
                updateTabs();
            }
        });
    }

    /**
     * 当前的Activity保持亮屏状态
     */
    private void keepScreenOn() {
        // The flag applies to this window only, so the screen may dim again once the activity is
        // gone.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 请求课程信息
     */
    private void loadCourseDetail() {
        showLoading(); // 此处开始显示后，在 loadLessonUrls 的回调中解除
        CommonDataLoader.getInstance().getCourseDetail(this, this, String.valueOf(courseId), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // The handler assumes the loader delivers a CourseDetail. Any other object throws
                // ClassCastException here.
                CourseDetail courseDetail = (CourseDetail) data;

                // Activity 顶部title
                if (!StringUtils.isEmpty(courseDetail.name)) {
                    nameView.setText(courseDetail.name);
                }

                //课程介绍
                if (!StringUtils.isEmpty(courseDetail.description)) {
                    introView.setVisibility(View.VISIBLE);
                    introDetailView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    introDetailView.setText(courseDetail.description);
                }
                //购买布局
                bottomLayout.clearAnimation();
                if (isPurchased) {//购买过了 移除 购买\咨询面板
                    bottomLayout.setVisibility(View.GONE);
                } else {//未购买
                    // A non-zero right from the server marks the course as owned even when the
                    // launching intent said otherwise.
                    if (courseDetail.right != 0) {
                        isPurchased = true;
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        isPurchased = false;
                        bottomLayout.setVisibility(View.VISIBLE);
                        bindClickListeners();
                    }
                }

                bottomLayout.getVisibility();

                //lesson列表
                LessonCategory lessonCategory = courseDetail.lessons;
                //没有新旧之分，新的是标准，默认显示
                if (lessonCategory != null) {
                    // The tab header appears only when both versions exist, with old lessons
                    // appended before new ones. With a single version, currentTab is set to match
                    // it and no header is shown.
                    if (lessonCategory.newdata != null && lessonCategory.newdata.size() > 0 &&
                            lessonCategory.old != null && lessonCategory.old.size() > 0) {
                        lessonHeader.setVisibility(View.VISIBLE);
                        currentTab = 1;//默认新的
                        allLessons.addAll(lessonCategory.old);
                        for (TempLesson lesson : courseDetail.lessons.newdata) {
                            lesson.isNewVersionLesson = true;
                            allLessons.add(lesson);
                        }
                    } else if (lessonCategory.newdata != null && lessonCategory.newdata.size() > 0) {
                        currentTab = 1;
                        for (TempLesson lesson : courseDetail.lessons.newdata) {
                            lesson.isNewVersionLesson = true;
                            allLessons.add(lesson);
                        }
                    } else if (lessonCategory.old != null && lessonCategory.old.size() > 0) {
                        currentTab = 2;
                        allLessons.addAll(lessonCategory.old);
                    } else {
                        LogUtils.w(TAG, "new 和 old都为空 ");
                    }

                    // URLs are fetched only when the lesson category is present. That request's
                    // callback is what dismisses the loading shown above.
                    loadLessonUrls(allLessons);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                dismissLoading();
            }
        });
    }

    /**
     * 请求价格
     */

    private void loadPrice() {
        CommonDataLoader.getInstance().getGoodDetails(this, this, goodId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                GoodDetails details = (GoodDetails) data;
                // A sale price of 0 falls back to the list price. For example, salePrice 0 and
                // price 299 show 299, and a result of 0 shows nothing.
                int price = details.salePrice;
                if (price == 0) {
                    price = details.price;
                }

                if (price > 0) {
                    String priceText = "课程价格：￥" + String.valueOf(price) + "元";
                    int foregroundColor = VideoDetailActivity.this.getResources().getColor(R.color.red_ff5252);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(foregroundColor);
                    SpannableStringBuilder priceBuilder = new SpannableStringBuilder(priceText);
                    // Index 5 is where the currency sign sits after the five-character label. For
                    // "课程价格：￥199元", the span colours "￥199元" red.
                    priceBuilder.setSpan(foregroundColorSpan, 5, priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    priceView.setText(priceBuilder);
                }

            }

            @Override
            public void onDataFail(DataFailType type) {

            }
        });
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread. Only the two success
     * types act, and other PayMessage types are ignored.
     */
    public void onEventMainThread(PayMessage msg) {

        switch (msg.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
                isPurchased = true;
                // The current visible list is re-rendered with ownership, and the service is bound
                // here if no lesson has bound it yet.
                lessonAdapter.updateLessons(visibleLessons, isPurchased);
                if (keeperService == null) {
                    bindKeeperService();//绑定服务
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Positions are read before pausing. savedPosition is used by onResume and currentPosition
        // is persisted by saveProgress.
        savedPosition = videoView.getCurrentPosition();
        mediaController.pause();
        currentPosition = videoView.getCurrentPosition();
        saveProgress();
        if(sensorManager != null ){
            // Unregisters whichever sensor initSensors picked, mirroring onResume.
            if (gravitySensor != null) {
                sensorManager.unregisterListener(this, gravitySensor);
            } else {
                sensorManager.unregisterListener(this, accelerometerSensor);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // This runs on the first resume too. With savedPosition still 0 it seeks to the start, and
        // the controller shows loading until the buffering-end info arrives.
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
            if (mediaController != null){
                mediaController.hideBtnPlayIcon();
                mediaController.showLoading();
            }
        }
        if(sensorManager != null){
            if (gravitySensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the controller's back button: landscape falls back to portrait before the
        // activity can be left.
        if (orientationState == LANDSCAPE || orientationState == REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            needSensorSnapshot = true;
            orientationState = PORTRAIT;
        } else {
            super.onBackPressed();
        }
    }

    /**
     *  横竖屏切换时调整播放器布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape switches the container to mode 0 and the window to full screen. Portrait
        // restores mode 1 and clears the flag. The expand button and the duration panel are synced
        // in both cases.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoContainer.setMode(0);
            isExpanded = true;
            checkReverseLandscape();
            // Reverse landscape is kept when the user pressed expand or when the last sensor
            // reading looks reversed, for example x = -9.5. expandedByUser is consumed so it
            // affects only this one change.
            if (expandedByUser || isReverseLandscape) {
                orientationState = REVERSE_LANDSCAPE;
                expandedByUser = false;
            } else {
                orientationState = LANDSCAPE;
            }
            videoView.setVideoLayout(3);
            setFullScreenFlag(true);
            mediaController.setBtnExpandCollapseStatus(false);//全屏时，全屏播放键应该是退出
            if (mediaController.isDurationContainerShow()) {
                mediaController.setDurationContainerHide();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoContainer.setMode(1);
            isExpanded = false;
            orientationState = PORTRAIT;
            videoView.setVideoLayout(1);
            setFullScreenFlag(false);
            mediaController.setBtnExpandCollapseStatus(true);//竖屏时，全屏播放键应该是进入
            if (mediaController.isDurationContainerShow()) {
                mediaController.setDurationContainerHide();
            }
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Playback stops first, then the TimeKeeper is shut down, and the last service binding is
        // released.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (timeKeeper != null) {
            timeKeeper.onDestory();
        }
        if (keeperConnection != null) {
            unbindService(keeperConnection);
            keeperService = null;
        }
        if(loadThread != null){
            loadThread.interrupt();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    private long currentPosition;

    /**
     * 保存时间
     */
    private void saveProgress() {
        // Stores whatever bean the TimeKeeper currently holds, with its position overwritten by
        // currentPosition. Nothing is saved before a TimeKeeper has been created in
        // loadLessonUrls.
        if (timeKeeper != null) {
            timeKeeperBean = timeKeeper.getTimeKeeperBean();
            timeKeeperBean.setCurrent_position(currentPosition);
            TimeKeeperStorage.getInstance().saveTimeKeeperBean(timeKeeperBean, UserHelper.getUserId(this));
        }
    }

    /**
     * 刷新TimeKeeper对象
     *
     */
    private void refreshTimeKeeper() {
        // Swaps the TimeKeeper's bean for the stored or zeroed record of the current lessonId. It
        // does nothing until loadLessonUrls has created the TimeKeeper.
        if(timeKeeper != null) {
            timeKeeperBean = loadTimeKeeperBean();
            timeKeeper.setTimeKeeperBean(timeKeeperBean);
        }
    }

    private void playLesson(int index) {


        // The selection highlight moves even when the lesson has no URL and playback does not
        // start.
        lessonAdapter.setSelectedPosition(index);
        if (StringUtils.isEmpty(lessonAdapter.getItem(index).download_url)) {//没有播放地址
            return;
        }
        videoUri = Uri.parse(lessonAdapter.getItem(index).download_url);
        mediaController.setVideoTitle(lessonAdapter.getItem(index).title);
        // lessonId is switched first. saveProgress then writes the bean the TimeKeeper still holds
        // from the previous lesson with position 0, and refreshTimeKeeper loads the bean for the
        // new lesson.
        lessonId = lessonAdapter.getItem(index).lesson_id;
        currentPosition = 0;
        saveProgress();
        refreshTimeKeeper();
        // The first lesson change binds the service, whose connect callback posts the lesson id.
        // Later changes tell the existing service directly.
        if (keeperService == null) {
            bindKeeperService();//绑定服务
        } else {
            keeperService.setLessonId(lessonAdapter.getItem(index).lesson_id);
        }
        
        startPlay();
    }

    private void startPlay() {
        if (videoUri != null && videoView != null) {
            mediaController.showLoading();
            LogUtils.w(TAG , "test_6 startPlay  mRlLoadingContainer.visible");
            // Stopping before setVideoURI makes the player drop the old stream. The cover image is
            // hidden once a URI is set.
            videoView.stopPlayback();
            videoView.setVideoURI(videoUri);
            coverView.setVisibility(View.GONE);
        }
    }

    private int lessonId;

    private void updateTabs() {
        // The checked/normal background pair differs per side so that the two tabs render as one
        // segmented control.
        if (currentTab == 1) {
            newTab.setTextColor(getResources().getColor(R.color.common_white));
            newTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_checked);
            oldTab.setTextColor(getResources().getColor(R.color.primary_color));
            oldTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_normal);
            filterLessons(1);
            lessonAdapter.setLessons(visibleLessons);
        } else {
            oldTab.setTextColor(getResources().getColor(R.color.common_white));
            oldTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_checked_right);
            newTab.setTextColor(getResources().getColor(R.color.primary_color));
            newTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_normal_right);
            filterLessons(2);
            lessonAdapter.setLessons(visibleLessons);
        }
    }


    /**
     * 按新旧版本筛选当前可见的 Lesson
     */
    private void filterLessons(int tab) {
        // The shared list is emptied in place before refilling. A tab value other than 1 or 2
        // leaves it empty.
        if (visibleLessons != null && visibleLessons.size() > 0) {
            visibleLessons.clear();
        }
        switch (tab) {
            case 1:
                for (TempLesson lesson : allLessons) {
                    if (lesson.isNewVersionLesson) {
                        visibleLessons.add(lesson);
                    }
                }
                break;
            case 2:
                for (TempLesson lesson : allLessons) {
                    if (!lesson.isNewVersionLesson) {
                        visibleLessons.add(lesson);
                    }
                }
                break;
        }
    }

    @Override
    public void onSizeChange() {
        // Always applies layout 3, the same layout onConfigurationChanged uses in landscape.
        videoView.setVideoLayout(3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        // Readings from other sensors are ignored. Values are copied because the event object is
        // not kept.
        if (sensor == gravitySensor || sensor == accelerometerSensor) {
            float[] values = event.values;
            if (needSensorSnapshot) {
                baseSensorValues[0] = values[0];
                baseSensorValues[1] = values[1];
                baseSensorValues[2] = values[2];
                needSensorSnapshot = false;
            }

            lastSensorValues[0] = values[0];
            lastSensorValues[1] = values[1];
            lastSensorValues[2] = values[2];

            // Example: baseline (0, 9.8, 0) in portrait. Turning the phone sideways reads about
            // (9.8, 0, 0), so x moves by 9.8, which is at least 8, and rotation is handed to the
            // sensor unless it is locked.
            if (!orientationLocked && orientationState != SENSOR &&
                    (Math.abs(baseSensorValues[0] - values[0]) >= VIBRATION_MAXIMUM_VALUE ||
                            Math.abs(baseSensorValues[1] - values[1]) >= VIBRATION_MAXIMUM_VALUE ||
                            Math.abs(baseSensorValues[2] - values[2]) >= VIBRATION_MAXIMUM_VALUE)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    private void checkReverseLandscape() {
        // The test reduces to x < 0 with y non-zero. x = -9.5 and y = 0.3 counts as reversed,
        // while x = 9.5 does not.
        if ((lastSensorValues[0] < 0 && lastSensorValues[1] > 0) ||
                (lastSensorValues[0] < 0 && lastSensorValues[1] < 0)) {
            isReverseLandscape = true;
        } else {
            isReverseLandscape = false;
        }
    }

    private void setFullScreenFlag(boolean fullScreen) {
        // The window's attributes are changed in place and re-applied. Only the FULLSCREEN bit is
        // touched, so other flags such as keep-screen-on survive.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if (fullScreen) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(layoutParams);
    }

    private int[] toLessonIds(List<TempLesson> list) {
        // Returns null for a null or empty list, so callers must check before use.
        if (list != null && list.size() > 0) {
            int[] ints = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ints[i] = list.get(i).lesson_id;
            }

            return ints;
        }

        return null;
    }

    private String lessonIds;

    public void loadLessonUrls(List<TempLesson> list) {
        int[] lessonIdArr = toLessonIds(list);
        // With no ids, lessonIds keeps its previous value, which is null on the first call, and
        // the request is still sent.
        if (lessonIdArr != null && lessonIdArr.length > 0) {
            lessonIds = MiscUtils.idsToString(lessonIdArr);
        }

        CommonDataLoader.getInstance().getLessonDownloadUrls(this, this, lessonIds, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissLoading();
                // Unchecked cast. The response is expected to hold lessons that carry lesson_id
                // and download_url.
                List<TempLesson> list = (List<TempLesson>) object;
                if (list != null && list.size() > 0) {
                    for (TempLesson lesson : list) {
                        downloadUrlMap.put(lesson.lesson_id, lesson);
                    }

                    // Only lessons present in the response get a URL. Others keep their current
                    // download_url, possibly none.
                    for (TempLesson l : allLessons) {
                        if (downloadUrlMap.containsKey(l.lesson_id)) {
                            l.download_url = downloadUrlMap.get(l.lesson_id).download_url;
                        }
                    }
                    // Filtering must come after the URLs are merged, so the adapter's items
                    // already carry download_url when the auto-play code below reads them.
                    filterLessons(currentTab);
                    lessonAdapter.updateLessons(visibleLessons, isPurchased);
                    // Non-owners auto-play the first preview lesson in the visible list. If none
                    // exists, nothing plays and no TimeKeeper or service binding is created.
                    if (!isPurchased) {

                        for(int i = 0 ;i < visibleLessons.size(); i++) {

                            if(visibleLessons.get(i).is_prelisten > 0){
                                String url = lessonAdapter.getItem(i).download_url;
                                if(! StringUtils.isEmpty(url)){
                                    videoUri = Uri.parse(url);
                                }
                                if (coverView.getVisibility() == View.VISIBLE) {
                                    coverView.setVisibility(View.GONE);
                                }

                                lessonAdapter.setSelectedPosition(i);
                                playIndex = i;
                                mediaController.setVideoTitle(lessonAdapter.getItem(i).title);
                                lessonId = lessonAdapter.getItem(i).lesson_id;
                                currentPosition = i;
                                timeKeeperBean = loadTimeKeeperBean();
                                // The TimeKeeper is created only here, once URLs arrive, and
                                // attached to the video view before the service binding sends it
                                // on.
                                timeKeeper = new TimeKeeper(getApplicationContext(), 2, timeKeeperBean);
                                videoView.setTimeKeeper(timeKeeper);
                                bindKeeperService();
                                pendingTab =currentTab;
                                startPlay();// 播放
                                break;

                            }

                        }

                    } else {
                        // Owners auto-play the first visible lesson. pendingTab records the tab so
                        // a later click on another tab is recognised as a switch.
                        String url = lessonAdapter.getItem(0).download_url;
                        if(! StringUtils.isEmpty(url)){
                            videoUri = Uri.parse(url);
                        }
                        if (coverView.getVisibility() == View.VISIBLE) {
                            coverView.setVisibility(View.GONE);
                        }

                        lessonAdapter.setSelectedPosition(0);
                        playIndex = 0;
                        mediaController.setVideoTitle(lessonAdapter.getItem(0).title);
                        lessonId = lessonAdapter.getItem(0).lesson_id;
                        currentPosition = 0;
                        timeKeeperBean = loadTimeKeeperBean();
                        timeKeeper = new TimeKeeper(getApplicationContext(), 2, timeKeeperBean);
                        videoView.setTimeKeeper(timeKeeper);
                        bindKeeperService();
                        pendingTab = currentTab;
                        startPlay();// 播放
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                dismissLoading();
            }
        });
    }

    private Thread loadThread;

}
