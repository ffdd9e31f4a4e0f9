/*
 * Replaces a span of text with the same characters drawn at 80% size inside a rounded outline.
 * getSize and draw scale the paint the same way, so the width reserved in the line matches what is
 * drawn.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws its text smaller, in textColor, inside a rounded outline of strokeColor. */
public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int strokeColor;
    private final int textColor;
    private final float radius;
    private final float padding;

    public RoundedBackgroundSpan(Context context, int strokeColor, int textColor, int radius) {
        this.strokeColor = strokeColor;
        this.textColor = textColor;
        this.radius = radius;
        // Four density-independent pixels of side padding; at density 2 that is 8 px on each side.
        this.padding = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float oldSize = paint.getTextSize();
        // The paint is shared with the surrounding text, so its size is restored after measuring.
        paint.setTextSize(oldSize * 0.8f);
        int width = (int) (paint.measureText(text, start, end) + 2 * padding);
        paint.setTextSize(oldSize);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        float oldSize = paint.getTextSize();
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setTextSize(oldSize * 0.8f);
        float width = paint.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float center = (top + bottom) / 2f;
        // The outline is one pixel taller than the text on each side, centred between the line's
        // top and bottom.
        RectF rect = new RectF(x, center - textHeight / 2f - 1, x + width, center + textHeight / 2f + 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // Text starts one padding in from the left and is vertically centred on the same middle as
        // the outline.
        canvas.drawText(text, start, end, x + padding, center - (fm.descent + fm.ascent) / 2f, paint);
        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
