package com.lorlanex.android.tiku.offlinecourse;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** The slide-in and slide-out of the player's bottom control bar. */
class AnimationUtils {

    /** Slides a view up from below its own height into place. */
    static TranslateAnimation createShowAnimation(long duration) {
        return slide(1f, 0f, duration);
    }

    /** Slides a view down out of place by its own height. */
    static TranslateAnimation createHideAnimation(long duration) {
        return slide(0f, 1f, duration);
    }

    /**
     * Values are fractions of the view's own height: 1 is fully below its place and 0 is in place.
     * The x offset stays 0.
     */
    private static TranslateAnimation slide(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // No fill-after is set, so the view returns to its place when a hide ends unless its
        // visibility is changed.
        animation.setDuration(duration);
        return animation;
    }
}
