/*
 * Base activity for course playback that connects a SimpleVideoView, its VitamioLayout container
 * and a SimpleMediaController to a PlayController. onCreate inflates the layout and binds the
 * views, then builds the PlayController around the video view and registers this activity for both
 * player events and queue events. Orientation drives the fullscreen state: toggleScreen requests
 * an orientation, and onConfigurationChanged sets the window flag and layout modes and then calls
 * onLandscapeMode or onPortraitMode for subclasses. Controller callbacks seek and toggle playback
 * on the video view, and player callbacks push the resulting play state back into the controller.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.ijk.IPlayEventListener;
import com.lorlanex.android.tiku.common.ui.ijk.VitamioLayout;
import com.lorlanex.android.tiku.common.ui.ijk.widget.SimpleVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseCoursePlayActivity extends BaseActivity implements SimpleMediaController.OnEventListener, SimpleMediaController.GetVideoInfoListener, IPlayEventListener, PlayController.OnPlayQueueEvent {

    protected VitamioLayout videoLayout;
    protected SimpleVideoView videoView;
    protected SimpleMediaController mediaController;
    protected int screenWidth;
    /**
     * Set by toggleScreen when it requests an orientation, and again by onConfigurationChanged
     * from the orientation that was applied; the back key reads it to choose between leaving
     * fullscreen and finishing.
     */
    private boolean isFullScreen = false;
    protected PlayController playController;

    /**
     * Subclasses override this to inflate their own layout. It runs first in onCreate because
     * bindPlayerViews looks up views inside that layout.
     */
    protected void setContentLayout() {
        setContentView(R.layout.act_offline_course_detail);
    }

    @Override
    public long getVideoCurrentPositon() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getVideoDuration() {
        return videoView.getDuration();
    }

    /**
     * Landscape turns on the window fullscreen flag with layout modes 0 and 3, and any other
     * orientation reverts to modes 1 and 1. The subclass hook runs last, so it sees the updated
     * state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreenFlag(true);
            isFullScreen = true;
            videoLayout.setMode(0);
            videoView.setVideoLayout(3);
            onLandscapeMode();
        } else {
            setFullscreenFlag(false);
            isFullScreen = false;
            videoLayout.setMode(1);
            videoView.setVideoLayout(1);
            onPortraitMode();
        }
    }



    protected void onLandscapeMode() {

    }


    protected void onPortraitMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        configureAudio();
        bindPlayerViews();
        playController = new PlayController(videoView);
        playController.setPlayEventListener(this);
        playController.setOnPlayQueueEvent(this);
        getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
        mediaController.hideController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(rotationObserver);
    }

    // Back leaves fullscreen first, otherwise closes the page
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                toggleScreen();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the audio mode normal and makes the hardware volume keys adjust the music stream while
     * this activity is in front.
     */
    private void configureAudio() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }


    private void bindPlayerViews() {
        videoLayout = findViewById(R.id.video_view);
        videoView = findViewById(R.id.surface_videoView);
        mediaController = findViewById(R.id.media_controller);
        mediaController.setOnEventListener(this);
        mediaController.setGetVideoInfoListener(this);
        screenWidth = ScreenTool.getScreenSize(this).width;
        int videoHeight = screenWidth * 9 / 16;
        videoLayout.setMode(1);
    }

    @Override
    public void onMediaPause() {
        mediaController.setPlayState(false);
    }

    @Override
    public void onMediaPlay() {
        mediaController.setPlayState(true);
    }

    @Override
    public void onMediaStop() {
        mediaController.setPlayState(false);
    }

    @Override
    public void onPlaySpeedChange(float speed) {

    }

    @Override
    public void toggleScreen() {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isFullScreen = true;
        }
    }

    /**
     * Toggles on the live player state and then reads isPlaying again, so the controller shows
     * what the player actually did rather than the state that was intended.
     */
    @Override
    public void onPlayButtonClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        mediaController.setPlayState(videoView.isPlaying());
    }

    @Override
    public void onPlayNextButtonClick() {

    }

    /**
     * progress is a fraction of the duration: with a duration of 600000 ms and progress 0.25, the
     * seek target is 150000 ms. Playback starts, and the controls are scheduled to hide, only when
     * play is requested and the player is not already running.
     */
    @Override
    public void onProgressBarSeekTo(double progress, boolean play) {
        long time = (long) (videoView.getDuration() * progress);
        videoView.seekTo(time);
        if (play && !videoView.isPlaying()) {
            videoView.start();
            mediaController.setPlayState(true);
            mediaController.scheduleHide();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

    }

    /**
     * Resets the controller for the new source before loading its duration and a zero progress.
     * Progress updates start last, so they read the fresh values.
     */
    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        mediaController.reset();
        mediaController.setTotalTime(mediaPlayer.getDuration());
        mediaController.setPlayProgress(0);
        mediaController.setPlayState(videoView.isPlaying());
        mediaController.startProgressUpdate();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onDefinitionChanged(int idx) {

    }

    @Override
    public void onPerformDoubleClick() {

    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public void onPlayItemChange(PlayItem data, int index) {
    }

    @Override
    public void onUrlEmpty() {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * onChange runs on that thread. A self-triggered change switches to sensor orientation; any
     * other change switches to the user's preferred orientation.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (selfChange) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    };

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags intact.
     * setAttributes is needed for the change to take effect.
     */
    private void setFullscreenFlag(boolean enabled) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int mask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            lp.flags |= mask;
        } else {
            lp.flags &= ~mask;
        }
        getWindow().setAttributes(lp);
    }

}
