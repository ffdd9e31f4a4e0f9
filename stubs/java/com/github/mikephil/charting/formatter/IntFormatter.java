/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: a value as a whole number. */
package com.github.mikephil.charting.formatter;

public class IntFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
