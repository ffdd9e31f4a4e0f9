/*
 * A practice screen header that shows the practice name and, for some papers, a running clock.
 * startTiming and stopTiming drive a one-second tick through UIHandler. Each tick recomputes
 * elapsed seconds from startTime, writes them as HH:MM:SS and passes them to the time listener.
 * Pausing and resuming keep the count going, because startTiming shifts startTime back by the
 * seconds already counted.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.android.tiku.chengrengaokao.R;

import java.lang.ref.WeakReference;

public class PracticesHeader extends BasePracticesHeader {
    /**
     * Starts true so the first startTiming call goes ahead. It also stops the tick from
     * rescheduling itself, and it makes repeated startTiming calls while running do nothing.
     */
    private boolean isStopped = true;
    private static final int TIMING = 0x1;
    /**
     * Wall-clock millis at which a count from zero would have begun; 0 means timing has never
     * started.
     */
    private long startTime;
    private int mCurrentTime = 0;
    public boolean available = true;

    public PracticesHeader(Context context) {
        this(context, null);
    }

    public PracticesHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticesHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private UIHandler mHandler = new UIHandler(this);


    public void initExercise(String name) {

        mRlytMiddleRight.setVisibility(GONE);
        mTvMiddle.setText(name);
    }

    public void initPaper(String name, int type) {

        mIvMiddleRight.setImageResource(R.drawable.selector_bar_item_time);
        mTvMiddle.setText(name);
        // Only types 4 and 6 show the clock, set to zeros; every other type hides the clock area.
        if (type == 4 || type == 6) {
            mTvMiddleRight.setText("00:00:00");
        } else {
            mRlytMiddleRight.setVisibility(GONE);
        }
    }

    public void startTiming() {
        if (!isStopped) {
            return;
        }
        isStopped = false;
        // On a resume, startTime is set mCurrentTime seconds before now, so 90 counted seconds
        // make the next tick show 91. On the first start startTime is still 0, so counting begins
        // at zero whatever mCurrentTime holds.
        this.startTime = System.currentTimeMillis() - (startTime == 0 ? 0 : mCurrentTime * 1000L);
        mHandler.sendEmptyMessageDelayed(TIMING, 1000);
    }

    public void stopTiming() {
        // Removing queued ticks stops the count at once; otherwise a pending tick would still
        // update the text one more time.
        isStopped = true;
        mHandler.removeMessages(TIMING);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mIvRight.setOnClickListener(this);
            mRlytMiddleRight.setOnClickListener(this);
        } else {
            mIvRight.setOnClickListener(null);
            mRlytMiddleRight.setOnClickListener(null);
        }
    }

    /**
     * Splits mCurrentTime into hours, minutes and seconds, so 3725 gives 01:02:05. Hours are also
     * taken modulo 60, so the shown value wraps after 60 hours.
     */
    private String timeToString() {
        int time = mCurrentTime;
        int SS = time % 60;
        // 当前的时间转换成(分*60 秒*60)的方式求解
        time /= 60;
        int MM = time % 60;
        time /= 60;
        int HH = time % 60;

        return String.format("%02d:%02d:%02d", HH, MM, SS);
    }

    /**
     * Unlike setEnable, this also disables the right icon and records the state in available.
     */
    public void setAvailable(boolean available) {
        this.available = available;
        if (available) {
            mIvRight.setOnClickListener(this);
            mIvRight.setEnabled(true);
        } else {
            mIvRight.setOnClickListener(null);
            mIvRight.setEnabled(false);
        }
    }

    public int getCurrentTime() {
        return mCurrentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.mCurrentTime = currentTime;
    }

    private static class UIHandler extends Handler {
        private WeakReference<PracticesHeader> mReference;

        public UIHandler(PracticesHeader practicesHeader) {
            mReference = new WeakReference<PracticesHeader>(practicesHeader);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PracticesHeader practicesHeader = mReference.get();
            if (practicesHeader == null) {
                return;
            }

            // Elapsed time comes from the wall clock rather than from counting ticks, so late
            // messages do not make the clock drift.
            practicesHeader.mCurrentTime = (int) ((System.currentTimeMillis() - practicesHeader.startTime) / 1000);
            practicesHeader.setMiddleRightTxt(practicesHeader.timeToString());
            OnTimeCountListener onTimeCountListener = practicesHeader.mOnTimeCountListener;
            if (onTimeCountListener != null) {
                onTimeCountListener.onTimeChange(practicesHeader.mCurrentTime);
            }
            // Reschedules only while running, so stopTiming ends the chain.
            if (!practicesHeader.isStopped) {
                sendEmptyMessageDelayed(TIMING, 1000);
            }
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }
}
