/*
 * Lets a row slide its top child left by dragging, showing the first child pinned at the right
 * edge. Interception decides when a horizontal drag starts, onTouchEvent moves the surface and
 * snaps it open or closed on release, and open notifies the listener once per closed-to-open
 * change.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that slides its top (last) child to the left with a horizontal swipe, showing the actions of its
 * bottom (first) child, whose width is how far it opens.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnOpenListener {
        void onOpen(SwipeLayout layout);
    }

    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private OnOpenListener onOpenListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum movement in pixels before a move counts as a drag, scaled for the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    private View surface() {
        // A FrameLayout draws its last child on top, so that child is the part that slides.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** The actions under the surface show only while the row is (being) opened. */
    private void showActions(boolean show) {
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    private int openDistance() {
        // Zero when there is no action child or it has not been laid out, and open() then does
        // nothing.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void open() {
        View surface = surface();
        if (surface == null || openDistance() == 0) {
            return;
        }
        showActions(true);
        surface.setTranslationX(-openDistance());
        // Calling open() on an already open row only resets its position, without notifying the
        // listener again.
        if (!open) {
            open = true;
            if (onOpenListener != null) {
                onOpenListener.onOpen(this);
            }
        }
    }

    public void close() {
        View surface = surface();
        if (surface != null) {
            surface.setTranslationX(0);
        }
        showActions(false);
        open = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View bottomView = getChildAt(0);
            int w = bottomView.getMeasuredWidth();
            // Pins the action child to the right edge at its measured width and full height,
            // replacing where FrameLayout placed it.
            bottomView.layout(right - left - w, 0, right - left, bottom - top);
            bottomView.setVisibility(open ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only once horizontal movement exceeds the slop and also outweighs
                // vertical movement, so vertical list scrolls still pass through.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    showActions(true);
                    // Stops the parent list from taking the gesture back for the rest of this
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        View surface = surface();
        int distance = openDistance();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Claiming the down keeps later events of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float start = open ? -distance : 0;
                // Movement is measured from the open or closed rest position and clamped to
                // -distance..0; with distance 200, a closed row dragged 250 px left sits at -200.
                float x = Math.max(-distance, Math.min(0, start + ev.getX() - downX));
                surface.setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half the distance snaps open, otherwise closed; with distance 200, a
                // release at -130 opens and at -90 closes.
                if (-surface.getTranslationX() > distance / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
