/*
 * Streams one URL at a time through a single shared MediaPlayer: each playFromWeb releases the
 * previous player, prepares a new one asynchronously and starts it when preparation completes. The
 * player and the prepared flag are shared state guarded by the instance lock. The queries and stop
 * consult prepared before touching the player, because a MediaPlayer that is not yet prepared
 * rejects those calls. Buffering and completion events are forwarded to at most one listener each.
 */
package com.lorlanex.android.tiku.utils.helper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.lorlanex.android.tiku.utils.LogUtils;

/** Plays one audio file from the web at a time (question audio). */
public class PlaySoundHelper {
    private static final PlaySoundHelper INSTANCE = new PlaySoundHelper();

    private MediaPlayer player;
    private boolean prepared;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public static PlaySoundHelper getInstance() {
        return INSTANCE;
    }

    /** Stops what plays and starts streaming the url once it is prepared. */
    public synchronized void playFromWeb(Context context, String url) {
        // The old player is released first, so only one stream plays at a time.
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(context.getApplicationContext(), android.net.Uri.parse(url));
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    synchronized (PlaySoundHelper.this) {
                        // A prepare that finishes for a player that has since been replaced or
                        // stopped is ignored, because player no longer points to it.
                        if (p == player) {
                            prepared = true;
                            p.start();
                        }
                    }
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer p, int percent) {
                    // The field is read when the event fires, so a listener set after playFromWeb
                    // still receives events for the current stream.
                    if (bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(p, percent);
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    if (completionListener != null) {
                        completionListener.onCompletion(p);
                    }
                }
            });
            // Returns at once; playback starts in onPrepared.
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(this, "cannot play " + url, e);
            stop();
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                // stop is only valid on a prepared player; a player that is still preparing is
                // ended by release alone.
                if (prepared) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
            prepared = false;
        }
    }

    /** The position in milliseconds; 0 when nothing is prepared. */
    public synchronized long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** The length in milliseconds; 0 when nothing is prepared. */
    public synchronized long getTotalDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }
}
