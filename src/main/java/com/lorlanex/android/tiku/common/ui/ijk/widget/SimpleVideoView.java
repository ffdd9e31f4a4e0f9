/*
 * Extends the base video view with one IPlayEventListener that gets both the player callbacks and
 * explicit play, pause and stop notices, each sent after the base class has acted.
 */
package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlanex.android.tiku.common.ui.ijk.IPlayEventListener;

/** The course player's video view: a {@link VideoView} that also tells one listener when it plays, pauses or stops. */
public class SimpleVideoView extends VideoView {

    private IPlayEventListener playEventListener;

    public SimpleVideoView(Context context) {
        super(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends all player events and play/pause/stop to listener. */
    public void setPlayEventListener(IPlayEventListener listener) {
        // The listener is kept in a field for the three notices below and is also registered under
        // all six player listener setters, so passing null clears every one.
        playEventListener = listener;
        setOnPreparedListener(listener);
        setOnCompletionListener(listener);
        setOnErrorListener(listener);
        setOnInfoListener(listener);
        setOnBufferingUpdateListener(listener);
        setOnSeekCompleteListener(listener);
    }

    @Override
    public void start() {
        super.start();
        // Checking isPlaying means a start before preparation sends nothing; the base view calls
        // start() again from its prepared callback, which reaches this override and sends
        // onMediaPlay then.
        if (playEventListener != null && isPlaying()) {
            playEventListener.onMediaPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playEventListener != null) {
            playEventListener.onMediaPause();
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (playEventListener != null) {
            playEventListener.onMediaStop();
        }
    }
}
