/*
 * Wraps android.media.MediaPlayer in a SurfaceView. setVideoURI or a newly created surface opens a
 * fresh player, which prepares asynchronously while start and seekTo requests made meanwhile are
 * remembered in startWhenPrepared and seekWhenPrepared and carried out in the prepared callback.
 * Player callbacks are relayed to IMediaPlayer listeners with playerFace as the player argument.
 * Playing, pausing, completion and release report to the TimeKeeper, clicks toggle the
 * MediaController, and onMeasure sizes the view from the video's dimensions and the layout mode.
 */
package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorlanex.android.tiku.common.ui.ijk.MediaController;
import com.lorlanex.android.tiku.common.ui.ijk.TimeKeeper;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The app's video view: plays a URI with android.media.MediaPlayer on its surface, reports the player's events
 * through the IMediaPlayer listeners, drives a {@link MediaController} and feeds a {@link TimeKeeper}.
 * Video layouts: 1 fits the video inside the view, 3 fills the view (cropping), others stretch it.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    private static final String TAG = "VideoView";
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Uri uri;
    /**
     * True only from the prepared callback until release; every call that needs a prepared player
     * checks it together with mediaPlayer != null.
     */
    private boolean prepared;
    /**
     * Whether playback is wanted: set by every start(), cleared by pause, stopPlayback, completion
     * and errors, and read when preparation finishes.
     */
    private boolean startWhenPrepared;
    /**
     * Pending seek in ms, -1 for none; stored by seekTo before preparation, applied and cleared in
     * onPrepared, and dropped by setVideoURI so a new video does not inherit it.
     */
    private long seekWhenPrepared = -1;
    private int bufferPercentage;
    /**
     * Video size in pixels, 0 until the player reports it; while either is 0 onMeasure keeps the
     * plain measured size.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoLayout = VIDEO_LAYOUT_SCALE;
    private MediaController mediaController;
    private TimeKeeper timeKeeper;
    /**
     * The single object passed as the player to every relayed callback; its getDuration reads this
     * view's duration.
     */
    private final IMediaPlayer playerFace = new PlayerFace();

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    /** What the listeners get as "the player": this view's player. */
    private class PlayerFace implements IMediaPlayer {
        @Override
        public long getDuration() {
            return VideoView.this.getDuration();
        }
    }

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The player and the surface have separate lifetimes: a surface created later attaches to
        // the existing player, or opens the video if there is no player yet (nothing happens
        // without a URI); a destroyed surface only detaches the display and leaves the player in
        // place.
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Clears the pending seek but keeps startWhenPrepared, so an earlier start() request still
     * plays the new video once it is prepared.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = -1;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Any previous player is released first, so at most one exists; release also hands its
        // last position to the TimeKeeper.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepared is set first because the seek and start() below both check it; the
                    // seek runs before start so playback begins at the pending position.
                    prepared = true;
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    requestLayout();
                    if (seekWhenPrepared >= 0) {
                        mp.seekTo((int) seekWhenPrepared);
                        seekWhenPrepared = -1;
                    }
                    if (mediaController != null) {
                        mediaController.setMediaPlayer(VideoView.this);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(playerFace);
                    }
                    // Goes through the overridable start(), so a subclass's start hook also runs
                    // for this deferred start.
                    if (startWhenPrepared) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    requestLayout();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Cleared so a later preparation does not start playing by itself. The
                    // TimeKeeper gets the duration as the final position while the player is still
                    // prepared, so it records the end and marks completion.
                    startWhenPrepared = false;
                    if (timeKeeper != null) {
                        timeKeeper.onComplete(getDuration());
                    }
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(playerFace);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG, "error " + what + "/" + extra + " playing " + uri);
                    startWhenPrepared = false;
                    // Returns false when no listener is set or the listener declines; MediaPlayer
                    // then goes on to call the completion callback above.
                    return onErrorListener != null && onErrorListener.onError(playerFace, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfoListener != null && onInfoListener.onInfo(playerFace, what, extra);
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercentage = percent;
                    if (onBufferingUpdateListener != null) {
                        onBufferingUpdateListener.onBufferingUpdate(playerFace, percent);
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (onSeekCompleteListener != null) {
                        onSeekCompleteListener.onSeekComplete(playerFace);
                    }
                }
            });
            // A new source starts with nothing buffered.
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            // Without a surface yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Returns at once; the prepared callback does the rest.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "cannot open " + uri, e);
            // Setup failures reach the error listener as MEDIA_ERROR_UNKNOWN with extra 0, in the
            // same form as a player error.
            if (onErrorListener != null) {
                onErrorListener.onError(playerFace, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            // The position is read before reset, while the player is still prepared; afterwards
            // getCurrentPosition would return 0.
            if (timeKeeper != null && prepared) {
                timeKeeper.onPause(getCurrentPosition());
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there is no player, so the prepared checks fail until the next
        // onPrepared.
        prepared = false;
    }

    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
        // An already prepared player is handed over now; otherwise onPrepared does it.
        if (controller != null && prepared) {
            controller.setMediaPlayer(this);
        }
    }

    public void setTimeKeeper(TimeKeeper timeKeeper) {
        this.timeKeeper = timeKeeper;
        // If playback already began, timing starts now, since the start() that began it ran before
        // this keeper was set.
        if (timeKeeper != null && isPlaying()) {
            timeKeeper.onPlay();
        }
    }

    @Override
    public boolean performClick() {
        // Each click toggles the controller, and the click always counts as handled.
        super.performClick();
        if (mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hideController();
            } else {
                mediaController.showController();
            }
        }
        return true;
    }

    public void setVideoLayout(int layout) {
        videoLayout = layout;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size under EXACTLY or AT_MOST and the video's size under
        // UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0
                && (videoLayout == VIDEO_LAYOUT_SCALE || videoLayout == VIDEO_LAYOUT_ZOOM)) {
            // Compares aspect ratios by cross-multiplying. Example: a 1280x720 video in a
            // 1000x1000 box is wider (1280000 > 720000). SCALE fits the width, giving height
            // 1000*720/1280 = 562, while ZOOM fits the height, giving width 1000*1280/720 = 1777,
            // wider than the box. Other layouts keep the box size and stretch the video.
            boolean wider = videoWidth * height > width * videoHeight;
            boolean fitWidth = videoLayout == VIDEO_LAYOUT_SCALE ? wider : !wider;
            if (fitWidth) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void start() {
        // Before preparation only the request below is recorded, and onPrepared carries it out.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            if (timeKeeper != null) {
                timeKeeper.onPlay();
            }
        }
        startWhenPrepared = true;
    }

    @Override
    public void pause() {
        // The TimeKeeper hears a pause only if something was actually playing, together with the
        // position reached.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (timeKeeper != null) {
                timeKeeper.onPause(getCurrentPosition());
            }
        }
        startWhenPrepared = false;
    }

    /** Plays the current video again from the last seek position (re-opening it if it was stopped). */
    public void restart() {
        // A stopped video has no player, so it is reopened with playback requested; otherwise this
        // is a plain start.
        if (mediaPlayer == null) {
            startWhenPrepared = true;
            openVideo();
        } else {
            start();
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            // stop() is only called on a prepared player; an IllegalStateException from it is
            // logged and release still runs.
            if (prepared) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.w(TAG, "stop", e);
                }
            }
            release();
        }
    }

    @Override
    public int getDuration() {
        // -1 signals an unknown duration before preparation.
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null && prepared) {
            // The long is narrowed to the int ms that MediaPlayer.seekTo takes; when not prepared,
            // the seek waits in seekWhenPrepared, replacing any earlier one.
            mediaPlayer.seekTo((int) position);
        } else {
            seekWhenPrepared = position;
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The last percentage reported for the current player, or 0 when there is none.
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    /**
     * Listener fields are read when each event arrives, so they may be set before or after
     * setVideoURI and survive reopening.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }
}
