/*
 * Plays one lesson video full screen in landscape, taking the stream address either from a lesson
 * lookup or straight from an intent extra, and hands it to the ijk-based VideoView. onCreate reads
 * the intent, sets window flags, measures the screen, wires the control bar and the player
 * callbacks, and only then starts loading. onPrepared sizes the seek bar to the duration and
 * starts a once-per-second refresh loop on uiHandler, which also hides the top and bottom bars
 * five seconds after they appear and pauses playback when the activity pauses or stops. Taps on
 * the activity toggle the bars and mostly horizontal drags seek, with isPaused, isControlsHidden
 * and isAnimating shared by the click handlers, the gesture code and the animation listener.
 */
package com.lorlanex.android.tiku.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.ijk.widget.VideoView;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.TempLesson;
import com.lorlanex.android.tiku.utils.AnimationUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoPlayerActivity extends BaseActivity {
    /**
     * Set in initScreenMetrics; used to scale drag distance into a seek amount and to split the
     * screen into left and right halves for vertical drags.
     */
    static private int screenWidth;
    /**
     * Set either from the video_path extra or in the lesson callback; loadVideo does nothing while
     * it is null.
     */
    private Uri videoUri;  //视频资源
    private String videoPath;
    private boolean isPrepared; //视频资源是否初始化完成

    private String lessonId;

    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.iv_play_icon)
    ImageView iv_play_icon;
    @BindView(R.id.iv_duration_arrow)
    ImageView mIvDurationArrow;
    @BindView(R.id.vv_videoview)
    VideoView mIjkVideoView;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_duration_container)
    RelativeLayout mRlDurationContainer;
    @BindView(R.id.tv_surplus_time)
    TextView mTvSurplusTime;
    @BindView(R.id.tv_advanve_time)
    TextView mTvAdvanceTime;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.sb_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.rl_loading_container)
    RelativeLayout rl_loading_container; //视频加载

    /**
     * Tracks only the user's play/pause toggle; onPause and onResume pause and restart the player
     * without changing it.
     */
    private boolean isPaused = false; //记录是否点击了停止（暂停）

    /**
     * What 0 refreshes the seek bar and time labels and re-posts itself every second, so the loop
     * runs from onPrepared until onDestroy removes pending what-0 messages; what 1 hides the
     * controls and what 3 pauses the player.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:// 一直更新时间

                    // Position and duration are in milliseconds, and the seek bar max equals the
                    // duration, so the position can be used directly as progress.
                    int time = mIjkVideoView.getCurrentPosition();
                    int duration = mIjkVideoView.getDuration();

                    mSeekBar.setProgress(time);
                    if (isVideoReady){
                        // Buffer percentage scaled to seek bar units: with max 600000 and 25
                        // percent buffered, 25 * 600000 / 100 = 150000; multiplying first keeps
                        // integer precision.
                        mSeekBar.setSecondaryProgress(mIjkVideoView.getBufferPercentage() * mSeekBar.getMax()/100);
                    }else {
                        // Until loadVideo has set isVideoReady, no buffered range is shown.
                        mSeekBar.setSecondaryProgress(0);
                    }

                    updateTimeLabels(time, duration);
                    // Re-posting from inside the handler keeps the loop alive; without it the
                    // labels would stop after the first tick.
                    sendEmptyMessageDelayed(0, 1000);
                    break;


                // Posted with a 5000 ms delay when the controls appear or an interaction ends;
                // several paths call removeMessages(1) first to restart or cancel this timer.
                case 1:    //隐藏控制组件
                    hideControls();
                    break;

                // Posted from onPause and onStop, so this pause runs on a later loop pass after
                // the lifecycle call has returned.
                case 3: //暂停播放
                    if (mIjkVideoView != null) mIjkVideoView.pause();
                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Starts true because setupControls hides the container at startup; ACTION_UP reads it to
     * choose between showControls and hideControls.
     */
    private boolean isControlsHidden = true;//标识当前控制组件的显示状态
    /**
     * Built once in setupControls; only the two top animations carry animationListener, so the top
     * bar alone drives isAnimating and hides the container.
     */
    private TranslateAnimation topInAnimation;
    private TranslateAnimation topOutAnimation;
    private TranslateAnimation bottomInAnimation;
    private TranslateAnimation bottomOutAnimation;

    /**
     * Debounce window in milliseconds, used by both play buttons through lastClickTime and by
     * tap-to-toggle through lastTouchTime.
     */
    static private long MIN_CLICK_INTERVAL = 800;
    private long lastClickTime; //上次点击时间
    /**
     * Set to the down X, then after each move to half the current horizontal offset; the next
     * offset is compared with it to pick the forward or back arrow.
     */
    float lastDeltaX = 0;
    /**
     * Becomes true once a move passes the touch slop and stays true until ACTION_UP resets it, so
     * the gesture type is decided once per touch.
     */
    private boolean isDragging; //标识当前手势是否为拖动手势
    private float touchStartX;
    private float touchStartY;
    private int touchSlop;
    /**
     * Seek bar progress captured on ACTION_DOWN; drag seeks are offset from it, not from the
     * moving playback position.
     */
    private long startProgress;
    private long lastTouchTime;  //上次触摸时间
    /**
     * Clamped target of a horizontal drag, reset to 0 on each down; ACTION_UP seeks the player to
     * it.
     */
    private long seekTargetPosition;
    /**
     * 0 means undecided, 2 a vertical drag that started on the left half, 3 one on the right half,
     * 4 a horizontal drag.
     */
    private int gestureMode;    //标识当前手势的模式


    /**
     * When true, the next onResume skips the seek-and-start and clears the flag.
     */
    private boolean skipNextResume=false;//是否跳过下次onResume中的续播

    /**
     * Set by loadVideo once a URI is handed to the view; it enables the buffered range on the seek
     * bar.
     */
    private boolean isVideoReady = false;


    private void recordTouchStart(){
        // Called on ACTION_DOWN so each drag measures from where the bar stood when the finger
        // went down.
        startProgress = mSeekBar.getProgress();
        seekTargetPosition = 0;
    }

    /**
     * Reads the screen width for drag scaling and the platform touch slop, the distance a pointer
     * must move before it counts as a drag.
     */
    private void initScreenMetrics(){
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        screenWidth = display.getWidth(); //获取屏幕的分辨率
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    /**
     * Length in milliseconds of all four slide animations.
     */
    private long animDuration = 500;//动画时长
    /**
     * Cancels any pending hide and starts the slide-out unless the top bar is mid-animation; the
     * container itself goes GONE only when topOutAnimation ends.
     */
    private void hideControls() {
        uiHandler.removeMessages(1);

        if (!isAnimating) {
            mRlTop.startAnimation(topOutAnimation);
            mRlBottom.startAnimation(bottomOutAnimation);
        }

        // Set even when the animation was skipped, so the next tap calls showControls.
        isControlsHidden = true;
    }
    private void setupControls(){
        mRlContainer.setVisibility(View.GONE);
        // Kept in step with the container: showControls enables the bar and the end of
        // topOutAnimation disables it again.
        mSeekBar.setEnabled(false);

        topInAnimation = AnimationUtils.getTopInAnimation(animDuration);
        topOutAnimation = AnimationUtils.getTopOutAnimation(animDuration);
        bottomInAnimation = AnimationUtils.getBottomInAnimation(animDuration);
        bottomOutAnimation = AnimationUtils.getBottomOutAnimation(animDuration);
        topInAnimation.setAnimationListener(animationListener);
        topOutAnimation.setAnimationListener(animationListener);

        // Toggles start and pause; a start restarts the five-second hide timer and a pause cancels
        // it, so the bars stay up while paused, and the large centre icon is visible only in the
        // paused state.
        iv_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                //如果两次间隔小于设定的时间则不处理
                if (currentClickTime - lastClickTime < MIN_CLICK_INTERVAL) {
                    // The tracking call runs on the early return too, so ignored clicks are also
                    // recorded.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = currentClickTime;
                if (isPaused){
                    mIjkVideoView.start();
                    mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                    iv_play_icon.setVisibility(View.GONE);
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1,5000);
                }else {
                    mIjkVideoView.pause();
                    mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                    iv_play_icon.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(1);
                }
                // Flipped after acting on the old value, so isPaused describes the state just
                // entered.
                isPaused = !isPaused;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Same toggle as the centre icon, sharing lastClickTime and isPaused, so a quick click on
        // one button also blocks the other.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                //如果两次间隔小于设定的时间则不处理
                if (currentClickTime - lastClickTime < MIN_CLICK_INTERVAL) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lastClickTime = currentClickTime;
                if (isPaused){
                    mIjkVideoView.start();
                    mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                    iv_play_icon.setVisibility(View.GONE);
                    uiHandler.removeMessages(1);
                    uiHandler.sendEmptyMessageDelayed(1,5000);
                }else {
                    mIjkVideoView.pause();
                    mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                    iv_play_icon.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(1);
                }
                isPaused = !isPaused;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Stops playback before finishing so the player is released at once rather than at
                // onDestroy, which stops it again.
                mIjkVideoView.stopPlayback();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, including the per-second tick and drag previews, hides the
                // loading overlay if it is showing.
                if (rl_loading_container.getVisibility() == View.VISIBLE){
                    rl_loading_container.setVisibility(View.GONE);
                }
                // Passes the max as the duration, which equals the video length once onPrepared
                // has set it.
                updateTimeLabels(progress, mSeekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the hide timer while the thumb is held so the bar does not slide away
                // mid-drag.
                uiHandler.removeMessages(1);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = mSeekBar.getProgress();
                // The player seeks only on release; progress is in milliseconds because the max
                // was set to the duration.
                mIjkVideoView.seekTo(progress);
                iv_play_icon.setVisibility(View.GONE);
                // Schedules the bars to hide five seconds after release.
                uiHandler.sendEmptyMessageDelayed(1,5000);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

    }
    /**
     * Preparation starts playback and the refresh loop, buffering info toggles the loading
     * overlay, errors stop playback, and completion closes the screen.
     */
    private void setupPlayerListeners(){
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //视频在初始化时调整视频布局并开始播放。
                mIjkVideoView.setVideoLayout(1);
                isPrepared = true;
                // The duration in milliseconds becomes the seek bar max, so progress, position and
                // seek targets share one unit.
                int duration = mIjkVideoView.getDuration();
                mSeekBar.setMax(duration);

                mIjkVideoView.start();
                mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                // Starts the self-repeating what-0 refresh.
                uiHandler.sendEmptyMessage(0);

            }
        });

        mIjkVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // 移动到新位置时调用

            }
        });

        mIjkVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // 视频资源缓冲时候调用

            }
        });

        mIjkVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int i, int i1) {
                switch (i){
                    // While the player stalls to buffer, the loading overlay and the paused-state
                    // icon are shown.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
                        rl_loading_container.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        rl_loading_container.setVisibility(View.GONE);
                        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
                        // Restarts playback after buffering if the player is not already playing,
                        // so a stall resumes on its own.
                        if (!mIjkVideoView.isPlaying()) {
                            mIjkVideoView.start();
                        }
                        break;
                }
                // Returning true reports every info event as handled.
                return true;
            }
        });

        mIjkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                //释放视频资源
                if (mIjkVideoView != null){
                    mIjkVideoView.stopPlayback();
                }
                // Returning true marks the error as handled.
                return true;
            }
        });

        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // 资源播放结束时调用

                if (videoUri != null && isVideoReady){
                    if (mIjkVideoView != null){
                        finish();
                        mIjkVideoView.stopPlayback();
                    }
                    isVideoReady = false;
                }else if(videoUri != null && !isVideoReady){
                    if (mIjkVideoView != null){
                        finish();
                        mIjkVideoView.stopPlayback();
                    }
                    isVideoReady = false;
                }
            }
        });
    }

    /**
     * Hides the status bar and keeps the screen on while this window is shown.
     */
    private void setupWindowFlags() {
        getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
        getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                );
    }

    /**
     * Clears the drag state at the end of each touch so the next move runs determineGestureType
     * again.
     */
    private void resetGestureState(){
        isDragging = false;
        gestureMode = 0;
    }

    /**
     * Makes the container visible before the slide-in so the animation can be seen; the animation
     * is skipped while the top bar is mid-animation, yet the controls are still marked shown.
     */
    private void showControls() {
        if (!isAnimating) {
            mRlContainer.setVisibility(View.VISIBLE);
            mRlTop.startAnimation(topInAnimation);
            mRlBottom.startAnimation(bottomInAnimation);
            mSeekBar.setEnabled(true);
        }

        isControlsHidden = false;
    }

    /**
     * Stops any current playback before setting the new URI; playback begins when onPrepared
     * fires, and the pause icon stays until then.
     */
    private void loadVideo() {
        if (videoUri != null && mIjkVideoView != null){
            mIjkVideoView.stopPlayback();
            mIjkVideoView.setVideoURI(videoUri);
            isVideoReady = true;
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        }
    }

    /**
     * Read from the type extra with default 2; 2 resolves the address through the lesson lookup,
     * any other value plays video_path directly.
     */
    private int lessonType;
    /**
     * 加载视频
     */
    public void loadLessonVideo() {
        // The overlay covers the lookup; it is hidden after a URL is passed to loadVideo or in
        // onDataFail.
        rl_loading_container.setVisibility(View.VISIBLE);
        CommonDataLoader.getInstance().loadTempLesson(VideoPlayerActivity.this, this, lessonId,  new IBaseLoadHandler() {
            /**
             * 接口返回的数据在这个方法处理
             * @param object
             */
            @Override
            public void onDataBack(Object object) {
                // A null lesson or a null url leaves videoUri unset, so nothing is loaded.
                TempLesson lesson = (TempLesson) object;
                if (lesson != null){
                    String url;
                    url = lesson.url;
                    if (url != null){
                        videoUri = Uri.parse(url);
                        loadVideo();
                        rl_loading_container.setVisibility(View.GONE);
                    }
                }
            }



            /**
             * 接口失败在这处理
             * @param failType
             */
            @Override
            public void onDataFail(DataFailType failType) {
                rl_loading_container.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        ButterKnife.bind(this);

        // The id comes from the lesson_id string extra, falling back to the integer lid extra
        // where 0 counts as absent; for example lid 57 gives "57".
        lessonId = getIntent().getStringExtra("lesson_id");
        if(TextUtils.isEmpty(lessonId)) {
            int lid = getIntent().getIntExtra("lid", 0);
            if(lid != 0) {
                lessonId = String.valueOf(lid);
            }
        }
        // The title comes from lesson_name, falling back to name.
        String title = getIntent().getStringExtra("lesson_name");
        if (TextUtils.isEmpty(title)){
            title = getIntent().getStringExtra("name");
        }
        mTvTitle.setText(title);
        lessonType = getIntent().getIntExtra("type",2);
        videoPath = getIntent().getStringExtra("video_path");

        // ButterKnife must bind the views before setupControls and setupPlayerListeners touch
        // them, and the listeners are set before loading so onPrepared is not missed.
        setupWindowFlags();
        initScreenMetrics();
        setupControls();
        setupPlayerListeners();

        if (lessonType == 2){//走课程接口加载
            loadLessonVideo();
        }else {
            // Uri.parse throws on a null string, so for types other than 2 the video_path extra
            // must be present.
            videoUri = Uri.parse(videoPath);
            loadVideo();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the refresh loop so no more ticks reach the views after destruction.
        uiHandler.removeMessages(0);
        if (mIjkVideoView != null){
            mIjkVideoView.stopPlayback();
        }

        super.onDestroy();
    }

    /**
     * Position in milliseconds saved in onPause and sought to in onResume; it starts at 0.
     */
    private int savedPosition;
    @Override
    protected void onPause() {
        super.onPause();
        savedPosition = mIjkVideoView.getCurrentPosition();
        mIjkVideoView.pause();

        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        // A pause is also posted through the handler, which runs after onPause returns.
        uiHandler.sendEmptyMessage(3);

    }
    @Override
    protected void onResume() {

        // Resumes from savedPosition unless skipNextResume is set; onResume also runs right after
        // onCreate, when savedPosition is still 0.
        if(!skipNextResume) {//从暂停位置继续播放
            mIjkVideoView.seekTo(savedPosition);
            mIjkVideoView.start();
        } else {
            skipNextResume = false;
        }
        mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        if (iv_play_icon.getVisibility() == View.VISIBLE){
            iv_play_icon.setVisibility(View.GONE);
        }

        // Landscape is requested on every resume that finds another orientation requested.
        if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        uiHandler.sendEmptyMessage(3);
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // While the centre play icon shows, every touch is consumed with no effect, so taps cannot
        // toggle the bars and drags cannot seek.
        if (iv_play_icon.getVisibility() == View.VISIBLE){
            return true;
        }

        float currentX;
        float currentY;

        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDeltaX = touchStartX = ev.getX();
                touchStartY = ev.getY();
                recordTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();

                float deltaX = currentX - touchStartX;
                float deltaY = currentY - touchStartY;

                //通过当前和上一次的坐标比较来确定快进和退后
                if (deltaX>lastDeltaX){
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_advance);
                }else {
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_back);
                }
                lastDeltaX = deltaX/2;
                // Runs on each move until the slop is passed; after that the mode stays fixed for
                // the rest of the touch.
                if(!isDragging) {
                    determineGestureType(deltaX, deltaY);
                }

                if(isDragging) {
                    // Holds the hide timer while a drag is under way with the bars showing.
                    if(!isControlsHidden) {
                        uiHandler.removeMessages(1);
                    }
                    switch (gestureMode) {
                        // Vertical drags only log their offset; no brightness or volume change is
                        // made here.
                        case 2: // adjust brightness
                            Log.w("test_2", "亮度调节" + String.valueOf(deltaY));
                            break;
                        case 3: // adjust volume
                            Log.w("test_2", "声音调节" + String.valueOf(deltaY));


                            break;
                        case 4: // adjust slide
                            if (rl_loading_container.getVisibility() == View.VISIBLE){
                                rl_loading_container.setVisibility(View.GONE);
                            }
                            mRlDurationContainer.setVisibility(View.VISIBLE);
                            // Moves the seek bar preview only; the player seeks at ACTION_UP.
                            seekByDelta(deltaX);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop counts as a tap; taps within 800 ms of the
                // last accepted tap are ignored.
                if(!isDragging) {
                    long currentClickTime = System.currentTimeMillis();
                    //如果两次间隔小于设定的时间则不处理
                    if (currentClickTime - lastTouchTime < MIN_CLICK_INTERVAL) {
                        return true;
                    }

                    lastTouchTime = currentClickTime;


                    if (isControlsHidden) {
                        showControls();
                        // Showing schedules the hide timer, while a tap on visible bars hides them
                        // at once.
                        uiHandler.sendEmptyMessageDelayed(1,
                                5000);
                    } else {
                        hideControls();
                    }
                } else {
                    switch (gestureMode) {
                        case 0:
                            mIjkVideoView.performClick();
                            break;
                        // Ends a horizontal drag by hiding the time overlay and seeking the player
                        // to the clamped target.
                        case 4:

                            mRlDurationContainer.setVisibility(View.GONE);
                            mIjkVideoView.seekTo((int) seekTargetPosition);
                            iv_play_icon.setVisibility(View.GONE);
                            break;
                    }
                    // After any drag the bars hide five seconds later, vertical drags included.
                    uiHandler.sendEmptyMessageDelayed(1,5000);
                }
                resetGestureState();
                break;
        }
        return true;
    }


    /**
     * surplusHours holds whole minutes and surplusMinutes the seconds within the minute: 754000 ms
     * gives 754000 / 60000 = 12 and 754 % 60 = 34, so "12:34"; minutes are not capped at 60, so 90
     * minutes reads "90:00", and the position goes to mTvCurrentTime, the duration to
     * mTvSurplusTime.
     */
    private void updateTimeLabels(int progress, int duration) {
        int surplusHours = progress / (60 * 1000);
        int surplusMinutes = (progress / 1000) % 60;
        int totalHours = duration / (60 * 1000);
        int totalMinutes = (duration / 1000) % 60;
        /**
         * 	String.format格式化
         * 	"%02d"中0表示数字前面补0，2表示数字的最小位数。当数字的最小位数大于实际数字位数时，会在实际数字前面补0，达到前面补0的效果
         */
        String surplusTime = String.format("%02d:%02d", surplusHours, surplusMinutes);
        String totalTime = String.format("%02d:%02d", totalHours, totalMinutes);
        mTvCurrentTime.setText(surplusTime);
        mTvSurplusTime.setText(totalTime);
    }

    /**
     * 根据起始位置和当前位置确定手势类型
     *
     * @param deltaX 离起始位置x轴距离
     * @param deltaY 离起始位置y轴的距离
     */
    private void determineGestureType(float deltaX, float deltaY) {
        // Compares squared distances to avoid a square root: with slop 24 the limit is 576, so a
        // move of (20, 10) gives 500 and is not a drag, while (20, 20) gives 800 and is.
        isDragging = (int) (deltaX * deltaX + deltaY * deltaY) > touchSlop * touchSlop;

        if(isDragging) {
            // Horizontal when |dy| is under twice |dx|: (30, 50) gives 50 < 60, mode 4; (10, 50)
            // gives 50 >= 20, vertical, with the side chosen by where the touch started.
            if(Math.abs(deltaY) < Math.abs(deltaX) * 2) {
                gestureMode = 4;
            } else {
                gestureMode = touchStartX < screenWidth / 2.0 ? 2 : 3;
            }

        }
    }

    /**
     * A drag across the full screen width spans the whole duration: with max 600000 and width
     * 1920, deltaX 480 gives 150000 ms, so from startProgress 100000 the target is 250000, then
     * clamped to 0 through max.
     */
    private void seekByDelta(float deltaX) {
        // seek by delta
        long delta = (long) (mSeekBar.getMax() * deltaX / screenWidth);
        seekTargetPosition = startProgress + delta;

        if (seekTargetPosition < 0) {
            seekTargetPosition = 0;
        } else if (seekTargetPosition > mSeekBar.getMax()) {
            seekTargetPosition = mSeekBar.getMax();
        }
        updateSeekTimeText( (int)seekTargetPosition , mSeekBar.getMax());
        // Setting progress fires onProgressChanged, which also updates the main time labels and
        // hides the loading overlay.
        mSeekBar.setProgress((int) seekTargetPosition);
    }

    /**
     * 快进/快退时更新时间提示
     */

    private void updateSeekTimeText(int progress,int duration){
        int currentHours = progress / (60 * 1000);
        int currentMinutes = (progress / 1000) % 60;
        int totalHours = duration / (60 * 1000);
        int totalMinutes = (duration / 1000) % 60;
        /**
         * 	String.format格式化
         * 	"%02d"中0表示数字前面补0，2表示数字的最小位数。当数字的最小位数大于实际数字位数时，会在实际数字前面补0，达到前面补0的效果
         */
        String currentTime = String.format("%02d:%02d", currentHours, currentMinutes);
        String totalTime = String.format("%02d:%02d", totalHours, totalMinutes);

        mTvAdvanceTime.setText(currentTime);
        mTvTotalTime.setText("/"+totalTime);
    }

    /**
     * True only between the start and end of a top slide animation; while it is set, show and hide
     * start no new animation, so a tap during the 500 ms slide changes only isControlsHidden.
     */
    private boolean isAnimating = false;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Only the top animations count, because the bottom ones have no listener.
            if(animation.equals(topInAnimation) || animation.equals(topOutAnimation)) {
                isAnimating = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(animation.equals(topInAnimation) || animation.equals(topOutAnimation)) {
                isAnimating = false;

                // The container goes GONE only at the end of the slide-out so the animation stays
                // visible, and the seek bar is disabled with it.
                if(animation.equals(topOutAnimation)) {
                    mRlContainer.setVisibility(View.GONE);
                    mSeekBar.setEnabled(false);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
