/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: turns a point's value into the text drawn at it. */
package com.github.mikephil.charting.formatter;

/**
 * Takes only the value; MPAndroidChart's IValueFormatter is also passed the entry, data set index
 * and view port handler.
 */
public interface IValueFormatter {
    String getFormattedValue(float value);
}
