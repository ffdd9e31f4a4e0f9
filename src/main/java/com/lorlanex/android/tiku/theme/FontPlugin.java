package com.lorlanex.android.tiku.theme;

import android.content.SharedPreferences;

/**
 * The font size (in dp) of the question text, chosen in the question settings menu and kept in SharedPreferences.
 */
public class FontPlugin {

    /** The "normal" size of the settings menu. */
    private static final int DEFAULT_FONT_SIZE = 16;
    private static final String KEY_FONT_SIZE = "font_size";

    private static FontPlugin instance;

    private int fontSize;

    private FontPlugin() {
    }

    public static synchronized FontPlugin getInstance() {
        if (instance == null) {
            instance = new FontPlugin();
        }
        return instance;
    }

    public synchronized int getFontSize() {
        // A size of 0 or less means "not read yet", so a stored 0 is read again on every call.
        if (fontSize <= 0) {
            SharedPreferences sp = ThemePlugin.prefs();
            // Before the application exists, the size falls back to 16 and stays cached.
            fontSize = sp == null ? DEFAULT_FONT_SIZE : sp.getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
        }
        return fontSize;
    }

    public synchronized void setFontSize(int fontSize) {
        // The cache is updated even when prefs cannot be written, so the new size holds until the
        // process ends.
        this.fontSize = fontSize;
        SharedPreferences sp = ThemePlugin.prefs();
        if (sp != null) {
            sp.edit().putInt(KEY_FONT_SIZE, fontSize).apply();
        }
    }
}
