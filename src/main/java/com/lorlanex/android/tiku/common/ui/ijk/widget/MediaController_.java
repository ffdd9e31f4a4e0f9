/*
 * A video player control overlay: a top bar with back and title, a bottom bar with play, seek bar,
 * times and expand buttons, a centre play icon, a screen-lock button, a loading panel and a
 * seek-preview panel. The host calls setMediaPlayer and setMcListener, then setOnPrepared once the
 * player is ready. That starts a once-per-second Handler loop that copies position and buffer
 * level into the seek bar and time labels. Taps toggle the bars through performClick, whose slide
 * animations decide when views become visible, hidden, enabled or disabled. A delayed message
 * hides the bars after a period without interaction, and the lock state disables every control.
 */
package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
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

import java.lang.ref.WeakReference;

/**
 * 处理播放器控制
 */

public class MediaController_ extends BaseMediaController {
    private static final String TAG = MediaController_.class.getSimpleName();

    /**
     * View references are null until onFinishInflate binds them from the inflated layout, so no
     * method that touches them may run before inflation finishes.
     */
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvPlay;
    private ImageView mIvPlayIcon;
    private ImageView mIvExpandOrCollapse;
    private TextView mTvCurrentTime;
    private TextView mTvSurplusTime;
    private TextView mTvTotalTime;
    private TextView mTvAdvanceTime;
    private SeekBar mSeekBar;
    private ImageView mIvDurationArrow;
    private RelativeLayout rl_container;
    private RelativeLayout mRlTop;
    private RelativeLayout mRlBottom;
    private RelativeLayout mRlDurationContainer;
    private RelativeLayout mRlLoadingContainer;
    private RelativeLayout mRlScreenLock;
    //锁屏按钮
    private ImageView mIvScreenLock;

    /**
     * Slide animations built once in init and reused for every show and hide; only the two top
     * ones carry mAnimationListener.
     */
    private TranslateAnimation mTopIn;
    private TranslateAnimation mTopOut;
    private TranslateAnimation mBottomIn;
    private TranslateAnimation mBottomOut;

    private final long DEFAULT_ANIM_DURATION = 500;

    /**
     * Set by showController and hideController, and read by performClick to choose which one runs
     * next.
     */
    private boolean isControllerShowing;
    /**
     * True from the start to the end of a top slide; while set, show and hide only update
     * isControllerShowing without starting another animation.
     */
    private boolean mIsDoingAnimation;
    private boolean isOnline;
    /**
     * Tracks whether the user paused through the play button or the centre icon; the play button
     * and seek bar only act when the player is playing or this flag is set.
     */
    private boolean isPaused;
    private boolean isScreenLock;

    /**
     * Milliseconds that the bars stay visible before a HIDE_CONTROLER message hides them.
     */
    private static final int DETENTION_TIME = 4000;
    /**
     * Message codes for Callbackhandler: HIDE_CONTROLER runs hideController, PROGRESS_CHANGED
     * refreshes the seek bar and reschedules itself.
     */
    private static final int HIDE_CONTROLER = 1;
    private static final int PROGRESS_CHANGED = 0;

    private Callbackhandler mHandler;

    /**
     * Playback operations the controller drives; the time formatting treats positions and
     * durations as milliseconds.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    private MediaPlayerControl mPlayer;

    /**
     * Host callbacks: mMcListener is dereferenced without a null check on back, lock and expand
     * clicks and in showController, so it must be set before any of these run.
     */
    public interface OnMediaControllerClickListener {
        void onBackClick();

        boolean iScreenHorizontal();

        void onExpandOrCollapseClick();

        void onLockScreen(boolean isScreenLock);
    }

    private OnMediaControllerClickListener mMcListener;

    public MediaController_(Context context) {
        super(context);
        init();
    }


    public MediaController_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaController_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super(...) has returned, so the instance initializer for mAnimationListener has
     * already executed and the listener passed below is non-null.
     */
    private void init() {
        mTopIn = AnimationUtils.getTopInAnimation(DEFAULT_ANIM_DURATION);
        mTopOut = AnimationUtils.getTopOutAnimation(DEFAULT_ANIM_DURATION);

        mBottomIn = AnimationUtils.getBottomInAnimation(DEFAULT_ANIM_DURATION);
        mBottomOut = AnimationUtils.getBottomOutAnimation(DEFAULT_ANIM_DURATION);

        mTopIn.setAnimationListener(mAnimationListener);
        mTopOut.setAnimationListener(mAnimationListener);

        mHandler = new Callbackhandler(this);
    }

    /**
     * Binds child views first and then installs listeners, because initListener dereferences the
     * views it sets listeners on.
     */
    @Override
    protected void onFinishInflate() {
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
        
        initListener();
        super.onFinishInflate();
    }

    private void initListener() {
        // Play button: pausing cancels the pending auto-hide so the bars stay up while paused;
        // resuming hides the centre icon and schedules a hide after DETENTION_TIME.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mPlayer != null && (mPlayer.isPlaying() || isPaused)) {
                    if (isPaused) {
                        mPlayer.start();
                        setBtnPlayStatus(false);
                        mIvPlayIcon.setVisibility(View.GONE);
                        mHandler.removeMessages(HIDE_CONTROLER);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                    } else {
                        mPlayer.pause();
                        setBtnPlayStatus(true);
                        mIvPlayIcon.setVisibility(View.VISIBLE);
                        mHandler.removeMessages(HIDE_CONTROLER);
                    }
                    isPaused = !isPaused;
                }
                // Every click handler ends by passing the view to the analytics click-tracking
                // helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Centre icon: same toggle as the play button but without the player-state check, so
        // mPlayer must already be set when it is tapped.
        mIvPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (isPaused) {
                    mPlayer.start();
                    setBtnPlayStatus(false);
                    mIvPlayIcon.setVisibility(View.GONE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                } else {
                    mPlayer.pause();
                    setBtnPlayStatus(true);
                    mIvPlayIcon.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(HIDE_CONTROLER);
                }
                isPaused = !isPaused;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Flips the lock, updates the icon and the enabled state of every control, then tells the
        // host. The lock button is hidden at once only when no hide is queued, no slide is running
        // and playback is not paused; otherwise the pending hide or the end of the slide handles
        // it.
        mRlScreenLock.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                isScreenLock = !isScreenLock;
                setBtnScreenLockStatus(isScreenLock);
                mMcListener.onLockScreen(isScreenLock);
                if (!mHandler.hasMessages(HIDE_CONTROLER) && !mIsDoingAnimation && !isPaused) {
                    mRlScreenLock.setVisibility(GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mMcListener.onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTime(progress, mSeekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeMessages(HIDE_CONTROLER);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null && (mPlayer.isPlaying() || isPaused)) {
                    mPlayer.seekTo(mSeekBar.getProgress());
                    mIvPlayIcon.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, DETENTION_TIME);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        mIvExpandOrCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Expand/collapse is forwarded to the host only after a player has been attached.
                if (mPlayer != null) {
                    mMcListener.onExpandOrCollapseClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fills the seek-preview panel: for a progress of 125000 and a duration of 300000 it shows
     * "02:05" and "/05:00". There is no hour field, so 6000000 ms shows as "100:00".
     */
    private void updateDurationTime(int progress, int duration) {
        int progressMin = progress / 1000 / 60;
        int progressSecond = progress / 1000 % 60;
        int durationMin = duration / 1000 / 60;
        int durationSecond = duration / 1000 % 60;
        String progressTime = String.format("%02d:%02d", progressMin, progressSecond);
        String durationTime = String.format("%02d:%02d", durationMin, durationSecond);
        mTvAdvanceTime.setText(progressTime);
        mTvTotalTime.setText("/" + durationTime);
    }

    /**
     * Same mm:ss conversion as updateDurationTime but writes the bottom-bar labels, with no slash
     * prefix on the duration.
     */
    private void updateTime(int progress, int duration) {
        int progressMin = progress / 1000 / 60;
        int progressSecond = progress / 1000 % 60;
        int durationMin = duration / 1000 / 60;
        int durationSecond = duration / 1000 % 60;
        String progressTime = String.format("%02d:%02d", progressMin, progressSecond);
        String durationTime = String.format("%02d:%02d", durationMin, durationSecond);
        mTvCurrentTime.setText(progressTime);
        mTvSurplusTime.setText(durationTime);
    }

    public void setVideoTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * A tap on the overlay toggles the bars before the default click handling runs.
     */
    @Override
    public boolean performClick() {
        if (isControllerShowing) {
            hideController();
        } else {
            showController();
        }
        return super.performClick();
    }

    /**
     * Makes the containers visible before starting the top and bottom slide-in animations. The
     * lock button appears only when the host reports a horizontal screen. The flag is set even if
     * a slide is already running and nothing is started.
     */
    public void showController() {
        if (!mIsDoingAnimation) {
            rl_container.setVisibility(View.VISIBLE);
            mRlTop.setVisibility(View.VISIBLE);
            mRlBottom.setVisibility(View.VISIBLE);
            if (mMcListener.iScreenHorizontal()) {
                mRlScreenLock.setVisibility(View.VISIBLE);
            }
            mRlTop.startAnimation(mTopIn);
            mRlBottom.startAnimation(mBottomIn);
            mSeekBar.setEnabled(true);
            mIvPlay.setEnabled(true);
            mIvExpandOrCollapse.setEnabled(true);
            mIvBack.setEnabled(true);
        }
        isControllerShowing = true;
    }

    /**
     * Removes any queued hide first so a later HIDE_CONTROLER cannot run again. The views are only
     * made GONE and disabled in onAnimationEnd of mTopOut, not here.
     */
    public void hideController() {
        mHandler.removeMessages(HIDE_CONTROLER);
        if (!mIsDoingAnimation) {
            mRlTop.startAnimation(mTopOut);
            mRlBottom.startAnimation(mBottomOut);
        }
        isControllerShowing = false;
    }

    public boolean isShowing() {
        return isControllerShowing;
    }

    class Callbackhandler extends Handler {
        WeakReference<MediaController_> mActivityReference;

        Callbackhandler(MediaController_ context) {
            mActivityReference = new WeakReference<MediaController_>(context);
        }

        /**
         * Reads the outer controller's fields directly, so PROGRESS_CHANGED needs mPlayer to be
         * set.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    int currentPosition = mPlayer.getCurrentPosition();
                    int duration = mPlayer.getDuration();
                    mSeekBar.setProgress(currentPosition);
                    // Buffered share as a fraction of the bar: 40 percent of a max of 300000 gives
                    // 40 * 300000 / 100 = 120000; the multiply happens first so integer division
                    // does not round small values to zero.
                    if (isOnline) {
                        int percent = mPlayer.getBufferPercentage();
                        int secondProgress = percent * mSeekBar.getMax() / 100;
                        mSeekBar.setSecondaryProgress(secondProgress);
                    } else {
                        mSeekBar.setSecondaryProgress(0);
                    }
                    updateTime(currentPosition, duration);
                    // Reschedules itself every second; the loop runs until changed() removes the
                    // pending message.
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
            }
        }

    }

    public OnMediaControllerClickListener getMcListener() {
        return mMcListener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    /**
     * The incoming value is used directly as the target position and clamped to the bar's range.
     * With a max of 300000, 310000 becomes 300000 and -5000 becomes 0. It hides the loading panel,
     * shows the preview panel with that time and moves the bar, but seeks nothing; seeking happens
     * through seekTo.
     */
    @Override
    protected void onProgressChanged(long delta) {
        if (mPlayer == null) {
            return;
        }
        long duration = mSeekBar.getMax();
        long adjust = delta;
        // newposition is user adjusted position. set it to 0 in case of <0 , to duration in case of > duration.
        long newposition = adjust;
        if (newposition > duration) {
            newposition = duration;
        }
        if (newposition < 0) {
            newposition = 0;
        }
        if (mRlLoadingContainer.getVisibility() == View.VISIBLE) {
            mRlLoadingContainer.setVisibility(GONE);
        }
        mRlDurationContainer.setVisibility(View.VISIBLE);
        //set duration time
        updateDurationTime((int) newposition, mSeekBar.getMax());
        mSeekBar.setProgress((int) newposition);
    }

    @Override
    protected long getCurrentProgress() {
        if (mPlayer == null) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    /**
     * Attached only to mTopIn and mTopOut, so only the top slides drive the animation flag and the
     * end-of-hide cleanup, and the bottom slides are assumed to run alongside them.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = true;
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(mTopIn) || animation.equals(mTopOut)) {
                mIsDoingAnimation = false;
                // After a slide-out ends, the containers become GONE and every control is
                // disabled, so taps on the hidden bars do nothing. The lock button stays visible
                // while the screen is locked, so the user can still unlock.
                if (animation.equals(mTopOut) || animation.equals(mBottomOut)) {
                    rl_container.setVisibility(View.GONE);
                    mRlTop.setVisibility(View.GONE);
                    mRlBottom.setVisibility(View.GONE);
                    if (!isScreenLock) {
                        mRlScreenLock.setVisibility(GONE);
                    }
                    mIvPlay.setEnabled(false);
                    mIvExpandOrCollapse.setEnabled(false);
                    mIvBack.setEnabled(false);
                    mSeekBar.setEnabled(false);
                    LogUtils.w(TAG,"test_1   onAnimationEnd mRlBottom gone");
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onChangeCompleted() {
        mRlDurationContainer.setVisibility(View.GONE);
    }

    /**
     * true shows the pause selector drawable and false shows the play selector drawable; the
     * player itself is not touched here.
     */
    public void setBtnPlayStatus(boolean isPause) {
        if (isPause) {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_pause));
        } else {
            mIvPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_controller_play));
        }
    }

    /**
     * Locking disables back, play, centre icon, expand and seek bar; unlocking enables them all
     * again, whether or not the bars are showing.
     */
    public void setBtnScreenLockStatus(boolean isLock) {
        if (isLock) {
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
     * Queues a hide after DETENTION_TIME without removing a hide that is already queued, so an
     * earlier one may still fire first.
     */
    public void hideControllerMessage() {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLER), DETENTION_TIME);
    }

    public void hideBtnPlayIcon() {
        mIvPlayIcon.setVisibility(View.GONE);
    }

    /**
     * Pauses the attached player, if any, and switches the button image, but leaves isPaused
     * unchanged.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        setBtnPlayStatus(true);
    }

    /**
     * Brightness and volume gestures from the base class are ignored by this controller.
     */
    @Override
    protected void onBrightnessChanged(float delta) {
    }

    @Override
    protected void onVolumeChanged(float delta) {
    }

    public void setMcListener(OnMediaControllerClickListener mcListener) {
        mMcListener = mcListener;
    }

    /**
     * Stops the once-per-second refresh by dropping the pending PROGRESS_CHANGED message.
     */
    public void changed() {
        mHandler.removeMessages(PROGRESS_CHANGED);
    }

    /**
     * Needs mPlayer to be set. Sizing the bar to the duration must come before the first refresh
     * so that setProgress(position) maps onto the bar. It then starts playback, shows the playing
     * image, starts the refresh loop immediately and clears the loading panel.
     */
    public void setOnPrepared() {
        mSeekBar.setMax(mPlayer.getDuration());
        mPlayer.start();
        setBtnPlayStatus(false);
        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
        if (mRlLoadingContainer.getVisibility() == View.VISIBLE) {
            mRlLoadingContainer.setVisibility(GONE);
        }
    }

    public void showLoading() {
        mRlLoadingContainer.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mRlLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Passes the value to the player as an absolute position; nothing happens when no player is
     * attached.
     */
    @Override
    protected void seekTo(long delta) {
        if (mPlayer != null) {
            mPlayer.seekTo(delta);
        }
    }
}
