package com.lorlanex.android.tiku.model;

/** An avatar to choose from: the name of a bundled picture, and whether it is chosen. */
public class ChooseUserHeaderBean {
    public String headerUrl;
    /**
     * Defaults to false.
     */
    public boolean isSelected;
}
