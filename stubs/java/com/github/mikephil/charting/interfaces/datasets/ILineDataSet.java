/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: a line data set as the chart sees it. */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    /**
     * Draws the set's line, circles and values.
     * @param area where to draw: left, top, right, bottom in px
     * @param range the values that map onto the area: xMin, xMax, yMin, yMax
     * @param phase how much of the x range to draw, 0 to 1
     */
    void draw(Canvas canvas, float[] area, float[] range, float phase, float density);
}
