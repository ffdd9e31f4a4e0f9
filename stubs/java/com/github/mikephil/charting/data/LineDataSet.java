/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: the points of one line and how it is drawn. */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final String label;
    private List<Entry> entries;
    private Mode mode = Mode.LINEAR;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private boolean drawCircleHole = true;
    private boolean drawIcons = true;
    /**
     * Both highlight flags are only stored: this stub highlights no point, unlike MPAndroidChart,
     * which marks a tapped point with these lines.
     */
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private IValueFormatter valueFormatter;
    private float[] valueOffset = {0f, 0f};
    private float formSize = 8f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    /** Replaces the points. */
    public void a(List<Entry> entries) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
    }

    public void setDrawIcons(boolean draw) {
        drawIcons = draw;
    }

    /** No horizontal line through a highlighted point. */
    public void f() {
        drawHorizontalHighlight = false;
    }

    /** No vertical line through a highlighted point. */
    public void e() {
        drawVerticalHighlight = false;
    }

    /** Line colour. */
    public void a(int color) {
        this.color = color;
    }

    /** Circle colour. */
    public void b(int color) {
        circleColor = color;
    }

    /** Line width in dp. */
    public void b(float width) {
        lineWidth = width;
    }

    /** Draws a hole in each circle or not. */
    public void a(boolean draw) {
        drawCircleHole = draw;
    }

    /** Circle radius in dp. */
    public void d(float radius) {
        circleRadius = radius;
    }

    /** Radius of the circle's hole in dp. */
    public void c(float radius) {
        circleHoleRadius = radius;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Where the value texts sit from their points, x and y in dp. */
    public void a(float[] offset) {
        valueOffset = offset;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Size of the set's form in the legend, in dp. */
    public void a(float size) {
        formSize = size;
    }

    @Override
    public void draw(Canvas canvas, float[] area, float[] range, float phase, float density) {
        int n = entries.size();
        if (n == 0) {
            return;
        }
        float xSpan = range[1] - range[0] == 0 ? 1 : range[1] - range[0];
        float ySpan = range[3] - range[2] == 0 ? 1 : range[3] - range[2];
        float xLimit = range[0] + xSpan * phase;
        List<float[]> points = new ArrayList<>();
        for (Entry e : entries) {
            if (e.getX() > xLimit) {
                break;
            }
            float px = area[0] + (e.getX() - range[0]) / xSpan * (area[2] - area[0]);
            float py = area[3] - (e.getY() - range[2]) / ySpan * (area[3] - area[1]);
            points.add(new float[]{px, py, e.getY()});
        }
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        float[] first = points.get(0);
        path.moveTo(first[0], first[1]);
        for (int i = 1; i < points.size(); i++) {
            float[] prev = points.get(i - 1);
            float[] cur = points.get(i);
            // Control points sit at the horizontal midpoint, unlike MPAndroidChart, whose curve
            // bends by the set's cubic intensity using the neighbouring points.
            if (mode == Mode.CUBIC_BEZIER) {
                float midX = (prev[0] + cur[0]) / 2;
                path.cubicTo(midX, prev[1], midX, cur[1], cur[0], cur[1]);
            } else {
                path.lineTo(cur[0], cur[1]);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth * density);
        paint.setColor(color);
        canvas.drawPath(path, paint);

        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(valueTextSize * density);
        text.setColor(valueTextColor);
        for (float[] p : points) {
            circle.setColor(circleColor);
            canvas.drawCircle(p[0], p[1], circleRadius * density, circle);
            if (drawCircleHole) {
                circle.setColor(Color.WHITE);
                canvas.drawCircle(p[0], p[1], circleHoleRadius * density, circle);
            }
            String value = valueFormatter != null ? valueFormatter.getFormattedValue(p[2]) : String.valueOf(p[2]);
            // Each value's text is centred on its point plus the offset, with no check on how many
            // values show; MPAndroidChart lifts it above the circle and leaves values out when too
            // many are visible.
            canvas.drawText(value, p[0] + valueOffset[0] * density, p[1] + valueOffset[1] * density, text);
        }
    }
}
