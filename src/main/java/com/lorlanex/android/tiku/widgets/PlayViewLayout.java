/*
 * Plays one audio clip from a URL through the shared PlaySoundHelper and shows its state with a
 * play icon that animates while loading or playing, a progress bar and a duration label. A click
 * on the icon either stops whatever the helper is playing or starts this view's URL. Starting
 * registers the buffering and completion listeners and launches a Runnable that polls position and
 * duration every second through mHandler. The poller reposts itself until stop, completion or
 * detaching from the window removes it. setPlayUrl must be called before clicks do more than log.
 */
package com.lorlanex.android.tiku.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.helper.PlaySoundHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayViewLayout extends RelativeLayout implements View.OnClickListener {
    private ImageView mPlayIv;
    private ProgressBar mProgressBar;
    private TextView mTvDuration;
    private String mPlayUrl = "";

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Below 100% the loading animation runs, and the secondary bar follows buffering only
            // while the position is still 0, before playback has moved.
            if (percent < 100){
                setLoadingBgAndGet(mPlayIv).start();

                LogUtils.d(this, "curr=" + mp.getCurrentPosition() + ", percent=" + percent);
                if (mp.getCurrentPosition() ==0){
                    mProgressBar.setSecondaryProgress(percent);
                }
            }else {
                setPlayBgAndGet(mPlayIv).start();
                mProgressBar.setSecondaryProgress(percent);
                // The duration is in milliseconds and is truncated to whole seconds, so 65400 ms
                // shows as 65″.
                mTvDuration.setText(mp.getDuration() / 1000 +"″");
                mTvDuration.setVisibility(VISIBLE);
            }
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            AnimationDrawable animationDrawable = setPlayBgAndGet(mPlayIv);
            animationDrawable.stop();
            // Stops the once-a-second poller; the bar keeps its last progress.
            mHandler.removeCallbacks(mCheckPosition);
            LogUtils.d("playViewLayout onCompletion");
        }
    };

    /**
     * handler 主要用来更新进度条
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Every message is consumed without action; posted Runnables such as mCheckPosition run
        // their own run method and never reach this callback.
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    public PlayViewLayout(Context context) {
        super(context);
        init();
    }


    public PlayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public PlayViewLayout(Context context, AttributeSet attrs, int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_sound_layout, this, true);
        mPlayIv = (ImageView) findViewById(R.id.iv_play_indicator);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_sound_progress);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mPlayIv.setOnClickListener(this);

        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
    }

    private AnimationDrawable setLoadingBgAndGet(ImageView imageView){
        // Each call resets the background to the loading animation and returns it; the cast
        // requires that drawable to be an AnimationDrawable.
        imageView.setBackgroundResource(R.drawable.anim_common_audio_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        return animationDrawable;
    }

    private AnimationDrawable setPlayBgAndGet(ImageView imageView){
        imageView.setBackgroundResource(R.drawable.anim_item_audio_playing);
        // 通过 ImageView 对象拿到背景显示的 AnimationDrawable
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
       return animationDrawable;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (TextUtils.isEmpty(mPlayUrl)){
            LocalLog.e(this, "play url is empty");
        }else {
            // The check is on the shared helper, so a click here stops whatever the helper is
            // playing. It then resets the icon, both bars and the poller.
            if (PlaySoundHelper.getInstance().isPlaying()) {
                PlaySoundHelper.getInstance().stop();
                AnimationDrawable animationDrawable = setPlayBgAndGet(mPlayIv);
                animationDrawable.stop();
                animationDrawable.setLevel(3);
                mProgressBar.setSecondaryProgress(0);
                mProgressBar.setProgress(0);
                mHandler.removeCallbacks(mCheckPosition);
            } else {
                // Listeners are attached right after playback is requested, and the first position
                // check runs after one second.
                PlaySoundHelper.getInstance().playFromWeb(getContext(), mPlayUrl);
                PlaySoundHelper.getInstance().setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                PlaySoundHelper.getInstance().setOnCompletionListener(mOnCompletionListener);
                mHandler.postDelayed(mCheckPosition, 1000);
                setLoadingBgAndGet(mPlayIv).start();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 用来定时更新进度条
     */
    private Runnable mCheckPosition = new Runnable() {

        @Override
        public void run() {
            // Reposting before the update keeps the loop alive until removeCallbacks is called.
            // Each pass sets the maximum to the duration, so progress is measured in milliseconds.
            mHandler.postDelayed(mCheckPosition, 1000);
            if (mProgressBar != null) {
                long pos = PlaySoundHelper.getInstance().getCurrentPosition();
                long durationTime = PlaySoundHelper.getInstance().getTotalDuration();
                // For example, at 30000 ms of a 60000 ms clip the bar is half full once setMax
                // runs.
                mProgressBar.setProgress((int) pos);
                mProgressBar.setMax((int) durationTime);
                LogUtils.d(this, "pos=" + pos + ", duration=" + durationTime);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mCheckPosition);
        // A view that never got a URL leaves the shared helper's playback alone.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            if (PlaySoundHelper.getInstance().isPlaying()) {
                PlaySoundHelper.getInstance().stop();
            }
        }
    }

    public void setPlayUrl(String playUrl){
        mPlayUrl = playUrl;
    }

    public void stop(){
        // The play animation is reset and stopped even when nothing is playing; the bars and
        // poller are reset only when the helper was playing.
        setPlayBgAndGet(mPlayIv).stop();
        if (PlaySoundHelper.getInstance().isPlaying()) {
            PlaySoundHelper.getInstance().stop();
            AnimationDrawable animationDrawable = setPlayBgAndGet(mPlayIv);
            animationDrawable.stop();
            animationDrawable.setLevel(3);
            mProgressBar.setSecondaryProgress(0);
            mProgressBar.setProgress(0);
            mHandler.removeCallbacks(mCheckPosition);
        }
    }
}
