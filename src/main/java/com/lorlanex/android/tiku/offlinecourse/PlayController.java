package com.lorlanex.android.tiku.offlinecourse;

import android.net.Uri;

import com.lorlanex.android.tiku.common.ui.ijk.IPlayEventListener;
import com.lorlanex.android.tiku.common.ui.ijk.widget.SimpleVideoView;

import java.util.ArrayList;
import java.util.List;

/** Plays a queue of videos in a video view, one after another on request, and says which one is playing. */
public class PlayController {

    /** Told when another item of the queue starts, or when an item has no address to play. */
    public interface OnPlayQueueEvent {
        void onPlayItemChange(PlayItem data, int index);

        void onUrlEmpty();
    }

    private final SimpleVideoView videoView;
    private final List<PlayItem> playList = new ArrayList<>();
    /**
     * This is -1 until something plays and after a new list is set, so playNext then starts item
     * 0.
     */
    private int currentIndex = -1;
    private OnPlayQueueEvent onPlayQueueEvent;

    public PlayController(SimpleVideoView videoView) {
        this.videoView = videoView;
    }

    public void setPlayEventListener(IPlayEventListener listener) {
        videoView.setPlayEventListener(listener);
    }

    public void setOnPlayQueueEvent(OnPlayQueueEvent event) {
        this.onPlayQueueEvent = event;
    }

    public void setPlayList(List<PlayItem> items) {
        playList.clear();
        if (items != null) {
            playList.addAll(items);
        }
        // A new list restarts the queue, and hasNext() then counts from item 0.
        currentIndex = -1;
    }

    /** Plays item {@code index} from {@code position} ms. */
    public void playAt(int index, long position) {
        // An out-of-range index is ignored and keeps the current index as it was.
        if (index < 0 || index >= playList.size()) {
            return;
        }
        // This is set before the url check, so an item without an address still becomes current
        // and playNext moves past it.
        currentIndex = index;
        PlayItem item = playList.get(index);
        String url = item.getPlayUrl();
        if (url == null) {
            if (onPlayQueueEvent != null) {
                onPlayQueueEvent.onUrlEmpty();
            }
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        // A zero or negative position plays from the start without a seek.
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
        if (onPlayQueueEvent != null) {
            onPlayQueueEvent.onPlayItemChange(item, index);
        }
    }

    public boolean hasNext() {
        return currentIndex + 1 < playList.size();
    }

    public void playNext() {
        if (hasNext()) {
            playAt(currentIndex + 1, 0);
        }
    }

    /** Plays the current item again from the start. */
    public void replay() {
        // Before anything has played (index -1) this plays item 0. On an empty queue it does
        // nothing.
        playAt(Math.max(currentIndex, 0), 0);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getQueueSize() {
        return playList.size();
    }
}
