/*
 * Draws a progress ring with a centred number and a smaller percent sign beside it. The setters
 * store values and call invalidate, and onDraw derives every size from the smaller side of the
 * view, so the ring and text scale with the view.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring showing progress/max, with a percentage text ("text" + "%") in its middle. */
public class MyDonutProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Kept above zero by setMax, so the sweep division in onDraw never divides by zero.
     */
    private int max = 100;
    private int progress;
    private String text = "";
    private int finishedStrokeColor = Color.rgb(66, 145, 241);
    private int unfinishedStrokeColor = Color.rgb(204, 204, 204);
    private int textColor = Color.rgb(66, 145, 241);
    private int subTextColor = Color.rgb(66, 145, 241);

    public MyDonutProgress(Context context) {
        this(context, null);
    }

    public MyDonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // Clamped into 0..max; for max 100, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSubTextColor(int color) {
        subTextColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 14f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is pulled in by half the stroke so the stroke's outer edge touches the view;
        // a 140 px square gives stroke 10 and radius 65.
        float r = size / 2f - stroke / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(unfinishedStrokeColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(finishedStrokeColor);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 of max 100
        // gives 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);

        textPaint.setTextSize(size / 4f);
        textPaint.setColor(textColor);
        float textWidth = textPaint.measureText(text);
        // Ascent is negative, so subtracting the mean of descent and ascent puts the glyphs'
        // vertical middle on the centre line.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
        textPaint.setTextSize(size / 9f);
        textPaint.setColor(subTextColor);
        // The percent sign is centred just past the right edge of the main text, measured at the
        // larger size; both share one baseline.
        canvas.drawText("%", cx + textWidth / 2f + textPaint.measureText("%") / 2f, baseline, textPaint);
    }
}
