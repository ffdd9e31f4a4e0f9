/* Stand-in for the maker's player-controller module (com.lorlanex.android.playercontroller), not served: a VideoView that reports its play state to the IVideoPlayer listeners. */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import base.IVideoPlayer;

public class CommonVideoView extends VideoView implements IVideoPlayer {
    private IVideoPlayer.OnPlayStateChangeListener playStateListener;
    private IVideoPlayer.OnCompletionListener completionListener;
    private IVideoPlayer.OnErrorListener errorListener;
    private boolean played;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(CommonVideoView.this);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return errorListener != null && errorListener.onError(CommonVideoView.this, what, extra);
            }
        });
    }

    public void setOnPlayStateChangeListener(IVideoPlayer.OnPlayStateChangeListener listener) {
        playStateListener = listener;
    }

    public void setOnCompletionListener(IVideoPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(IVideoPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        played = false;
        super.setVideoPath(path);
        if (playStateListener != null) {
            playStateListener.onOpenVideo();
        }
    }

    @Override
    public void start() {
        super.start();
        if (playStateListener != null) {
            if (!played) {
                played = true;
                playStateListener.onFirstPlay();
            }
            playStateListener.onStartEvent();
            playStateListener.onMediaPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playStateListener != null) {
            playStateListener.onPauseEvent();
            playStateListener.onMediaPause();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (playStateListener != null) {
            playStateListener.onStop();
        }
    }
}
