package com.lorlanex.android.tiku.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Helpers for the day/night theme: a resource's night variant is the resource of the same type named
 * {@code <name>_night}; where there is none, the day resource is used in both themes.
 */
public final class ThemeUtils {

    private static final String NIGHT_SUFFIX = "_night";

    private ThemeUtils() {
    }

    /** The id to use for {@code resId} in the current theme. */
    public static int getThemedResource(Context context, int resId) {
        // The day id is returned unchanged for id 0, a null context, or the DAY theme.
        if (resId == 0 || context == null || ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.NIGHT) {
            return resId;
        }
        try {
            android.content.res.Resources res = context.getResources();
            // For example, in night theme color/bg_card resolves to color/bg_card_night in the
            // same package. getIdentifier returns 0 when no such resource exists.
            int nightId = res.getIdentifier(res.getResourceEntryName(resId) + NIGHT_SUFFIX,
                    res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return nightId != 0 ? nightId : resId;
        } catch (android.content.res.Resources.NotFoundException e) {
            return resId;
        }
    }

    /** Whether the screen this context belongs to follows the day/night theme. */
    public static boolean isThemeEnabled(Context context) {
        Context c = context;
        // Walks the wrapper chain so a themed context wrapping an IThemable activity still counts.
        while (c != null) {
            if (c instanceof IThemable) {
                return ((IThemable) c).isThemeEnable();
            }
            if (!(c instanceof ContextWrapper)) {
                break;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk stops there.
            if (base == c) {
                break;
            }
            c = base;
        }
        // A null context, or no IThemable in the chain, means the screen is not themed.
        return false;
    }

    /** Repaints the views of a dialog shown over {@code activity} for the current theme. */
    public static void applyDialogTheme(Activity activity, Dialog dialog) {
        // Only screens that follow the theme repaint their dialogs.
        if (activity == null || dialog == null || !isThemeEnabled(activity)) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            applyThemeToViews(window.getDecorView());
        }
    }

    /** Calls {@link IThemable#applyTheme()} on every themable view in the tree under {@code view}. */
    public static void applyThemeToViews(View view) {
        if (view == null) {
            return;
        }
        // A themable ViewGroup repaints before its children. Recursion depth equals the depth of
        // the view tree.
        if (view instanceof IThemable && ((IThemable) view).isThemeEnable()) {
            ((IThemable) view).applyTheme();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyThemeToViews(group.getChildAt(i));
            }
        }
    }
}
