/*
 * Full-screen video control overlay that draws a top and bottom bar over a player reached through
 * MediaPlayerControl, with a seek bar, time labels, a centre play icon, a loading view and a
 * screen-lock button. A Handler drives it: a self-rescheduling PROGRESS_CHANGED message copies the
 * player position and buffer into the seek bar once a second, and a delayed HIDE_CONTROLER message
 * slides the bars out about four seconds after a tap, drag or resume. Taps on the view toggle the
 * bars, and a mostly horizontal drag previews a seek position that is applied on release. The host
 * must call setMediaPlayer and setMcListener before use, then setOnPrepared when the player is
 * ready, which starts playback and the progress loop.
 */
package com.lorlanex.android.tiku.common.ui.ijk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.AnimationUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MediaController extends RelativeLayout {
    private static final String TAG = MediaController.class.getSimpleName();
    /**
     * Handler message codes; handleMessage acts only on PROGRESS_CHANGED and HIDE_CONTROLER.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLER = 1;
    private static final int PAUSE = 3;
    private MediaPlayerControl mPlayer;
    /**
     * Changed only by the play button, the centre icon and pausePlayer, each of which flips it;
     * the touch and seek handlers read it to tell a paused video from one that has not started.
     */
    private boolean isPaused = false;
    /**
     * Delay in milliseconds before HIDE_CONTROLER slides the bars out, used by every scheduled
     * hide.
     */
    private static final int DETENTION_TIME = 4000;
    /**
     * Read only by the progress loop: when false the buffered (secondary) progress is cleared
     * instead of filled from getBufferPercentage.
     */
    private boolean isOnline = false;

    private RelativeLayout rl_container, mRlTop, mRlBottom, mRlDurationContainer, mRlLoadingContainer, mRlScreenLock;
    private ImageView mIvBack, mIvPlay, mIvExpandOrCollapse, mIvPlayIcon, mIvDurationArrow, mIvScreenLock;
    private TextView mTvTitle, mTvCurrentTime, mTvSurplusTime, mTvTotalTime, mTvAdvanceTime;
    private SeekBar mSeekBar;

    private float mDownX, mDownY;
    private boolean isMoving;
    private int mTouchMode;
    /**
     * Seek bar progress captured at ACTION_DOWN; drag offsets are added to it.
     */
    private long mInitProgress;
    /**
     * Clamped target position built during a progress drag and passed to seekTo on ACTION_UP.
     */
    private long mForwardOrBackwardProgress;
    /**
     * System touch slop in pixels; a gesture counts as moving once it travels farther than this.
     */
    private int mTouchSlop;
    /**
     * Set in onSizeChanged; mWidth scales a horizontal drag into seek bar units and splits the
     * view into left and right halves.
     */
    private int mWidth;
    private int mHeight;
    private long mProgressForwardFactor;

    private OnMediaControllerClickListener mMcListener;
    /**
     * True while mTopIn or mTopOut runs; show and hide skip starting a new animation while it is
     * set, and the lock handler checks it.
     */
    private boolean mIsDoingAnimation = false;
    private TranslateAnimation mTopIn;
    private TranslateAnimation mTopOut;
    private TranslateAnimation mBottomIn;
    private TranslateAnimation mBottomOut;
    /**
     * Going by the code, true while the bars are hidden or hiding: hideController sets it true,
     * showController sets it false, and isShowing returns its negation.
     */
    private boolean isControllerShow = true;
    private long DEFAULT_ANIM_DURATION = 500;
    /**
     * Toggled by the lock button; while true onTouchEvent consumes every gesture and the bar
     * controls are disabled.
     */
    private boolean isScreenLock;

    /**
     * 刷新进度，或自动隐藏控制栏
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Created with the default constructor, so messages run on the looper of the thread
            // that constructed this view; HIDE_CONTROLER just delegates to hideController.
            switch (msg.what) {
                case HIDE_CONTROLER: {
                    hideController();
                    break;
                }
                // Requires mPlayer to be set. The position goes straight into the seek bar because
                // setOnPrepared made its max equal the duration.
                case PROGRESS_CHANGED: {
                    int pos = mPlayer.getCurrentPosition();
                    int duration = mPlayer.getDuration();
                    mSeekBar.setProgress(pos);
                    if (isOnline) {
                        int percent = mPlayer.getBufferPercentage();
                        // Buffer percent is scaled into seek bar units, e.g. 40 percent of a max
                        // of 600000 gives 240000.
                        mSeekBar.setSecondaryProgress(percent * mSeekBar.getMax() / 100);
                    } else {
                        mSeekBar.setSecondaryProgress(0);
                    }
                    updateTime(pos, duration);
                    // Reschedules itself, so the loop keeps running once a second until changed()
                    // removes the pending message.
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Minimum gap in milliseconds between accepted play/pause clicks, and between accepted tap
     * toggles in onTouchEvent.
     */
    private static long CLICK_INTERVAL = 800L;
    /**
     * Time of the last accepted play/pause click, shared by the play button and the centre icon so
     * a quick press on one blocks the other too.
     */
    private long lastTimemPlayListener;
    private long lastTimeonSingleTapConfirmed;

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Captures the starting point for a drag-seek at ACTION_DOWN and clears any target left from
     * an earlier drag.
     */
    private void getInitSettingsValue() {
        mInitProgress = mSeekBar.getProgress();
        mForwardOrBackwardProgress = 0;
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflates the controller layout into this view; the child references are looked up later
        // in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.videoplayer_controller, this);
    }

    /**
     * 全屏模式下控制栏的点击事件
     */
    private void initListener() {
        /**
         * 1,播放暂停，
         */
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mPlayer == null) {
                    // Each exit path calls trackViewOnClick, so the analytics helper records the
                    // click whether or not it had an effect.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 未播放也未暂停时不处理
                if (!mPlayer.isPlaying() && !isPaused) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Clicks within CLICK_INTERVAL of the last accepted one, from here or the centre
                // icon, are dropped; e.g. a second click 500 ms later is ignored.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTimemPlayListener < CLICK_INTERVAL) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                lastTimemPlayListener = currentTimeMillis;
                // Resuming hides the centre icon and restarts the four-second auto-hide; pausing
                // shows the icon and cancels the auto-hide so the bars stay up while paused.
                if (isPaused) {
                    mPlayer.start();
                    setBtnPlayStatus(false);
                    mIvPlayIcon.setVisibility(GONE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                } else {
                    mPlayer.pause();
                    setBtnPlayStatus(true);
                    mIvPlayIcon.setVisibility(VISIBLE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                }
                // Flipped after acting so that isPaused matches the player state just set.
                isPaused = !isPaused;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        /**
         * 2、中央播放图标
         */
        mIvPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Same toggle as the play button, debounced against the same timestamp.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTimemPlayListener < CLICK_INTERVAL) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                lastTimemPlayListener = currentTimeMillis;
                if (isPaused) {
                    mPlayer.start();
                    setBtnPlayStatus(false);
                    mIvPlayIcon.setVisibility(GONE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                } else {
                    mPlayer.pause();
                    setBtnPlayStatus(true);
                    mIvPlayIcon.setVisibility(VISIBLE);
                    mHandler.removeMessages(HIDE_CONTROLER);

                }
                isPaused = !isPaused;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        /**
         * 3，锁屏
         */
        mRlScreenLock.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Lock state flips first so setBtnScreenLockStatus and the listener both see the
                // new value; mMcListener must be set.
                isScreenLock = !isScreenLock;
                setBtnScreenLockStatus(isScreenLock);
                mMcListener.onLockScreen(isScreenLock);
                // When no hide is pending, nothing is animating and the video is not paused, the
                // lock button is hidden right away.
                if (!mHandler.hasMessages(HIDE_CONTROLER) && !mIsDoingAnimation && !isPaused) {
                    mRlScreenLock.setVisibility(GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 4,返回按钮
         */
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back handling is left entirely to the host listener.
                mMcListener.onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 5，滑动seekbar，视频对进度 ,触发次方法
         */
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls from the progress loop and
                // drag-seek, so the time labels follow all of them; the seek bar max is passed as
                // the total.
                updateTime(progress, mSeekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 拖动时取消自动隐藏
                mHandler.removeMessages(HIDE_CONTROLER);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                    return;
                }
                // 未播放也未暂停时不处理
                if (!mPlayer.isPlaying() && !isPaused) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                    return;
                }
                // Seeks to the thumb position and restarts the auto-hide that onStartTrackingTouch
                // cancelled.
                mPlayer.seekTo(mSeekBar.getProgress());
                mIvPlayIcon.setVisibility(GONE);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });


        /**
         * 8，播放全屏窗口
         */
        mIvExpandOrCollapse.setOnClickListener(new OnClickListener() {//全屏还是半屏
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The expand/collapse request is forwarded only once a player is attached.
                if (mPlayer != null) {
                    mMcListener.onExpandOrCollapseClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Returns the gesture state to an undecided tap so the next ACTION_MOVE re-evaluates slop and
     * direction.
     */
    private void reset() {
        isMoving = false;
        mTouchMode = TOUCH_MODE_TAP;
    }

    /**
     * Converts a horizontal drag into a seek target, scaled so one full view width equals the
     * whole seek bar. E.g. max 600000, width 1000 and gapX 250 add 150000 to a start of 200000,
     * giving 350000; results are clamped to 0..max. Only the preview labels and thumb move here;
     * the seek happens on ACTION_UP.
     */
    private void setForwardOrBackwardProgress(float gapX) {
        long gapProgress = (long) (gapX * mSeekBar.getMax() / mWidth);
        mForwardOrBackwardProgress = mInitProgress + gapProgress;
        if (mForwardOrBackwardProgress < 0) {
            mForwardOrBackwardProgress = 0;
        } else if (mForwardOrBackwardProgress > mSeekBar.getMax()) {
            mForwardOrBackwardProgress = mSeekBar.getMax();
        }
        updateDurationTime((int) mForwardOrBackwardProgress, mSeekBar.getMax());
        mSeekBar.setProgress((int) mForwardOrBackwardProgress);

    }

    /**
     * Gesture modes; only ADJUST_PROGRESS triggers an action, while the brightness and volume
     * modes only write log lines.
     */
    private final int TOUCH_MODE_TAP = 0;
    private final int TOUCH_MODE_TAP_TIMEOUT = 1;
    private final int TOUCH_MODE_ADJUST_BRIGHTNESS = 2;
    private final int TOUCH_MODE_ADJUST_VOLUME = 3;
    private final int TOUCH_MODE_ADJUST_PROGRESS = 4;
    /**
     * Direction ratio: a drag counts as horizontal while its vertical travel is under twice its
     * horizontal travel.
     */
    private final float VALVE = 2f;

    private void tendToMove(float distanceX, float distanceY) {
        // Compares squared distances; with a slop of 8 px the squared travel must exceed 64, e.g.
        // 6 px across and 6 px down gives 72 and counts as moving.
        isMoving = (int) ((distanceX * distanceX) + (distanceY * distanceY)) > mTouchSlop * mTouchSlop;
        if (isMoving) {
            // E.g. dx 30 and dy 50: 50 < 60, so it is a progress drag; dy 70 would pick brightness
            // or volume by which half of the view the finger went down in.
            if (Math.abs(distanceY) < Math.abs(distanceX) * VALVE) {
                mTouchMode = TOUCH_MODE_ADJUST_PROGRESS;
            } else {
                if (mDownX < mWidth / 2.0) {
                    mTouchMode = TOUCH_MODE_ADJUST_BRIGHTNESS;
                } else {
                    mTouchMode = TOUCH_MODE_ADJUST_VOLUME;
                }
            }
        }
    }

    /**
     * Formats the drag preview as minutes:seconds, e.g. 125000 gives 02:05; minutes are not capped
     * at 60, so 3725000 shows 62:05.
     */
    private void updateDurationTime(int progress, int total) {
        int m1 = progress / 60000;//分
        int m2 = ((progress) / 1000) % 60;// 秒
        int n1 = total / 60000;//分
        int n2 = ((total) / 1000) % 60;// 秒
        String playedTime = String.format("%02d:%02d", m1, m2);//当前时间
        String totalTime = String.format("%02d:%02d", n1, n2);//总时间
        mTvAdvanceTime.setText(playedTime);
        mTvTotalTime.setText("/" + totalTime);

    }

    /**
     * 更新进度条
     *
     * @param progress
     */
    private void updateTime(int progress, int total) {
        // Same split as updateDurationTime: currentHour holds whole minutes and currentMinute the
        // leftover seconds.
        int currentHour = progress / 60000;
        int currentMinute = ((progress) / 1000) % 60;// 秒
        int m1 = total / 60000; // 分
        int m2 = ((total) / 1000) % 60;// 秒
        String currTime = String.format("%02d:%02d", currentHour, currentMinute);
        String playedTime2 = String.format("%02d:%02d", m1, m2);
        mTvCurrentTime.setText(currTime);
        // The second label receives the formatted total, not a remaining time.
        mTvSurplusTime.setText(playedTime2);
    }


    /**
     * Stops the once-a-second progress loop; setOnPrepared starts it again.
     */
    public void changed() {
        mHandler.removeMessages(PROGRESS_CHANGED);
    }

    public OnMediaControllerClickListener getMcListener() {
        return mMcListener;
    }

    public void hideBtnPlayIcon() {
        mIvPlayIcon.setVisibility(GONE);
    }


    /**
     * Cancels any pending auto-hide, then starts the slide-out animations unless one is already
     * running; the views are set GONE and disabled when mTopOut ends. The flag is set even when no
     * animation starts.
     */
    public void hideController() {
        mHandler.removeMessages(HIDE_CONTROLER);
        if (!mIsDoingAnimation) {
            mRlTop.startAnimation(mTopOut);
            mRlBottom.startAnimation(mBottomOut);
        }
        isControllerShow = true;
    }

    /**
     * Adds a delayed hide without clearing earlier ones, so several can be pending; hideController
     * removes them all when the first one runs.
     */
    public void hideControllerMessage() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLER), DETENTION_TIME);
    }

    public void hideLoading() {
        mRlLoadingContainer.setVisibility(GONE);
    }

    public boolean isDurationContainerShow() {
        return mRlDurationContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * True while the bars are shown, the negation of isControllerShow.
     */
    public boolean isShowing() {
        return !isControllerShow;
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the constructor has inflated the layout, so its children can be found here;
        // initListener must come after these lookups because it attaches listeners to them.
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mIvExpandOrCollapse = (ImageView) findViewById(R.id.cb_expand_collapse);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mTvSurplusTime = (TextView) findViewById(R.id.tv_surplus_time);
        mSeekBar = (SeekBar) findViewById(R.id.sb_seekbar);
        mRlDurationContainer = (RelativeLayout) findViewById(R.id.rl_duration_container);
        mIvDurationArrow = (ImageView) findViewById(R.id.iv_duration_arrow);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mTvAdvanceTime = (TextView) findViewById(R.id.tv_advanve_time);
        mRlLoadingContainer = (RelativeLayout) findViewById(R.id.rl_loading_container);
        mIvPlayIcon = (ImageView) findViewById(R.id.iv_play_icon);
        mRlScreenLock = (RelativeLayout) findViewById(R.id.rl_screen_lock);
        mIvScreenLock = (ImageView) findViewById(R.id.iv_screen_lock);

        mTopIn = AnimationUtils.getTopInAnimation(DEFAULT_ANIM_DURATION);
        mTopOut = AnimationUtils.getTopOutAnimation(DEFAULT_ANIM_DURATION);
        mBottomIn = AnimationUtils.getBottomInAnimation(DEFAULT_ANIM_DURATION);
        mBottomOut = AnimationUtils.getBottomOutAnimation(DEFAULT_ANIM_DURATION);
        // Only the top animations get the listener, so mTopIn and mTopOut alone drive
        // mIsDoingAnimation and the final hiding; the bottom bar animates alongside for the same
        // duration.
        mTopIn.setAnimationListener(mAnimationListener);
        mTopOut.setAnimationListener(mAnimationListener);
        initListener();
        super.onFinishInflate();
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                // Blocks new show and hide animations until this one ends.
                mIsDoingAnimation = true;//禁止点击屏蔽
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = false;//允许点击触发
                // Only mTopOut passes this check, since the listener is not attached to
                // mBottomOut. The bars end GONE with their controls disabled, and the lock button
                // stays visible while the screen is locked.
                if (animation.equals(mTopOut) || animation.equals(mBottomOut)) {
                    rl_container.setVisibility(GONE);
                    mRlTop.setVisibility(GONE);
                    mRlBottom.setVisibility(GONE);
                    if (!isScreenLock) {
                        mRlScreenLock.setVisibility(GONE);
                    }
                    mIvPlay.setEnabled(false);
                    mIvExpandOrCollapse.setEnabled(false);
                    mIvBack.setEnabled(false);
                    mSeekBar.setEnabled(false);

                    LogUtils.w(TAG, "test_1   onAnimationEnd mRlBottom gone");
                }
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is needed for drag-seek scaling and for the left/right split in tendToMove.
        mWidth = w;
        mHeight = h;
        LogUtils.w(TAG, "test_1  mWidth=" + mWidth);
    }

    /**
     * Value compared on each ACTION_MOVE to pick the forward or backward arrow; it starts as the
     * down x, then holds half the latest offset.
     */
    float proMoveX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While the centre play icon shows, while locked, or with no player, every event is
        // consumed and ignored, so taps do not toggle the bars and drags do not seek.
        if (mIvPlayIcon.getVisibility() == VISIBLE) {//暂停时候不能手动拖动进度
            return true;
        }
        if (isScreenLock) {
            return true;
        }
        if (mPlayer == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                proMoveX = mDownX = x;
                mDownY = y;
                // Snapshot of the current progress, so drag offsets are relative to where the
                // thumb was at touch-down.
                getInitSettingsValue();
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceX = x - mDownX;
                float distanceY = y - mDownY;
                // Picks the arrow icon by comparing the offset with the stored value, e.g. offsets
                // 40 then 30: 30 > 20, so the forward arrow is still shown.
                if (distanceX > proMoveX) {
                    //快进
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_advance);
                } else {
                    mIvDurationArrow.setImageResource(R.mipmap.fullscress_duration_back);
                }
                proMoveX = distanceX / 2;

                // Direction is decided once per gesture; later moves keep the chosen mode until
                // reset.
                if (!isMoving) {
                    tendToMove(distanceX, distanceY);
                }
                if (isMoving) {
                    // If the bars are visible, the pending auto-hide is cancelled so they stay up
                    // during the drag; ACTION_UP reschedules it.
                    if (!isControllerShow) {
                        mHandler.removeMessages(HIDE_CONTROLER);
                    }
                    switch (mTouchMode) {
                        case TOUCH_MODE_TAP:
                            break;
                        case TOUCH_MODE_TAP_TIMEOUT:
                            break;
                        case TOUCH_MODE_ADJUST_BRIGHTNESS:
                            Log.w("test_2", "亮度调节" + String.valueOf(distanceY));
                            break;
                        case TOUCH_MODE_ADJUST_VOLUME:
                            Log.w("test_2", "声音调节" + String.valueOf(distanceY));
                            break;
                        case TOUCH_MODE_ADJUST_PROGRESS:
                            // Hides the loading view if it is shown, then shows the duration
                            // preview and moves the thumb to the drag target.
                            if (mRlLoadingContainer.getVisibility() == VISIBLE) {
                                mRlLoadingContainer.setVisibility(GONE);
                                LogUtils.w(TAG, "test_6 onTouchEvent TOUCH_MODE_ADJUST_PROGRESS mRlLoadingContainer.gone");
                            }
                            mRlDurationContainer.setVisibility(VISIBLE);
                            setForwardOrBackwardProgress(distanceX);
                            break;
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without movement is a tap that toggles the bars; taps inside
                // CLICK_INTERVAL of the last accepted tap are ignored.
                if (!isMoving) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastTimeonSingleTapConfirmed < CLICK_INTERVAL) {
                        return true;
                    }
                    lastTimeonSingleTapConfirmed = currentTimeMillis;
                    // isControllerShow true means the bars are hidden, so this branch shows them
                    // and schedules their hide.
                    if (isControllerShow) {
                        showController();
                        LogUtils.w(TAG, "test_5  action_up的时候 showController()");
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);

                    } else {
                        hideController();
                        LogUtils.w(TAG, "test_5  action_up的时候 hideController()");


                    }
                } else {

                    switch (mTouchMode) {
                        case TOUCH_MODE_TAP:
                            break;
                        case TOUCH_MODE_TAP_TIMEOUT:
                            break;
                        case TOUCH_MODE_ADJUST_BRIGHTNESS:
                            break;
                        case TOUCH_MODE_ADJUST_VOLUME:
                            break;
                        case TOUCH_MODE_ADJUST_PROGRESS:
                            mRlDurationContainer.setVisibility(GONE);
                            // Applies the previewed target; a drag that never passed the slop
                            // never reaches here.
                            mPlayer.seekTo((int) mForwardOrBackwardProgress);
                            mIvPlayIcon.setVisibility(GONE);
                            break;
                    }

                    // Every completed drag schedules the auto-hide, including brightness and
                    // volume drags that changed nothing.
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);

                }
                // Reset runs after both taps and drags so the next gesture starts undecided.
                reset();
                break;
        }
        return true;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Leaves isPaused unchanged, unlike pausePlayer.
        if (mPlayer != null)
            mPlayer.pause();
        setBtnPlayStatus(true);
    }

    /**
     * 暂停播放并切换暂停状态
     */
    public void pausePlayer() {
        // Needs a player; flips isPaused rather than setting it, so the flag stays in step only
        // when this is called during playback.
        mPlayer.pause();
        setBtnPlayStatus(true);
        isPaused = !isPaused;
    }

    public void setBtnExpandCollapseStatus(boolean isExpand) {
        if (isExpand) {
            mIvExpandOrCollapse.setImageResource(R.mipmap.video_detail_expand_selector);
        } else {
            mIvExpandOrCollapse.setImageResource(R.mipmap.video_detail_collapse_pressed);
        }
    }

    /**
     * 设置播放暂停按钮状态
     *
     * @param isPause
     */
    public void setBtnPlayStatus(boolean isPause) {
        // Callers pass true after pausing and false after starting.
        if (isPause) {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        } else {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        }

    }

    /**
     * The parameter shadows the field and is not stored; this only swaps the icon and enables or
     * disables the controls.
     */
    public void setBtnScreenLockStatus(boolean isScreenLock) {
        if (isScreenLock) {
            mIvScreenLock.setImageResource(R.mipmap.video_screen_lock_close);
            mIvBack.setEnabled(false);
            mIvPlay.setEnabled(false);
            mIvPlayIcon.setEnabled(false);
            mIvExpandOrCollapse.setEnabled(false);
            mSeekBar.setEnabled(false);
        } else {
            mIvScreenLock.setImageResource(R.mipmap.video_screen_lock_open);
            mIvBack.setEnabled(true);
            mIvPlay.setEnabled(true);
            mIvPlayIcon.setEnabled(true);
            mIvExpandOrCollapse.setEnabled(true);
            mSeekBar.setEnabled(true);
        }

    }

    /**
     * 刷新时间显示和播放按钮状态
     */
    public void setControllerInfo(String url) {
        // Refreshes the time labels and cancels any pending auto-hide, so the bars stay until a
        // later action reschedules it; mPlayer must be set.
        setTotalTime();
        if (mHandler.hasMessages(HIDE_CONTROLER)) {
            mHandler.removeMessages(HIDE_CONTROLER);
        }
        if (mPlayer.isPlaying()) {
            setBtnPlayStatus(false);
            LogUtils.w(TAG, "test_1   setControllerinfo()");
        }

    }

    public void setDurationContainerHide() {
        // Hides the drag preview and clears its target and gesture state.
        mRlDurationContainer.setVisibility(GONE);
        mForwardOrBackwardProgress = 0;
        reset();
    }

    /**
     * 设置控制栏点击监听
     *
     * @param listener
     */
    public void setMcListener(OnMediaControllerClickListener listener) {
        mMcListener = listener;
    }


    public void setMediaPlayer(MediaPlayerControl player) {
        // Must be set before setOnPrepared, setControllerInfo or pausePlayer, which use it without
        // a null check.
        mPlayer = player;
    }

    /**
     * MediaPlayer 成功初始化后调用
     */
    public void setOnPrepared() {
        // Max equals the duration, so seek bar progress and player position share units. Each call
        // posts another self-rescheduling progress message, so calling it twice without changed()
        // leaves two loops running.
        mSeekBar.setMax(mPlayer.getDuration());
        mPlayer.start();
        setBtnPlayStatus(false);
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        if (mRlLoadingContainer.getVisibility() == VISIBLE) {
            mRlLoadingContainer.setVisibility(GONE);
        }
    }

    public void setTotalTime() {
        if (mPlayer != null) {
            // Null-checked refresh of both time labels from the player.
            updateTime(mPlayer.getCurrentPosition(), mPlayer.getDuration());
        }
    }


    public void setVideoTitle(String name) {

        mTvTitle.setText(name);
    }

    /**
     * 自定义ui交互接口
     */
    public interface OnMediaControllerClickListener {
        void onLockScreen(boolean isLockScreen);

        void onBackClick();

        void onExpandOrCollapseClick();

        /**
         * Queried by showController; the lock button is shown only when this returns true.
         */
        boolean iScreenHorizontal();
    }

    public interface MediaPlayerControl {
        /**
         * Receives seek bar progress, which is in the same units as getDuration.
         */
        void seekTo(long step);

        boolean isPlaying();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        void pause();

        void start();
    }


    public void showController() {
        //动画过程中禁止重复触发动画
        if (!mIsDoingAnimation) {
            rl_container.setVisibility(VISIBLE);
            mRlTop.setVisibility(VISIBLE);
            mRlBottom.setVisibility(VISIBLE);
            if (mMcListener.iScreenHorizontal()) {
                mRlScreenLock.setVisibility(VISIBLE);
            }
            mRlTop.startAnimation(mTopIn);
            mRlBottom.startAnimation(mBottomIn);
            mSeekBar.setEnabled(true);
            mIvPlay.setEnabled(true);
            mIvExpandOrCollapse.setEnabled(true);
            mIvBack.setEnabled(true);


        }
        isControllerShow = false;
    }

    public void showLoading() {
        mRlLoadingContainer.setVisibility(VISIBLE);
    }

}
