/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: a line chart view that draws its data sets' lines, points, values and x labels. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    /**
     * These flags and pinchZoom are only stored: this stub answers no touch, unlike
     * MPAndroidChart, which drags, scales and pinch-zooms the chart by them.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float phase = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The data's highest value. */
    public float getYMax() {
        return data == null ? 0 : data.getYMax();
    }

    /** Takes in changed data: works its range out again and redraws. */
    public void i() {
        if (data != null) {
            data.i();
        }
        invalidate();
    }

    /** Draws the lines in from left to right over the given milliseconds. */
    public void a(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, unlike MPAndroidChart, which shows its no-data text; the
        // description, legend and both y axes are never drawn here either.
        if (data == null || data.b() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 16 * density;
        float labelSpace = xAxis.isEnabled() && xAxis.getLabels() != null ? (xAxis.getTextSize() + 8) * density : 0;
        float[] area = {getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad / 2 - labelSpace};
        if (area[2] <= area[0] || area[3] <= area[1]) {
            return;
        }
        float[] range = {data.getXMin(), data.getXMax(),
                axisLeft.getMinimum(data.getYMin()), axisLeft.getMaximum(data.getYMax())};
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area[0], area[1], area[2], area[3], paint);
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, area, range, density);
        }
        for (ILineDataSet set : data.getDataSets()) {
            set.draw(canvas, area, range, phase, density);
        }
    }

    private void drawXAxis(Canvas canvas, float[] area, float[] range, float density) {
        float span = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(xAxis.getTextColor());
        if (xAxis.isDrawAxisLine()) {
            canvas.drawLine(area[0], area[3], area[2], area[3], paint);
        }
        String[] labels = xAxis.getLabels();
        // One grid line and label go at each whole step from the smallest x, and the label count
        // is ignored, unlike MPAndroidChart, which spaces them by it.
        for (int i = 0; i <= (int) span; i++) {
            float x = area[0] + i / span * (area[2] - area[0]);
            if (xAxis.isDrawGridLines()) {
                canvas.drawLine(x, area[1], x, area[3], paint);
            }
            if (labels != null && i < labels.length) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(xAxis.getTextSize() * density);
                canvas.drawText(labels[i], x, area[3] + (xAxis.getTextSize() + 4) * density, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
    }
}
