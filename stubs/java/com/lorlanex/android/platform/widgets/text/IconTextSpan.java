/* Stand-in for the maker's platform module (com.lorlanex.android.platform), not served: a span drawing its text as a small coloured badge. */
package com.lorlanex.android.platform.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class IconTextSpan extends ReplacementSpan {
    private final String text;
    private final float height;
    private final float gap;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** colorRes: the badge colour; height: the badge height in px (the text is a bit smaller). */
    public IconTextSpan(Context context, int colorRes, String text, float height) {
        this.text = text;
        this.height = height;
        this.gap = height / 4;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(height * 0.7f);
        bgPaint.setColor(context.getResources().getColor(colorRes));
    }

    private float badgeWidth() {
        return textPaint.measureText(text) + height / 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence s, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (badgeWidth() + gap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence s, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centre = y + (fm.ascent + fm.descent) / 2;
        RectF rect = new RectF(x, centre - height / 2, x + badgeWidth(), centre + height / 2);
        canvas.drawRoundRect(rect, height / 5, height / 5, bgPaint);
        Paint.FontMetrics tfm = textPaint.getFontMetrics();
        float baseline = rect.centerY() - (tfm.ascent + tfm.descent) / 2;
        canvas.drawText(text, rect.left + height / 4, baseline, textPaint);
    }
}
