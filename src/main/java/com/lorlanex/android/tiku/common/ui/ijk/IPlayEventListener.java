package com.lorlanex.android.tiku.common.ui.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Everything a player screen hears from its video view: the player's events and play/pause/stop. */
public interface IPlayEventListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener {

    /**
     * SimpleVideoView calls this only when start() actually left the player playing.
     */
    void onMediaPlay();

    void onMediaPause();

    void onMediaStop();
}
