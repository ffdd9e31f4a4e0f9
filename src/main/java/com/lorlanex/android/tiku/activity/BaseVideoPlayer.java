/*
 * An abstract activity base that plays a video stream in a portrait or fullscreen landscape layout
 * and keeps playback going across pauses and network drops. onCreate finds the views, registers
 * with the connectivity observable, and sets up the sensors and player listeners. onResume seeks
 * back to savedPosition, restarts playback and registers the motion sensor; onPause saves the
 * position and unregisters the sensor. Orientation state in screenOrientation, landscape,
 * expandedByUser and needBaseline is shared by the click handlers, onConfigurationChanged and
 * onSensorChanged. Each explicit rotation takes a new sensor baseline, and a large tilt away from
 * it hands rotation back to the system sensor. Subclasses add views with inflateContent and start
 * a stream with playVideo.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ijk.MediaController;
import com.lorlanex.android.tiku.common.ui.ijk.VitamioLayout;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.connetion.ConnectivityReceiver;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.utils.connetion.ReBuildObservable;
import com.lorlanex.android.tiku.utils.connetion.ReBuildObserver;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class BaseVideoPlayer extends BaseActivity implements MediaController.OnMediaControllerClickListener
        , VitamioLayout.OnSizeChangeListener
        , SensorEventListener
        , ReBuildObserver<ConnectivityReceiver.NetState> {
    /**
     * Interval in milliseconds between position snapshots taken by WeakHandler after the network
     * drops.
     */
    private static int delayMillis = 2000;

    private LinearLayout rootLayout;
    private VideoView videoView;
    private MediaController mediaController;
    private Uri videoUri;
    private ImageView videoBackground;
    private VitamioLayout videoContainer;
    private CryErrorPage errorPage;
    private Handler messageHandler;

    /**
     * 设备旋转支持
     */
    private boolean landscape;
    private SensorManager sensorManager;
    private Sensor gravitySensor;
    private Sensor accelerometer;
    // 用于记基准值
    private float[] baseValues;
    // 重力感应器的最新的数据
    private float[] lastValues;
    //  true表示重新测定基准值
    private boolean needBaseline;
    //  最新数据X轴为负且Y轴不为零时为true，横屏时据此使用反向横屏
    private boolean tiltedLandscape;
    /**
     * 用于记录当前设备方向
     */
    private int screenOrientation;
    /**
     * 用户点击 onExpandOrCollapseClick 按钮切换至横屏时设置为true，下次横屏配置变化时使用反向横屏
     */
    private boolean expandedByUser;
    /**
     * 是否锁屏
     */
    private boolean screenLocked;
    /**
     * Position that resumePlayback and the reconnect path seek to. It is refreshed in onPause, on
     * every player info event, and by the WeakHandler loop.
     */
    private int savedPosition;
    /**
     * Uses the gravity sensor if there is one, and only then falls back to the accelerometer.
     * onResume and onPause therefore register and unregister exactly one of them. needBaseline
     * starts false, so baseValues keeps its initial contents until the first rotation request.
     */
    private void initSensors(){

        baseValues = new float[3];
        lastValues = new float[3];

        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravitySensor == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    private void setPlayerListeners() {
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Clears only the landscape flag and leaves screenOrientation as it is. The next
                // expand/collapse click therefore treats the player as portrait.
                landscape = false;
                mediaController.setOnPrepared();
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Every info event records the position, so a later resume or reconnect restarts
                // near the point where buffering began.
                savedPosition = videoView.getCurrentPosition();
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mediaController.showLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mediaController.hideLoading();
                        break;
                }
                return true;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (videoView != null) {
                    // Playback is stopped on any error, and returning true reports the error as
                    // handled to the player.
                    videoView.stopPlayback();
                }
                return true;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // On completion in fullscreen, drops back to portrait and asks for a fresh sensor
                // baseline, the same as a back press.
                if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    needBaseline = true;
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                if (videoView != null) {
                    mediaController.pausePlayer();
                }
            }
        });
    }

    /**
     * Set once in onCreate and never cleared, so the display stays awake while this activity's
     * window is shown.
     */
    private void keepScreenOn(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Seeks before start so playback resumes at savedPosition. The play icon is hidden and the
     * loading indicator shown until the controller hides it, for example on
     * MEDIA_INFO_BUFFERING_END.
     */
    private void resumePlayback() {
        if (videoView != null) {
            videoView.seekTo(savedPosition);
            videoView.start();
            if (mediaController != null) {
                mediaController.hideBtnPlayIcon();
                mediaController.showLoading();
            }
        }
    }

    /**
     * Example: lastValues x=-9.5 and y=0.4 gives true; x=-9.5 and y=0 gives false; x=9.5 gives
     * false whatever y is.
     */
    private void updateTiltedLandscape(){
        if ((lastValues[0] < 0.0f && lastValues[1] > 0.0f) || (lastValues[0] < 0.0f && lastValues[1] < 0.0f)) {
            tiltedLandscape = true;
        } else {
            tiltedLandscape = false;
        }
    }

    /**
     * Toggles only FLAG_FULLSCREEN on the current attributes, so other window flags such as
     * keep-screen-on survive.
     */
    private void setFullscreen(boolean fullscreen){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * Attaches the inflated views as children of rootLayout, so it works only after onCreate has
     * assigned rootLayout.
     */
    public void inflateContent(int res){
        LayoutInflater.from(this).inflate(res, rootLayout);
    }

    public void setErrorPageVisible(boolean visible){
        if (visible) {
            errorPage.show(true);
        } else {
            errorPage.show(false);
        }
    }

    /**
     * Answers from screenOrientation rather than the landscape field. The two can disagree after
     * onPrepared resets landscape.
     */
    @Override
    public boolean iScreenHorizontal() {
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * The controller's back button first collapses fullscreen to portrait. Only in portrait does
     * it stop playback and close the activity.
     */
    @Override
    public void onBackClick() {
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            needBaseline = true;
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            videoView.stopPlayback();
            finish();
        }
    }

    /**
     * The system back key collapses fullscreen the same way, but otherwise defers to the default
     * behaviour without stopping playback here. onDestroy stops it if it is still playing.
     */
    @Override
    public void onBackPressed() {
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            needBaseline = true;
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only landscape and portrait are handled; any other orientation value changes nothing here.
     * Both branches switch container mode, video layout and fullscreen together and hide the
     * duration container.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                videoContainer.setMode(0);
                landscape = true;
                updateTiltedLandscape();
                // Reverse landscape is chosen after a user expand, which is consumed here once, or
                // when the device is tilted. Example: lastValues x=-9 and y=1 selects reverse
                // landscape even without a click.
                if (expandedByUser || tiltedLandscape) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    expandedByUser = false;
                } else {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                videoView.setVideoLayout(3);
                setFullscreen(true);
                mediaController.setBtnExpandCollapseStatus(false);
                if (mediaController.isDurationContainerShow()) {
                    mediaController.setDurationContainerHide();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                videoContainer.setMode(1);
                landscape = false;
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                videoView.setVideoLayout(1);
                setFullscreen(false);
                mediaController.setBtnExpandCollapseStatus(true);
                if (mediaController.isDurationContainerShow()) {
                    mediaController.setDurationContainerHide();
                }
                break;
        }
        // The superclass is called only after this class's own layout switch.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The views must be found before the listeners and handler that use them are attached.
     * messageHandler exists before the connectivity observer is added, because update() may post
     * to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_video_player);
        rootLayout = (LinearLayout) findViewById(R.id.llyt_root);
        videoView = (VideoView) findViewById(R.id.videoview);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        videoBackground = (ImageView) findViewById(R.id.video_bg);
        videoContainer = (VitamioLayout) findViewById(R.id.video_container);
        errorPage = (CryErrorPage) findViewById(R.id.rlyt_error_pager);
        errorPage.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseVideoPlayer.this.finish();
            }
        });
        // Holds the activity only weakly, so delayed position messages do not keep a destroyed
        // activity in memory.
        messageHandler = new WeakHandler(this);
        videoView.setMediaController(mediaController);
        mediaController.setMcListener(this);

        videoContainer.setMode(1);
        videoContainer.setOnSizeChangeListener(this);
        // Adds this activity to the shared observable; onDestroy removes it again.
        ConnectivityReceiver.instance().getObservable().addObserver(this);

        keepScreenOn();
        // Starts windowed, matching container mode 1 and the portrait screenOrientation set by
        // initSensors.
        setFullscreen(false);
        initSensors();
        setPlayerListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback only if it is still running; the observer is removed in any case.
        if(videoView.isPlaying()){
            videoView.stopPlayback();
        }
        ConnectivityReceiver.instance().getObservable().deleteObserver(this);
    }

    /**
     * Expanding requests reverse landscape directly and sets expandedByUser, so
     * onConfigurationChanged keeps reverse landscape rather than recomputing it. Both directions
     * set needBaseline, so sensor rotation waits for a large move away from the new pose.
     */
    @Override
    public void onExpandOrCollapseClick() {
        if (landscape) {
            if (videoView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                landscape = false;
            }
        } else {
            if (videoView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                expandedByUser = true;
                landscape = true;
            }
        }
        needBaseline = true;
    }

    /**
     * Locking pins the requested orientation to the current screenOrientation. Unlocking returns
     * control to the sensor, and while locked onSensorChanged never requests the sensor
     * orientation.
     */
    @Override
    public void onLockScreen(boolean lock) {
        screenLocked = lock;
        if (lock) {
            setRequestedOrientation(screenOrientation);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before the controller pauses, so onResume can seek back to it.
        savedPosition = videoView.getCurrentPosition();
        mediaController.pause();
        if (sensorManager != null) {
            if (gravitySensor != null) {
                sensorManager.unregisterListener(this, gravitySensor);
            } else {
                sensorManager.unregisterListener(this, accelerometer);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
        if (sensorManager != null) {
            if (gravitySensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * The first event after needBaseline captures the baseline. lastValues is updated on every
     * event for updateTiltedLandscape. Sensor orientation is requested when the screen is unlocked
     * and any axis differs from the baseline by at least 8 m/s². Example: baseline (0, 9.8, 0) in
     * portrait; turning the device onto its side gives about (9.8, 0, 0), and the x difference of
     * 9.8 triggers it.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == gravitySensor || event.sensor == accelerometer) {
            float[] values = event.values;
            if (needBaseline) {
                baseValues[0] = values[0];
                baseValues[1] = values[1];
                baseValues[2] = values[2];
                needBaseline = false;
            }
            lastValues[0] = values[0];
            lastValues[1] = values[1];
            lastValues[2] = values[2];

            if (!screenLocked
                    && screenOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    && ((Math.abs(baseValues[0] - values[0]) >= 8)
                    || (Math.abs(baseValues[1] - values[1]) >= 8)
                    || (Math.abs(baseValues[2] - values[2]) >= 8))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Any container resize reapplies video layout mode 3.
     */
    @Override
    public void onSizeChange() {
        videoView.setVideoLayout(3);
    }

    public void showErrorPage(int imageRes, String dest) {
        errorPage.setImageRes(imageRes).setErrorDest(dest).showHeader(true);
    }

    /**
     * The title is set even when playback does not start. The previous stream is stopped and the
     * background image hidden before the new URI is set, after which the prepared listener fires.
     */
    public void playVideo(String url, String title) {
        videoUri = Uri.parse(url);
        mediaController.setVideoTitle(title);
        if (videoUri == null || videoView == null) {
            return;
        } else {
            mediaController.showLoading();
            LogUtils.w("BaseVideoPlayer", "test_6 startPlay  mRlLoadingContainer.visible");
            videoView.stopPlayback();
            videoBackground.setVisibility(View.GONE);
            videoView.setVideoURI(videoUri);
        }
    }

    /**
     * On a drop (current DISCONNECTED or previous SUSPENDED) during playback, saves the position
     * and starts the WeakHandler snapshot loop. On a transition from DISCONNECTED, SUSPENDED or
     * CONNECTING to CONNECTED, shows a toast and restarts from savedPosition if nothing is
     * playing.
     */
    @Override
    public void update(ReBuildObservable o, ConnectivityReceiver.NetState netState) {
        if ((netState.mCurrentState.equals(NetUtils.State.DISCONNECTED) || netState.mHistoryState.equals(NetUtils.State.SUSPENDED))) {
            if (videoView.isPlaying()) {
                savedPosition = videoView.getCurrentPosition();
                messageHandler.sendEmptyMessageDelayed(0, delayMillis);
            }
        }

        if (netState.mHistoryState.equals(NetUtils.State.DISCONNECTED) || netState.mHistoryState.equals(NetUtils.State.SUSPENDED)
                || netState.mHistoryState.equals(NetUtils.State.CONNECTING)) {
            if (netState.mCurrentState.equals(NetUtils.State.CONNECTED)) {
                ToastUtils.showShort(this, getResources().getString(R.string.no_net_please_check_net_connection));
                if (videoView != null && !videoView.isPlaying()) {
                    videoView.seekTo(savedPosition);
                    videoView.restart();
                    if (mediaController != null) {
                        mediaController.hideBtnPlayIcon();
                        mediaController.showLoading();
                    }
                }
            }
        }
    }
    /**
     * Message 0 starts a loop: every delayMillis (2000 ms) it saves the position and reschedules
     * itself. The loop ends once playback stops or the activity has been collected.
     */
    private static class WeakHandler extends Handler {
        WeakReference<BaseVideoPlayer> playerRef;

        WeakHandler(BaseVideoPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseVideoPlayer player = playerRef.get();
            if (player != null && msg.what == 0) {
                if (player.videoView.isPlaying()) {
                    player.savedPosition = player.videoView.getCurrentPosition();
                    this.sendEmptyMessageDelayed(0, delayMillis);
                }
            }
        }
    }
}
