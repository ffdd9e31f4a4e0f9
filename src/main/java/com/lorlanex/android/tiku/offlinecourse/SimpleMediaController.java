/*
 * A video control bar with play, next and full-screen buttons, a seek bar and time labels. Its
 * layout is inflated in the constructor and wired up in onFinishInflate. Tapping the view toggles
 * the bar. Showing it starts a handler loop that asks GetVideoInfoListener for position and
 * duration about once a second, and queues a hide after four seconds. Button presses and seek-bar
 * drags go to OnEventListener, with seeks given as a fraction of the bar. Positions arrive in
 * milliseconds, while the seek bar counts whole seconds.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.ControllerTipsView;
import com.lorlanex.android.tiku.common.ui.ijk.widget.BaseMediaController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.vov.vitamio.utils.StringUtils;

public class SimpleMediaController extends BaseMediaController {
    private RelativeLayout controlBottom;
    private ImageView playButton;
    private ImageView nextButton;
    private SeekBar progressBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private ImageView toggleScreenButton;
    /**
     * Read only by the seek-bar listener. Non-live seeks are sent once on release; live seeks are
     * sent on every user move.
     */
    private boolean isLive;
    private boolean isShowing;
    private boolean isAnimating;
    /**
     * True while the user drags the seek bar. Polling then leaves the bar and time labels alone,
     * so the thumb does not jump back.
     */
    private boolean isTrackingTouch;
    private OnEventListener eventListener;
    private ControllerTipsView tipsView;

    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;

    private GetVideoInfoListener videoInfoListener;

    /**
     * 是否锁定进度条刷新
     */
    private boolean isProgressLocked = false;

    public SimpleMediaController(Context context) {
        super(context);
        initView(context);
    }

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Created in initViews, so it is null until inflation has finished.
     */
    private SignalDelayedHandler delayedHandler;

    @Override
    protected long getCurrentProgress() {
        return 0;
    }

    @Override
    protected void onChangeCompleted() {

    }

    @Override
    protected void onProgressChanged(long progress) {

    }

    @Override
    protected void onBrightnessChanged(float percent) {

    }

    @Override
    protected void onVolumeChanged(float percent) {

    }

    @Override
    protected void seekTo(long seekTime) {

    }

    private static class SignalDelayedHandler extends SignalHandler<SimpleMediaController> {

        public SignalDelayedHandler(SimpleMediaController host) {
            super(host);
        }

        // 1: 隐藏控制栏；2: 定时刷新进度；3: 检查提示视图
        @Override
        protected void handleSignal(SimpleMediaController cont, Message msg) {
            switch (msg.what) {
                case 2:
                    if (cont.isProgressLocked) return;
                    // When the bar is hidden or being dragged, position 100 is assumed, which
                    // gives a 900 ms wait. Otherwise the wait aims at the next whole second of
                    // playback, clamped to 800 to 1000 ms. At 12345 ms the raw 655 rises to 800,
                    // at 3100 ms it is 900, and 0 gives 1000.
                    long pos = 100;
                    if (cont.isShowing && !cont.isTrackingTouch) {
                        pos = cont.updateProgress();
                    }
                    long delay = Math.max(800, 1000 - (pos % 1000));
                    delay = Math.min(delay, 1000);
                    msg = obtainMessage(2);
                    sendSignalDelayed(msg, delay);
                    break;
                case 1:
                    cont.hideController();
                    break;
                case 3:
                    if (null == cont.tipsView || !cont.tipsView.isShowing()) return;
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs only from here. The controller must therefore itself be inflated from XML
        // before its other methods are used.
        initViews();
    }

    /**
     * Flips the bar's visibility and always reports the click as handled.
     */
    @Override
    public boolean performClick() {
        if (isShowing) {
            hideController();
        } else {
            showController();
        }
        return true;
    }

    private void initViews() {
        controlBottom = (RelativeLayout) findViewById(R.id.rlyt_controller_bottom);
        controlBottom.setVisibility(GONE);

        progressBar = (SeekBar) findViewById(R.id.sbar_controller);
        progressBar.setPadding(0, 0, 0, 0);
        playButton = (ImageView) findViewById(R.id.chk_controller_start);
        playButton.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onPlayButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextButton = (ImageView) findViewById(R.id.iv_controller_next);
        nextButton.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onPlayNextButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        currentTimeText = (TextView) findViewById(R.id.tv_controller_current_time);
        totalTimeText = (TextView) findViewById(R.id.tv_controller_total_time);
        toggleScreenButton = (ImageView) findViewById(R.id.btn_toggle_screen);
        toggleScreenButton.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.toggleScreen();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        delayedHandler = new SignalDelayedHandler(this);
        showAnimation = AnimationUtils.createShowAnimation(500);
        hideAnimation = AnimationUtils.createHideAnimation(500);
        tipsView = (ControllerTipsView) findViewById(R.id.rlyt_tips_view);
    }

    @Override
    protected void setTotalTime(long total) {
        totalTimeText.setText(StringUtils.a(total));
        // The bar's maximum is in whole seconds, so 125500 ms becomes 125. This matches
        // setSeekBarProgress, which divides the position by 1000.
        progressBar.setMax((int) (total / 1000f));
        super.setTotalTime(total);
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Only the two stored animations toggle isAnimating, so other animations do not block
            // showing or hiding the bar.
            if (animation.equals(showAnimation) || animation.equals(hideAnimation)) {
                isAnimating = true;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation.equals(showAnimation) || animation.equals(hideAnimation)) {
                animation.setAnimationListener(null);
                isAnimating = false;
                // When the hide animation ends, the bar's animation is cleared and the bar is set
                // to GONE.
                if (animation.equals(hideAnimation)) {
                    controlBottom.clearAnimation();
                    controlBottom.setVisibility(View.GONE);
                }
            }
        }
    };

    protected void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_simple_media_controller, this, true);
    }

    public void showController() {
        // Returns early when the bar is already visible or while an animation is flagged, so
        // repeated taps do not restart the timers.
        if (isShowing || isAnimating)
            return;
        controlBottom.setVisibility(VISIBLE);
        progressBar.setEnabled(true);
        isShowing = true;
        // startProgressUpdate does nothing unless isShowing is already true, which is why this
        // call comes after the flag is set.
        startProgressUpdate();
        scheduleHide();
    }

    public void hideController() {
        if (!isShowing || isAnimating)
            return;
        controlBottom.setVisibility(GONE);
        // The polling loop is not stopped here. While the bar is hidden, each tick skips the
        // update and waits 900 ms.
        isShowing = false;
    }


    public void startProgressUpdate() {
        if (isShowing) {
            Message msg = delayedHandler.obtainMessage(2);
            delayedHandler.sendSignal(msg);
        }
    }

    public void scheduleHide() {
        // Any pending hide is dropped first, so each call restarts the full four-second countdown
        // instead of adding a second one.
        if (delayedHandler.hasMessages(1))
            delayedHandler.removeMessages(1);
        delayedHandler.sendMessageDelayed(delayedHandler.obtainMessage(1),
                4000);
    }


    public void setPlayState(boolean isPlaying) {
        if (playButton == null) return;
        if (isPlaying)
            playButton.setImageResource(R.mipmap.controller_pause);
        else
            playButton.setImageResource(R.mipmap.controller_play);
    }

    public void setPlayProgress(int position) {
        progressBar.setProgress(position);
    }

    private void setSeekBarProgress(long position) {
        // The cast binds to position before the division, so milliseconds become whole seconds:
        // 61999 gives 61. Nothing is drawn while the bar is hidden.
        if (isShowing)
            setPlayProgress((int) position / 1000);
    }

    public long updateProgress() {
        // Returns 0 when there is no listener, which makes the next tick wait 1000 ms. It also
        // returns 0 while a drag is in progress.
        if (videoInfoListener != null && !isTrackingTouch) {
            long videoCurrentPosition = videoInfoListener.getVideoCurrentPositon();
            if (progressBar != null)
                setSeekBarProgress(videoCurrentPosition);
            currentTimeText.setText(StringUtils.a(videoCurrentPosition));
            // The duration is re-read on every tick, so the total label and the bar's maximum
            // follow a duration that becomes known only after playback starts.
            setTotalTime(videoInfoListener.getVideoDuration());
            return videoCurrentPosition;
        }
        return 0;
    }

    public void setGetVideoInfoListener(GetVideoInfoListener listener) {
        videoInfoListener = listener;
    }


    public interface GetVideoInfoListener {

        long getVideoCurrentPositon();

        long getVideoDuration();

    }


    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar pBar) {
            // The seek target is the thumb's share of the bar: 30 of 120 seconds sends 0.25. Live
            // streams skip this, because they already reported each move.
            if (!isLive && eventListener != null)
                eventListener.onProgressBarSeekTo(pBar.getProgress() * 1.0 / pBar.getMax(), true);
            isTrackingTouch = false;
            // Polling and the hide countdown resume only once the drag ends.
            startProgressUpdate();
            scheduleHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(pBar);
        }

        @Override
        public void onStartTrackingTouch(SeekBar pBar) {
            isTrackingTouch = true;
            // For live streams the pending hide is cancelled, so the bar stays up during the drag.
            if (isLive && delayedHandler.hasMessages(1)) {
                delayedHandler.removeMessages(1);
            }

        }

        @Override
        public void onProgressChanged(SeekBar pBar, int progress, boolean isFromUser) {
            // Changes made by setPlayProgress from the polling loop are ignored; only user moves
            // are reported.
            if (!isFromUser)
                return;
            if (isLive && eventListener != null) {
                eventListener.onProgressBarSeekTo(progress * 1.0 / pBar.getMax(), false);
            }
        }
    };

    public void reset() {
        hideController();
        setPlayState(false);
        setPlayProgress(0);
    }

    public interface OnEventListener {
        public void onPlayButtonClick();

        public void toggleScreen();

        void onPlayNextButtonClick();

        void onProgressBarSeekTo(double progress, boolean isTracking);

        void onPerformDoubleClick();

        void onPlaySpeedChange(float speed);

        void onDefinitionChanged(int definition);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        eventListener = onEventListener;
    }

    public void setTipsNoNetListener(ControllerTipsView.OnNoNetClickListener listener) {
        // tipsView is assigned in initViews, so this must be called after inflation.
        tipsView.setOnNetDisconnectListener(listener);

    }
}
