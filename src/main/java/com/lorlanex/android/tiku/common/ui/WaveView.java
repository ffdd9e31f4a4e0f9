/*
 * Draws two filled sine waves of translucent white across the lower part of the view, the second a
 * quarter period ahead of the first. readyToStartAnim() runs an endless, linear 2-second animator
 * that turns phase through 0..2π and redraws on every frame. cancelAnimator() stops it, and
 * detaching from the window does the same.
 */
package com.lorlanex.android.tiku.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Two moving translucent waves along the bottom of the view, animated from readyToStartAnim() to cancelAnimator(). */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void readyToStartAnim() {
        // Cancelling first means a repeated call never leaves an older animator running alongside
        // the new one.
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        drawWave(canvas, w, h, phase, 0x40FFFFFF);
        drawWave(canvas, w, h, phase + (float) Math.PI / 2, 0x60FFFFFF);
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        // The wave's centre line sits at three quarters of the height and swings h/12 each way.
        // For h = 120 it runs between y = 80 and y = 100, and the shape is filled down to the
        // bottom edge.
        float amplitude = h / 12f;
        float base = h * 0.75f;
        path.reset();
        path.moveTo(0, h);
        // One full period spans the width, sampled every 4 px. The last sample can fall short of
        // w; lineTo(w, h) then finishes the shape at the bottom-right corner.
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, (float) (base + amplitude * Math.sin(2 * Math.PI * x / w + shift)));
        }
        path.lineTo(w, h);
        path.close();
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
