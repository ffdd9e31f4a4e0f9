/*
 * Draws a pill-shaped bar: a grey track across the whole view, then an orange fill whose width is
 * progress divided by max, capped at the full width.
 */
package com.lorlanex.android.tiku.ui.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal bar comparing my count (the filled part) with the highest count (the whole bar). */
public class ReportStatView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max;
    private int progress;

    public ReportStatView(Context context) {
        this(context, null);
    }

    public ReportStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At least 8dp high (8 times the display density, in pixels) when the layout gives no
        // other height.
        setMinimumHeight((int) (8 * getResources().getDisplayMetrics().density));
    }

    public void setMax(int max) {
        // Negative values are stored as 0, which turns the fill off.
        this.max = Math.max(max, 0);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(progress, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius rounds both ends completely.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // No fill is drawn while max or progress is 0, which also keeps the division below from
        // dividing by zero.
        if (max > 0 && progress > 0) {
            // Example: width 200, progress 30, max 60 gives a right edge of 100; progress above
            // max is capped at 1, so the fill never passes the track. The rect is reused, so only
            // its right edge changes.
            rect.right = getWidth() * Math.min(1f, (float) progress / max);
            paint.setColor(Color.parseColor("#FF7A2B"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
