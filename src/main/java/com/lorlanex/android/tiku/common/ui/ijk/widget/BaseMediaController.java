package com.lorlanex.android.tiku.common.ui.ijk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Base of the video controllers: turns gestures on the video into actions. A tap is a click; a horizontal drag
 * moves the play position (onProgressChanged while dragging, seekTo on release); a vertical drag changes the
 * brightness (left half) or the volume (right half) by a fraction of the height.
 */
public abstract class BaseMediaController extends RelativeLayout {

    /** A drag across the whole width moves the position by this many ms. */
    private static final long SWIPE_SPAN_MS = 120 * 1000;
    private static final int NONE = 0;
    private static final int SEEK = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VOLUME = 3;

    private long totalTime;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private int gesture = NONE;
    private long startProgress;
    private long targetProgress;

    public BaseMediaController(Context context) {
        this(context, null, 0);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Current play position in ms. */
    protected abstract long getCurrentProgress();

    /** The position a drag is at (ms), while dragging. */
    protected abstract void onProgressChanged(long progress);

    /** A drag ended. */
    protected abstract void onChangeCompleted();

    protected abstract void onBrightnessChanged(float percent);

    protected abstract void onVolumeChanged(float percent);

    /** Play from this position (ms). */
    protected abstract void seekTo(long position);

    /** Length of the video in ms; drags do not go past it. */
    protected void setTotalTime(long total) {
        totalTime = total;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                gesture = NONE;
                // Taking the down event is what delivers the rest of the gesture to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (gesture == NONE) {
                    // The gesture is chosen once, on the first move past the slop, and kept until
                    // up or cancel. Horizontal wins only if larger than the vertical part.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        gesture = SEEK;
                        // dx is still measured from the down point, so the slop distance counts
                        // toward the jump.
                        startProgress = getCurrentProgress();
                    } else if (Math.abs(dy) > touchSlop) {
                        // The side is chosen from where the finger went down, not where it is now.
                        gesture = downX < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (gesture == SEEK && getWidth() > 0) {
                    // Example: width 1000 px, dx 250 gives startProgress + 30 000 ms.
                    targetProgress = startProgress + (long) (dx / getWidth() * SWIPE_SPAN_MS);
                    if (targetProgress < 0) {
                        targetProgress = 0;
                    }
                    // With totalTime 0 or unset there is no upper bound.
                    if (totalTime > 0 && targetProgress > totalTime) {
                        targetProgress = totalTime;
                    }
                    onProgressChanged(targetProgress);
                } else if ((gesture == BRIGHTNESS || gesture == VOLUME) && getHeight() > 0) {
                    // Change since the previous move, positive upward: 100 px up on an 800 px
                    // height gives 0.125.
                    float percent = (lastY - event.getY()) / getHeight();
                    lastY = event.getY();
                    if (gesture == BRIGHTNESS) {
                        onBrightnessChanged(percent);
                    } else {
                        onVolumeChanged(percent);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop counts as a click.
                if (gesture == NONE) {
                    performClick();
                } else {
                    if (gesture == SEEK) {
                        seekTo(targetProgress);
                    }
                    onChangeCompleted();
                }
                gesture = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without seeking; the dragged-to position is dropped.
                if (gesture != NONE) {
                    onChangeCompleted();
                }
                gesture = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
