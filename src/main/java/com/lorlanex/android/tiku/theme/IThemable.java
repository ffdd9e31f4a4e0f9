package com.lorlanex.android.tiku.theme;

/**
 * Something that can repaint itself for the current day/night theme.
 */
public interface IThemable {

    /** Whether this follows the day/night theme at all. */
    boolean isThemeEnable();

    /** Repaints with the resources of the current theme. */
    void applyTheme();

    /**
     * The plugin whose current theme this paints with.
     */
    ThemePlugin getThemePlugin();
}
