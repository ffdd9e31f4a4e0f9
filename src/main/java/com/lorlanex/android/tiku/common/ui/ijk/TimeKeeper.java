package com.lorlanex.android.tiku.common.ui.ijk;

import android.content.Context;
import android.os.SystemClock;

import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;

/**
 * Keeps the study record of one lesson while its video plays: total time played, last play time,
 * last position, and completion once the end is reached.
 */
public class TimeKeeper {

    private final Context context;
    private final int sourceType;
    private TimeKeeperBean timeKeeperBean;
    /**
     * -1 means not playing; otherwise the elapsedRealtime from which play time is not yet counted.
     */
    private long playStartedAt = -1;

    /** sourceType tells what is played (2: a course lesson video). */
    public TimeKeeper(Context context, int sourceType, TimeKeeperBean timeKeeperBean) {
        this.context = context.getApplicationContext();
        this.sourceType = sourceType;
        this.timeKeeperBean = timeKeeperBean;
    }

    public TimeKeeperBean getTimeKeeperBean() {
        // Flushing first puts the time played so far into the bean before it is handed out.
        flush();
        return timeKeeperBean;
    }

    public void setTimeKeeperBean(TimeKeeperBean timeKeeperBean) {
        // The time played so far goes to the old bean, not the new one.
        flush();
        this.timeKeeperBean = timeKeeperBean;
    }

    /** The video started or resumed playing. */
    public void onPlay() {
        // A second onPlay while playing keeps the earlier start, so no time is lost or counted
        // twice.
        if (playStartedAt < 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    /** The video paused or stopped at position (ms). */
    public void onPause(long position) {
        flush();
        playStartedAt = -1;
        if (timeKeeperBean != null && position >= 0) {
            timeKeeperBean.setCurrent_position(position);
        }
    }

    /** The video played to its end. */
    public void onComplete(long duration) {
        // Completion records the duration as the last position; a negative duration leaves the
        // position unchanged.
        onPause(duration);
        if (timeKeeperBean != null) {
            timeKeeperBean.setCompleted(1);
        }
    }

    private void flush() {
        if (playStartedAt >= 0 && timeKeeperBean != null) {
            long now = SystemClock.elapsedRealtime();
            // Whole seconds only, and the remainder of each flush is dropped: 2.7 s adds 2. Moving
            // playStartedAt to now stops a span being counted twice.
            timeKeeperBean.setTotal_play_time(timeKeeperBean.getTotal_play_time() + (now - playStartedAt) / 1000);
            timeKeeperBean.setCurrent_time(System.currentTimeMillis());
            playStartedAt = now;
        }
    }

    public void onDestory() {
        flush();
        playStartedAt = -1;
    }
}
