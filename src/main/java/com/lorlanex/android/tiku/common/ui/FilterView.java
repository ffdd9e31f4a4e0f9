/*
 * Slides a panel down from one full height above its resting place and back up again over 250 ms,
 * and sets it to GONE once it is back out. in() and out() first tell an optional listener which
 * way the panel is about to move. Both then go through slide(), which keeps the working flag set
 * until the animation ends; isWorking() reports that flag.
 */
package com.lorlanex.android.tiku.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A filter panel that slides down into view (in) and back up out of it (out). */
public class FilterView extends FrameLayout {

    public interface OnAnimationStartListener {
        void onMoveOut(View view);

        void onMoveIn(View view);
    }

    private OnAnimationStartListener onAnimationStartListener;
    private boolean working;

    public FilterView(Context context) {
        super(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationStartListener(OnAnimationStartListener listener) {
        onAnimationStartListener = listener;
    }

    /** Whether it is sliding right now. */
    public boolean isWorking() {
        return working;
    }

    public void in() {
        setVisibility(VISIBLE);
        if (onAnimationStartListener != null) {
            onAnimationStartListener.onMoveIn(this);
        }
        // The panel starts exactly its own height above its resting place. Before the first layout
        // getHeight() is 0, so there is no visible slide.
        setTranslationY(-getHeight());
        slide(0, false);
    }

    public void out() {
        if (onAnimationStartListener != null) {
            onAnimationStartListener.onMoveOut(this);
        }
        slide(-getHeight(), true);
    }

    private void slide(float toY, final boolean hideAtEnd) {
        working = true;
        animate().translationY(toY).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared only when the animation finishes. With hideAtEnd the view
                // becomes GONE only after it has slid fully out.
                working = false;
                if (hideAtEnd) {
                    setVisibility(GONE);
                }
            }
        }).start();
    }
}
