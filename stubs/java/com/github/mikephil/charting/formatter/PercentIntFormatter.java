/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: a value as a whole percentage. */
package com.github.mikephil.charting.formatter;

public class PercentIntFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "%";
    }
}
