/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: the legend part and the form it draws per data set. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        LINE
    }

    private LegendForm form;

    public void setForm(LegendForm form) {
        // The form is kept but never drawn in this stub, unlike MPAndroidChart.
        this.form = form;
    }
}
