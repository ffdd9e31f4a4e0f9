/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: the data sets of a line chart and their value range. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<ILineDataSet>() : dataSets;
        i();
    }

    /** Number of data sets. */
    public int b() {
        return dataSets.size();
    }

    public ILineDataSet a(int index) {
        return dataSets.get(index);
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    /** Works the value range out again after the sets' points changed. */
    public void i() {
        boolean any = false;
        for (ILineDataSet set : dataSets) {
            for (Entry e : set.getEntries()) {
                if (!any) {
                    xMin = xMax = e.getX();
                    yMin = yMax = e.getY();
                    any = true;
                } else {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // With no points every bound becomes 0; MPAndroidChart instead leaves its bounds at the
        // float extremes it starts from.
        if (!any) {
            xMin = xMax = yMin = yMax = 0;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
