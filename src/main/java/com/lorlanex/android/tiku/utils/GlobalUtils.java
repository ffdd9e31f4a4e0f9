/*
 * Sends a statistics event through StatAgent unchanged, and hides the soft keyboard attached to a
 * view's window.
 */
package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorlanex.android.platform.stat.StatAgent;

/** Statistics events and hiding the soft keyboard. */
public class GlobalUtils {

    public static void onEventProxy(Context context, String eventId) {
        StatAgent.onEvent(context, eventId);
    }

    public static void hideKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the input service is missing or no view is given, since the
        // keyboard is dismissed through the view's window token.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
