/*
 * Shows toasts through one helper that drops a null context or text and uses the application
 * context.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts on the application context. */
public class ToastUtils {

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // while the toast shows.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }
}
