/* Stand-in for MPAndroidChart (com.github.mikephil.charting), not served: a chart part that can be switched off, with its text colour and size. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;

    /** Switches the part on or off. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Text colour. */
    public void a(int color) {
        textColor = color;
    }

    /** Text size in dp. */
    public void a(float size) {
        textSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }
}
