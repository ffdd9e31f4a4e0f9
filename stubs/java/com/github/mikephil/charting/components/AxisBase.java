/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: an axis: its line, grid lines, label count and the range it fixes. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    int labelCount = 6;
    boolean forceLabels;
    Float maximum;
    Float minimum;

    /** Draws the axis line or not. */
    public void b(boolean draw) {
        drawAxisLine = draw;
    }

    /** Draws the grid lines or not. */
    public void c(boolean draw) {
        drawGridLines = draw;
    }

    /** Fixes the top of the range. */
    public void b(float max) {
        maximum = max;
    }

    /** Fixes the bottom of the range. */
    public void c(float min) {
        minimum = min;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    /**
     * Stored only; nothing in this stub reads the count, which MPAndroidChart uses to space
     * labels.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** The fixed top, or the data's when none is set. */
    public float getMaximum(float dataMax) {
        return maximum != null ? maximum : dataMax;
    }

    /** The fixed bottom, or the data's when none is set. */
    public float getMinimum(float dataMin) {
        return minimum != null ? minimum : dataMin;
    }
}
