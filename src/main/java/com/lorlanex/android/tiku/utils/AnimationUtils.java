/*
 * Builds vertical slide animations for a view; each public method passes a start and end offset to
 * one shared builder, in multiples of the view's own height, where -1 is one height above its
 * place and 1 one height below.
 */
package com.lorlanex.android.tiku.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide-in and slide-out animations for bars at the top and bottom of a player. */
public class AnimationUtils {

    private static TranslateAnimation slide(float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        // Keeps the view drawn at the end offset after the animation ends, so an out animation
        // leaves the bar off its place.
        animation.setFillAfter(true);
        return animation;
    }

    public static TranslateAnimation getTopInAnimation(long duration) {
        return slide(-1f, 0f, duration);
    }

    public static TranslateAnimation getTopOutAnimation(long duration) {
        return slide(0f, -1f, duration);
    }

    public static TranslateAnimation getBottomInAnimation(long duration) {
        return slide(1f, 0f, duration);
    }

    public static TranslateAnimation getBottomOutAnimation(long duration) {
        return slide(0f, 1f, duration);
    }
}
