/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: a y axis. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawLabels = true;

    /** Draws the value labels or not. */
    public void d(boolean draw) {
        // Kept only; this stub never draws y axis labels.
        drawLabels = draw;
    }
}
