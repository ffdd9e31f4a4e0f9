package com.lorlanex.android.tiku.ui.home.model;

/** A feature tile of the home screen: its icon and title. */
public class HomeFeatureModel {

    /**
     * Also the value the feature row hands to its click callback, so it is how a tapped feature is
     * told apart.
     */
    private int iconResId;
    private String title;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
