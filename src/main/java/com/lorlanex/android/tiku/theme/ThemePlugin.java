package com.lorlanex.android.tiku.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlanex.android.tiku.TikuApp;

/**
 * The day/night theme of the question screens (kept in SharedPreferences) and the calls that paint a view
 * with the current theme's variant of a resource (see {@link ThemeUtils#getThemedResource}).
 */
public class ThemePlugin {

    public enum THEME {
        DAY, NIGHT
    }

    static final String PREFS = "theme_plugin";
    private static final String KEY_THEME = "theme";

    private static ThemePlugin instance;

    private THEME theme;

    private ThemePlugin() {
    }

    public static synchronized ThemePlugin getInstance() {
        if (instance == null) {
            instance = new ThemePlugin();
        }
        return instance;
    }

    static SharedPreferences prefs() {
        Context app = TikuApp.getInstance();
        // This is null until the application instance is set. Callers then use defaults and do not
        // save.
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized THEME getTheme() {
        if (theme == null) {
            SharedPreferences sp = prefs();
            // Anything other than a stored "NIGHT", including no value at all, means DAY. The
            // result stays cached for the life of the process.
            theme = sp != null && THEME.NIGHT.name().equals(sp.getString(KEY_THEME, null)) ? THEME.NIGHT : THEME.DAY;
        }
        return theme;
    }

    public synchronized void setTheme(THEME theme) {
        // The cache changes even if the write is skipped, so the theme holds for this process.
        this.theme = theme;
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(KEY_THEME, theme.name()).apply();
        }
    }

    private int themed(View view, int resId) {
        return ThemeUtils.getThemedResource(view.getContext(), resId);
    }

    /** Background from a colour or drawable resource. */
    public void applyBackground(View view, int resId) {
        if (view != null && resId != 0) {
            view.setBackgroundResource(themed(view, resId));
        }
    }

    /** Text colour from a colour resource or a colour selector (an XML {@code <selector>} of colours in any folder). */
    public void applyTextColor(TextView view, int colorResId) {
        if (view == null || colorResId == 0) {
            return;
        }
        try {
            view.setTextColor(ContextCompat.getColorStateList(view.getContext(), themed(view, colorResId)));
        } catch (Resources.NotFoundException e) {
            Log.w("ThemePlugin", "not a colour: 0x" + Integer.toHexString(colorResId), e);
        }
    }

    /** The text's icon: replaces the compound drawable where it already is, else puts it on the left. */
    public void applyDrawable(TextView view, int resId) {
        if (view == null) {
            return;
        }
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(view.getContext(), themed(view, resId));
        if (drawable != null) {
            // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
            // own bounds. Without them the icon has zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] current = view.getCompoundDrawables();
        // The slots are ordered left, top, right, bottom. The first slot already holding a
        // drawable is replaced; with none, the icon goes on the left. A resId of 0 clears that
        // slot.
        int slot = 0;
        for (int i = 0; i < current.length; i++) {
            if (current[i] != null) {
                slot = i;
                break;
            }
        }
        current[slot] = drawable;
        view.setCompoundDrawables(current[0], current[1], current[2], current[3]);
    }

    /** All four compound drawables of a text (0 = none). */
    public void applyCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
        if (view != null) {
            // An id of 0 stays 0 after theming, which removes that side's drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(themed(view, left), themed(view, top),
                    themed(view, right), themed(view, bottom));
        }
    }

    public void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(themed(view, resId));
        }
    }

    public void setProgressDrawable(ProgressBar view, int resId) {
        if (view != null && resId != 0) {
            view.setProgressDrawable(ContextCompat.getDrawable(view.getContext(), themed(view, resId)));
        }
    }
}
