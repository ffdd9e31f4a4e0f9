/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: the x axis: where it sits and its labels. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private String[] labels;

    public void setPosition(XAxisPosition position) {
        // Kept only; this stub always draws the labels below the area.
        this.position = position;
    }

    /** The labels, one per x value from the first. */
    public void a(String[] labels) {
        this.labels = labels;
    }

    public String[] getLabels() {
        return labels;
    }
}
